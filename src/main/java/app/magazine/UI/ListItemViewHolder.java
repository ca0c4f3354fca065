/*
 * Holds one list row's file-name text view and action button, tied to the DownloadedListAdapter
 * that owns it.
 */
package app.magazine.UI;

import android.widget.Button;
import android.widget.TextView;

final class ListItemViewHolder {
	private DownloadedListAdapter owner = null;
	TextView fileNameView = null;
	Button actionButton = null;

	ListItemViewHolder(DownloadedListAdapter owner) {
		this.owner = owner;
	}
}
