/*
 * Click listener that closes the owning DownLoaded activity by calling its finish method.
 */
package app.magazine.UI;

import android.view.View;

final class DownLoadedFinishListener implements View.OnClickListener {

	private DownLoaded owner=null;
	
	DownLoadedFinishListener(DownLoaded owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.finish();
	}	
}
