/*
 * Opens the DownLoaded activity from DownLoad when the bound view is clicked.
 */
package app.magazine.UI;

import android.content.Intent;
import android.view.View;

final class OpenDownloadedClick implements View.OnClickListener {

	private DownLoad downLoad;        
	OpenDownloadedClick(DownLoad downLoad){
		this.downLoad = downLoad;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();			
		intent.setClass(downLoad, DownLoaded.class);
		downLoad.startActivity(intent);
	}

}
