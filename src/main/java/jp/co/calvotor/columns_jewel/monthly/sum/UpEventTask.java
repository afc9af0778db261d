/*
 * Holds one motion event so it can be delivered later to the view renderer's onTouchUp, which
 * reports only up and pointer-up actions to native code.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.view.MotionEvent;

final class UpEventTask
    implements Runnable
{

    UpEventTask(ColumnsGLSurfaceView columnsglsurfaceview, MotionEvent motionevent)
    {
        holder = columnsglsurfaceview;
        event = motionevent;
    }

    @Override
    public final void run()
    {
        holder.renderer.onTouchUp(event);
    }

    private ColumnsGLSurfaceView holder;
    private final MotionEvent event;
}
