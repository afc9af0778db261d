package jp.co.calvotor.columns_jewel.monthly.sum;

final class ViewRenderTask
    implements Runnable
{

    ViewRenderTask(ColumnsGLSurfaceView columnsglsurfaceview)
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
