/*
 * Timer task that posts message 4 to DukMagazine.handler, so the work runs on the handler's thread
 * instead of the timer thread.
 */
package app.magazine.UI;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask {

	private DukMagazine magazine;
	PollTimerTask(DukMagazine magazine){
		this.magazine = magazine;
	}
	@Override
	public final void run() {
		DukMagazine.handler.sendEmptyMessage(4);
	}

}
