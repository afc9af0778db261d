/*
 * Dialog button listener whose click has no effect beyond the dialog's own handling of the button.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	private ColumnsActivity activity;
	
	NoOpClickListener(ColumnsActivity parent) {
		this.activity = parent;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
