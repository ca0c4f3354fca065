/*
 * Builds the context menu for the DownLoaded screen by inflating the menu2 resource through that
 * screen's inflater and giving it a fixed header title.
 */
package app.magazine.UI;

import android.view.ContextMenu;
import android.view.View;

final class DownLoadedContextMenuListener implements
		View.OnCreateContextMenuListener {
	private DownLoaded owner = null;

	 DownLoadedContextMenuListener(DownLoaded owner) {
		this.owner = owner;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		owner.getMenuInflater().inflate(R.layout.menu2, menu);
		menu.setHeaderTitle("选项");
	}
}
