package jp.co.calvotor.columns_jewel.monthly.sum;

final class ActivityLauncher
{

    public ActivityLauncher(ColumnsActivity ownerActivity, ColumnsActivity target)
    {
        activity = ownerActivity;
        targetActivity = target;
    }

    public final void exit()
    {
        targetActivity.finish();
    }

    public final void start()
    {
        ColumnsActivity.showScreen(targetActivity, 3);
    }

    private ColumnsActivity activity;
    private ColumnsActivity targetActivity;
}
