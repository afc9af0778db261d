/*
 * Captures one scroll gesture, meaning its two events and the float distances, so it can be
 * replayed later as a call to the view's renderer onScroll on whichever thread runs it.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.view.MotionEvent;

final class ScrollEventTask
    implements Runnable
{

    ScrollEventTask(ColumnsGLSurfaceView columnsglsurfaceview, MotionEvent firstEvent, MotionEvent secondEvent, float scrollX, float scrollY)
    {
        holder = columnsglsurfaceview;
        event0 = firstEvent;
        event1 = secondEvent;
        distanceX = scrollX;
        distanceY = scrollY;
    }

    @Override
    public final void run()
    {
        holder.renderer.onScroll(event0, event1, distanceX, distanceY);
    }

    private ColumnsGLSurfaceView holder;
    private final MotionEvent event0;
    private final MotionEvent event1;
    private final float distanceX;
    private final float distanceY;
}
