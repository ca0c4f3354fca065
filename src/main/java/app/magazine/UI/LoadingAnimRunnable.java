/*
 * Runnable that starts the ClientLoading animation on its loading view and then calls its
 * setTimer.
 */
package app.magazine.UI;

final class LoadingAnimRunnable implements Runnable {

	private ClientLoading loading;
	LoadingAnimRunnable(ClientLoading loading) {
		super();
		this.loading = loading;
	}

	@Override
	public final void run() {
		loading.loadingView.startAnimation(loading.animation);
		loading.setTimer();
	}

}
