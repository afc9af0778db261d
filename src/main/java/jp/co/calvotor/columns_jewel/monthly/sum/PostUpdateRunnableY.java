/*
 * Runnable that, when run, posts a ShowDialog600Task built from itself to the activity's handler
 * thread.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class PostUpdateRunnableY implements Runnable {
	final ColumnsActivity activity;

	PostUpdateRunnableY(ColumnsActivity p){
		this.activity = p;
	}

	public final void run() {
		activity.handler.post(new ShowDialog600Task(this)); // ハンドラへ登録
	}
}
