/*
 * Runnable that, when run, shows the dialog held by the given activity.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class DialogShower implements Runnable {
	private ColumnsActivity activity;
	DialogShower(ColumnsActivity a) {
		activity = a;
	}

	@Override
	public final void run() {
		activity.dialog.show();
	}
}
