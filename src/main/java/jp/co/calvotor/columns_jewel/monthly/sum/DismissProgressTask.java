/*
 * Runnable that closes the activity's progress dialog if one is showing and clears the reference,
 * so later checks see none; it reaches the activity through the ScreenHandlerTask it was built
 * with.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class DismissProgressTask implements Runnable {
	private ScreenHandlerTask holder;

	DismissProgressTask(ScreenHandlerTask parent) {
		this.holder = parent;
	}
	
	public final void run()	{
		// 表示中のプログレスダイアログを消す
		if(holder.activity.progressDialog != null) {
			holder.activity.progressDialog.dismiss();
			holder.activity.progressDialog = null;
		}
	}
}
