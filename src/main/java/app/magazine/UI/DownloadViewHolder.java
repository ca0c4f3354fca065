/*
 * Holds the four widgets of one download row so getView can take them from the row's tag instead
 * of finding them again.
 */
package app.magazine.UI;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载管理界面显示的类
 */
final class DownloadViewHolder {
	
	private DownloadListAdapter owner;
	
	ImageView imageView;

	TextView fileNameView;

	Button actionButton;

	ProgressBar progressBar;

	DownloadViewHolder(DownloadListAdapter owner) {
		this.owner = owner;
	}
}
