/*
 * When run, posts a ShowDialog200Task to the activity's handler, moving the dialog work onto that
 * handler's thread.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class MenuHandlerTask
    implements Runnable
{

    MenuHandlerTask(ColumnsActivity columnsactivity)
    {
        activity = columnsactivity;
    }

    @Override
    public final void run()
    {
        activity.handler.post(new ShowDialog200Task(this));
    }

    final ColumnsActivity activity;
}
