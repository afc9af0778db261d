/*
 * Dialog click handler that calls the activity renderer's confirmQuitYes on any click, whichever
 * button or dialog raised it.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class QuitYesListener implements DialogInterface.OnClickListener {
	private ColumnsActivity activity;
	QuitYesListener(ColumnsActivity a) {
		activity = a;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.renderer.confirmQuitYes();
	}
}
