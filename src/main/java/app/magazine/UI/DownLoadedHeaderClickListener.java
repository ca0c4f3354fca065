/*
 * Header click listener that forwards each click to the owning DownLoaded screen's handleClick,
 * passing the clicked view.
 */
package app.magazine.UI;

import android.view.View;

final class DownLoadedHeaderClickListener implements View.OnClickListener {

	private DownLoaded owner=null;
	
	DownLoadedHeaderClickListener(DownLoaded owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.handleClick(v);
	}

}
