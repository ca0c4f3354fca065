package app.magazine.UI;

import android.widget.Button;
import android.widget.TextView;

final class ListItemViewHolder {
	private DownloadedListAdapter owner = null;
	TextView fileNameView = null;
	Button actionButton = null;

	private ListItemViewHolder(DownloadedListAdapter owner, byte marker) {
		this.owner = owner;
	}

	ListItemViewHolder(DownloadedListAdapter owner) {
		this(owner, (byte) 0);
	}
}
