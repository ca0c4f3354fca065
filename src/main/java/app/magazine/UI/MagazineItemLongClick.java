/*
 * On long press, records the row as selectedIndex and sets a context menu listener on the magazine
 * list.
 */
package app.magazine.UI;

import android.view.View;
import android.widget.AdapterView;

final class MagazineItemLongClick implements AdapterView.OnItemLongClickListener {

    final DukMagazine magazine;
	MagazineItemLongClick(DukMagazine magazine){
		this.magazine = magazine;
	}
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		magazine.selectedIndex = position;
		magazine.magazineList.setOnCreateContextMenuListener(new SettingsContextMenuListener(this));
		// Returning false leaves the long press unconsumed, so Android goes on to show the context
		// menu.
		return false;
	}

}
