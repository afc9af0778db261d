/*
 * Runnable that, when run, calls showDialog(200) on the activity held by the given
 * MenuHandlerTask.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class ShowDialog200Task implements Runnable {

	private MenuHandlerTask me;

	ShowDialog200Task(MenuHandlerTask c) {
		me = c;
	}

	@Override
	public final void run() {
		me.activity.showDialog(200);
	}
}
