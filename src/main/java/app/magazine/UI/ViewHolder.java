/*
 * Holds the name TextView of one row for the MagazineListAdapter passed in.
 */
package app.magazine.UI;

import android.widget.TextView;

final class ViewHolder {

	private MagazineListAdapter owner;
	ViewHolder(MagazineListAdapter owner){
		this.owner = owner;
	}
	TextView nameView;

}
