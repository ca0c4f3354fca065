/*
 * Timer task that posts message 1012 to DukMagazine.handler, moving the work off the timer thread
 * onto the handler's thread.
 */
package app.magazine.UI;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {

	private DukMagazine magazine;
	RefreshTimerTask(DukMagazine magazine){
		this.magazine = magazine;
	}
	@Override
	public final void run() {      
		//启动广告获取和切换
		DukMagazine.handler.sendEmptyMessage(1012);
	}

}
