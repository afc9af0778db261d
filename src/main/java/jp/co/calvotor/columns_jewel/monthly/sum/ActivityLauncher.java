/*
 * Exposes two calls to JavaScript running in a web view: exit finishes the target activity, and
 * start asks ColumnsActivity to show screen 3 on that same activity.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.webkit.JavascriptInterface;

final class ActivityLauncher
{

    public ActivityLauncher(ColumnsActivity ownerActivity, ColumnsActivity target)
    {
        activity = ownerActivity;
        targetActivity = target;
    }

    @JavascriptInterface
    public final void exit()
    {
        targetActivity.finish();
    }

    @JavascriptInterface
    public final void start()
    {
        ColumnsActivity.showScreen(targetActivity, 3);
    }

    private ColumnsActivity activity;
    private ColumnsActivity targetActivity;
}
