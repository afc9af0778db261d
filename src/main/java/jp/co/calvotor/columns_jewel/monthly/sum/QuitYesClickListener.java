/*
 * Dialog button listener that tells the activity's renderer the quit prompt was accepted by
 * calling confirmQuitYes directly, not through the GL event queue.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class QuitYesClickListener implements DialogInterface.OnClickListener {
	private ColumnsActivity activity;
	
	QuitYesClickListener(ColumnsActivity parent) {
		this.activity = parent;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.renderer.confirmQuitYes();
	}
}
