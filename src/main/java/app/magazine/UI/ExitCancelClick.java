/*
 * Negative button of the exit dialog; it does nothing, so the app keeps running and the dialog
 * closes.
 */
package app.magazine.UI;

import android.content.DialogInterface;

final class ExitCancelClick implements DialogInterface.OnClickListener {

	private DukMagazine magazine;
	ExitCancelClick(DukMagazine magazine){
		this.magazine = magazine;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//取消
	}

}
