/*
 * Runnable that creates a non-cancelable spinner progress dialog with a "通信中…" message and shows
 * it. It stores the dialog in the progressDialog field of the activity reached through the given
 * ResumeHandlerTask.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.app.ProgressDialog;

final class ShowCommProgressTask implements Runnable {
	private ResumeHandlerTask me;

	ShowCommProgressTask(ResumeHandlerTask resumeHandlerTask) {
		this.me = resumeHandlerTask;
	}

	@Override
	public final void run() {
		this.me.activity.progressDialog = new ProgressDialog(
				this.me.activity.context);
		if (this.me.activity.progressDialog != null) {
			this.me.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.me.activity.progressDialog.setMessage("通信中…");
			this.me.activity.progressDialog.setIndeterminate(false);
			// With cancelable off, the back key cannot close the dialog, so it stays up until code
			// dismisses it.
			this.me.activity.progressDialog.setCancelable(false);
			this.me.activity.progressDialog.show();
		}
	}
}
