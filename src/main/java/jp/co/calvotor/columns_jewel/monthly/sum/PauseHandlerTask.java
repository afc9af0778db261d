/*
 * When run, posts a PauseUpdateTask to the activity's handler, so that refreshPause happens on
 * that handler's thread.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class PauseHandlerTask
    implements Runnable
{

    PauseHandlerTask(ColumnsActivity columnsactivity)
    {
        activity = columnsactivity;
    }

    @Override
    public final void run()
    {
        activity.handler.post(new PauseUpdateTask(this));
    }

    final ColumnsActivity activity;
}
