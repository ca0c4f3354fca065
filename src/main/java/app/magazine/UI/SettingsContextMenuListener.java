/*
 * Builds a context menu from the menu3 resource, inflated through the menu inflater of the owner's
 * magazine field, and sets a fixed header title.
 */
package app.magazine.UI;

import android.view.ContextMenu;
import android.view.View;

final class SettingsContextMenuListener implements View.OnCreateContextMenuListener {

	private MagazineItemLongClick owner = null;

	 SettingsContextMenuListener(MagazineItemLongClick owner) {
		this.owner = owner;
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		owner.magazine.getMenuInflater().inflate(R.layout.menu3, menu);
		menu.setHeaderTitle("选项");

	}

}
