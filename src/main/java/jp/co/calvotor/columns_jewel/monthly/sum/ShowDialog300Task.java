/*
 * Runnable that, when run, calls showDialog(300) on the activity held by the given
 * DialogHandlerTask.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class ShowDialog300Task implements Runnable {

	private DialogHandlerTask me;

	ShowDialog300Task(DialogHandlerTask c) {
		me = c;
	}

	@Override
	public final void run() {
		me.activity.showDialog(300);
	}
}
