/*
 * A Runnable that, when run, hands a back-key press to the renderer of the surface view it was
 * built with.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class BackKeyTask
    implements Runnable
{

    BackKeyTask(ColumnsGLSurfaceView columnsglsurfaceview)
    {
        holder = columnsglsurfaceview;
    }

    @Override
    public final void run()
    {
        holder.renderer.onKeyDown();
    }

    private ColumnsGLSurfaceView holder;
}
