/*
 * On message code 1, tells the DownLoaded screen's adapter that its data changed so the list
 * redraws; other codes do nothing here.
 */
package app.magazine.UI;

import android.os.Handler;
import android.os.Message;

final class DownLoadedRefreshHandler extends Handler {
	private DownLoaded owner=null;
	
	DownLoadedRefreshHandler(DownLoaded owner){
		super();
		this.owner=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){	
		case 1:
			owner.adapter.notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}

}
