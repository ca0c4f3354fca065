/*
 * Builds the context menu for the DownLoad screen by inflating the menu1 resource through that
 * screen's inflater and giving it a fixed header title.
 */
package app.magazine.UI;

import android.view.ContextMenu;
import android.view.View;

final class DownLoadContextMenuListener implements View.OnCreateContextMenuListener {

	private DownLoad owner=null;
	
	DownLoadContextMenuListener(DownLoad owner){
		this.owner=owner;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		owner.getMenuInflater().inflate(R.layout.menu1, menu);
		menu.setHeaderTitle("选项");

	}

}
