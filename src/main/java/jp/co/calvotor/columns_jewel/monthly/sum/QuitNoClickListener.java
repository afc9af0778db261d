/*
 * Dialog button listener that tells the activity's renderer the quit prompt was declined by
 * calling confirmQuitNo directly, not through the GL event queue.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class QuitNoClickListener implements DialogInterface.OnClickListener {
	private ColumnsActivity activity;

	QuitNoClickListener(ColumnsActivity parent) {
		this.activity = parent;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.renderer.confirmQuitNo();
	}
}
