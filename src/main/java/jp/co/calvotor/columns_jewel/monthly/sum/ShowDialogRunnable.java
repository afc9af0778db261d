/*
 * When run, asks the owner's activity to show the dialog with id 400.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

final class ShowDialogRunnable implements Runnable {
	private PostUpdateRunnable owner;

	ShowDialogRunnable(PostUpdateRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		this.owner.activity.showDialog(400);
	}
}
