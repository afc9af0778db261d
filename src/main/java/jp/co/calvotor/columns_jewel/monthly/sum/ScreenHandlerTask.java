/*
 * When run, posts a DismissProgressTask to the activity's handler, moving that work onto the
 * handler's thread.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class ScreenHandlerTask
    implements Runnable
{

    ScreenHandlerTask(ColumnsActivity columnsactivity)
    {
        activity = columnsactivity;
    }

    @Override
    public final void run()
    {
        activity.handler.post(new DismissProgressTask(this));
    }

    final ColumnsActivity activity;
}
