package jp.co.calvotor.columns_jewel.monthly.sum;

/**
 * Runnable that passes the Back key to the renderer on whichever thread runs it.
 */
final class ActivityTask implements Runnable {
	ActivityTask(ColumnsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.renderer.onKeyDown();
	}

	private ColumnsActivity activity;
}
