/*
 * Dialog button handler that just dismisses the clicked dialog; unlike cancel(), dismiss() fires
 * no cancel listener.
 */
package app.magazine.UI;

import android.content.DialogInterface;

final class MagazineCloseListener implements DialogInterface.OnClickListener {

	private DukMagazine magazine;

	MagazineCloseListener(DukMagazine magazine) {
		this.magazine = magazine;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
