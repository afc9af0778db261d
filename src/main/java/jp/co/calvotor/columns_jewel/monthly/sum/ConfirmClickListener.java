/*
 * Dialog button listener that shows the activity's third label through ColumnsActivity.showLabel;
 * the labels array must hold at least three entries or the click throws.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class ConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    ConfirmClickListener(ColumnsActivity columnsactivity)
    {
        activity = columnsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ColumnsActivity.showLabel(activity, activity.labels[2]);
    }

    private ColumnsActivity activity;
}
