/*
 * Runnable that, when run, posts a DialogTask built from itself to the activity's handler.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class PostUpdateRunnableX implements Runnable {
	final ColumnsActivity activity;

	PostUpdateRunnableX(ColumnsActivity p){
		this.activity = p;
	}

	public final void run() {
		activity.handler.post(new DialogTask(this)); // ハンドラへ登録
	}
}
