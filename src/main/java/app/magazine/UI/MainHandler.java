/*
 * Runs on the looper thread it was created on and maps message codes to actions on DukMagazine: ad
 * rotation, update prompts, request dispatches, login success and list refreshes.
 */
package app.magazine.UI;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import Duk.yt.yht.gnl.ads.ResponseHandler;

final class MainHandler extends Handler {

	private DukMagazine magazine;
	MainHandler(DukMagazine magazine){
		this.magazine = magazine;
	}
	@Override
	public final void handleMessage(Message msg) {
		// Codes 1012 and 4 are the ones RefreshTimerTask and PollTimerTask send; unknown codes
		// fall to default and do nothing.
		switch(msg.what){
		case 5:
			magazine.confirmDownload(ResponseHandler.resUrl);
			break;
		case 1012:
			magazine.showNextAd();
			break;
		case 1013:
			magazine.showUpdateDialog();
			break;
		case 1014:
			magazine.startForceUpdate(ResponseHandler.engineUrl);
			break;
		case 1015:
			magazine.requestDispatcher.dispatch(null, 1, 0, null);
			break;
		case 2:
			//登陆界面完成以后
			magazine.loginButton.setText(ResponseHandler.userName);
			magazine.loginButton.setBackgroundResource(R.drawable.login_up);
			// Setting registered makes LoginOpenClick stop opening the login dialog.
			DukMagazine.registered = true;
			magazine.userName = ResponseHandler.userName;
			Toast.makeText(magazine, "登陆成功", Toast.LENGTH_SHORT).show();
			break;
		case 1021:
			magazine.requestDispatcher.dispatch(null, 0, 0, null);
			break;
		case 3:
			magazine.galleryAdapter.notifyDataSetChanged();
			break;
		// Code 1 refreshes the magazine list adapter before syncing the list.
		case 1:
			magazine.magazineAdapter.notifyDataSetChanged();
			magazine.syncMagazineList();
			break;
		// Sends the pending list, then clears it; the clear must come after dispatch has used
		// the list.
		case 4:
			//提交待处理列表后清空
			magazine.requestDispatcher.dispatch(null, 3, 0, magazine.serviceStats);
			magazine.serviceStats.clear();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
