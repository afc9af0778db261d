/*
 * Dialog button listener that, like the cancel listener, calls returnToTitle on the activity and
 * ignores the button index.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class RetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    RetryClickListener(ColumnsActivity columnsactivity)
    {
        activity = columnsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.returnToTitle();
    }

    private ColumnsActivity activity;
}
