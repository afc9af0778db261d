/*
 * When run, posts a ShowDialog300Task to the activity's handler, moving the dialog work onto that
 * handler's thread.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class DialogHandlerTask
    implements Runnable
{

    DialogHandlerTask(ColumnsActivity columnsactivity)
    {
        activity = columnsactivity;
    }

    @Override
    public final void run()
    {
        activity.handler.post(new ShowDialog300Task(this));
    }

    final ColumnsActivity activity;
}
