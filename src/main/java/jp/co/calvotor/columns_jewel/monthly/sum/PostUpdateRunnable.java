/*
 * Runnable that, when run, posts a ShowDialogRunnable built from itself to the activity's handler,
 * so the dialog work runs on that handler's thread.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class PostUpdateRunnable implements Runnable {
	final ColumnsActivity activity;

	PostUpdateRunnable(ColumnsActivity p){
		this.activity = p;
	}

	public final void run() {
		activity.handler.post(new ShowDialogRunnable(this)); // ハンドラへ登録
	}
}
