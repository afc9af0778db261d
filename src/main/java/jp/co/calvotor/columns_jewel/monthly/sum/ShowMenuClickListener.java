/*
 * Dialog button listener that sets the activity's networkState to 1, which the renderer's next
 * frame picks up to begin the network check sequence when networkMode is on.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class ShowMenuClickListener
    implements android.content.DialogInterface.OnClickListener
{

    ShowMenuClickListener(ColumnsActivity columnsactivity)
    {
        activity = columnsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.networkState = 1;
    }

    private ColumnsActivity activity;
}
