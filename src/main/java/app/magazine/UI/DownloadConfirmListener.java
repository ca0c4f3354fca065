/*
 * Dialog button handler for a download prompt: it keeps the URL given when built, and on click
 * shows a toast pointing to the menu's download manager, then passes that URL to the activity's
 * DownloadManager.
 */
package app.magazine.UI;

import android.content.DialogInterface;
import android.widget.Toast;

final class DownloadConfirmListener implements
		DialogInterface.OnClickListener {
	private DukMagazine magazine;
	private final String url;

	DownloadConfirmListener(DukMagazine magazine, String url) {
		this.magazine = magazine;
		this.url = url;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Toast.makeText(magazine, "正在下载，请点击菜单，进入下载管理查看",
				Toast.LENGTH_SHORT).show();
		this.magazine.downloadManager.startDownload(url);
	}

}
