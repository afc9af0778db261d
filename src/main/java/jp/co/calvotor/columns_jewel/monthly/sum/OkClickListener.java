/*
 * Dialog button listener that calls the activity's dismissDialog, whatever dialog triggered it;
 * the button index is ignored.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class OkClickListener
    implements android.content.DialogInterface.OnClickListener
{

    OkClickListener(ColumnsActivity columnsactivity)
    {
        activity = columnsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.dismissDialog();
    }

    private ColumnsActivity activity;
}
