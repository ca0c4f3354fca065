package app.magazine.UI;

import android.content.DialogInterface;

final class MagazineCancelListener implements DialogInterface.OnClickListener {

	private DukMagazine magazine;

	MagazineCancelListener(DukMagazine duk) {
		this.magazine = duk;
	}

	/**
	 * Cancels rather than dismisses, so a cancel listener on the dialog also runs.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
