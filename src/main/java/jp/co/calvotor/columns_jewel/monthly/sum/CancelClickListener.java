/*
 * Dialog button listener that sends the activity back to its title through returnToTitle,
 * whichever dialog or button fired it.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelClickListener(ColumnsActivity columnsactivity)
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
