/*
 * Dialog button handler that starts a download of ResponseHandler.updateUrl, read from that static
 * field at click time, through the activity's DownloadManager.
 */
package app.magazine.UI;

import android.content.DialogInterface;

final class MagazineDownloadStartListener implements DialogInterface.OnClickListener {

	private DukMagazine magazine;

	MagazineDownloadStartListener(DukMagazine magazine) {
		this.magazine = magazine;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.magazine.downloadManager
				.startDownload(Duk.yt.yht.gnl.ads.ResponseHandler.updateUrl);
	}

}
