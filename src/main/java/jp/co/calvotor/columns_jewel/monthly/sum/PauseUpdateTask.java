/*
 * Calls refreshPause on the activity held by the PauseHandlerTask that created and posted it.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class PauseUpdateTask
    implements Runnable
{

    PauseUpdateTask(PauseHandlerTask pausehandlertask)
    {
        parent = pausehandlertask;
    }

    @Override
    public final void run()
    {
        parent.activity.refreshPause();
    }

    private PauseHandlerTask parent;
}
