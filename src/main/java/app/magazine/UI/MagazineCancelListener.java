/*
 * Dialog button handler that calls cancel(), so the dialog's cancel listener, if one is set, runs
 * as it closes.
 */
package app.magazine.UI;

import android.content.DialogInterface;

final class MagazineCancelListener implements DialogInterface.OnClickListener {

	private DukMagazine magazine;

	MagazineCancelListener(DukMagazine magazine) {
		this.magazine = magazine;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
