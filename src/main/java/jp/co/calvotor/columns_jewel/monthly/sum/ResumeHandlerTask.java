/*
 * When run, posts a ShowCommProgressTask to the activity's handler, moving that work onto the
 * handler's thread.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class ResumeHandlerTask
    implements Runnable
{

    ResumeHandlerTask(ColumnsActivity columnsactivity)
    {
        activity = columnsactivity;
    }

    @Override
    public final void run()
    {
        activity.handler.post(new ShowCommProgressTask(this));
    }

    final ColumnsActivity activity;
}
