/*
 * Dialog button handler that closes the clicked dialog with dismiss(), which skips any cancel
 * listener set on it.
 */
package app.magazine.UI;

import android.content.DialogInterface;

final class MagazineDismissListener implements DialogInterface.OnClickListener {

	private DukMagazine magazine;

	MagazineDismissListener(DukMagazine magazine) {
		this.magazine = magazine;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
