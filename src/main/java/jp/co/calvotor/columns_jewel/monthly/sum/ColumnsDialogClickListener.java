/*
 * Forwards any dialog button click to the activity's onConfirmed, ignoring which dialog or button
 * raised it.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class ColumnsDialogClickListener implements DialogInterface.OnClickListener {
	private ColumnsActivity activity;

	ColumnsDialogClickListener(ColumnsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.activity.onConfirmed();
	}
}
