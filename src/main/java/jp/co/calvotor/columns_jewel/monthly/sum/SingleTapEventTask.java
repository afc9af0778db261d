/*
 * Holds one tap event so it can be delivered later to the view renderer's onSingleTapUp, which
 * passes its truncated coordinates to native code.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.view.MotionEvent;

final class SingleTapEventTask
    implements Runnable
{

    SingleTapEventTask(ColumnsGLSurfaceView columnsglsurfaceview, MotionEvent motionevent)
    {
        holder = columnsglsurfaceview;
        event = motionevent;
    }

    @Override
    public final void run()
    {
        holder.renderer.onSingleTapUp(event);
    }

    private ColumnsGLSurfaceView holder;
    private final MotionEvent event;
}
