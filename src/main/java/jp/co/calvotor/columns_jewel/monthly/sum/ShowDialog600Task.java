/*
 * Runnable that, when run, calls showDialog(600) on the activity held by the given
 * PostUpdateRunnableY.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class ShowDialog600Task implements Runnable {

	private PostUpdateRunnableY me;

	ShowDialog600Task(PostUpdateRunnableY c) {
		me = c;
	}

	@Override
	public final void run() {
		me.activity.showDialog(600);
	}
}
