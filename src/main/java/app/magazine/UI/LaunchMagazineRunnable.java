/*
 * Runnable for the loading activity that switches to the DukMagazine activity with a zoom
 * transition.
 */
package app.magazine.UI;

import android.content.Intent;

//打开杂志主界面并关闭加载界面。
final class LaunchMagazineRunnable implements Runnable {
	private ClientLoading loadingActivity;

	LaunchMagazineRunnable(ClientLoading activity) {
		this.loadingActivity = activity;
	}

	public final void run() {
		Intent intent = new Intent();
		intent.setClass(this.loadingActivity, DukMagazine.class);
		this.loadingActivity.startActivity(intent);
		this.loadingActivity.overridePendingTransition(R.anim.zoom_enter,
				R.anim.zoom_exit);
		// Finishing after startActivity takes the loading screen off the back stack, so Back does
		// not return to it.
		this.loadingActivity.finish();
	}
}
