/*
 * Dialog cancel listener that hands any cancel, such as a Back press, to the activity renderer's
 * confirmQuitNo; the dialog passed in is ignored.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class QuitCancelListener implements DialogInterface.OnCancelListener {
	QuitCancelListener(ColumnsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.renderer.confirmQuitNo();
	}

	private ColumnsActivity activity;
}
