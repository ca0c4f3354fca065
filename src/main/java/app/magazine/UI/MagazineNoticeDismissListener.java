/*
 * Dialog button handler for a notice that closes it with dismiss(), so no cancel listener on it
 * runs.
 */
package app.magazine.UI;

import android.content.DialogInterface;

final class MagazineNoticeDismissListener implements DialogInterface.OnClickListener {

	private DukMagazine magazine;

	MagazineNoticeDismissListener(DukMagazine magazine) {
		this.magazine = magazine;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
