/*
 * Runnable that makes the host's activity show dialog 500 on whichever thread runs it.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class DialogTask implements Runnable {
	DialogTask(PostUpdateRunnableX host) {
		this.host = host;
	}

	@Override
	public final void run() {
		host.activity.showDialog(500);
	}

	private PostUpdateRunnableX host;
}
