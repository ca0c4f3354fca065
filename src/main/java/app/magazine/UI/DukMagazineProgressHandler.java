/*
 * Message handler for the DukMagazine screen. Code 1 copies the shared DownloadProgress.percent
 * into the owner's progress bar and percent label. Code 2 shows a toast and recreates the
 * activity. Code 3 finishes the activity.
 */
package app.magazine.UI;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import Duk.yt.yht.gnl.download.DownloadProgress;

final class DukMagazineProgressHandler extends Handler {

	private DukMagazine owner=null;
	
	DukMagazineProgressHandler(DukMagazine owner){
		super();
		this.owner=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			owner.loadBar.setProgress(DownloadProgress.percent);
			owner.resultText.setText(DownloadProgress.percent + "%");
			break;
		case 2:
			Toast.makeText(owner, "强制更新失败", Toast.LENGTH_SHORT).show();
			owner.recreate();
			break;
		case 3:
			owner.finish();
		}
		super.handleMessage(msg);
	}

}
