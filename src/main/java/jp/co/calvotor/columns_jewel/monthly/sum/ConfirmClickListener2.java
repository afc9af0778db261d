/*
 * Dialog button listener that calls the owning activity's onConfirmed, ignoring which button was
 * pressed.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
	private ColumnsActivity activity;
	
	ConfirmClickListener2(ColumnsActivity parent) {
		this.activity = parent;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.onConfirmed();
	}
}
