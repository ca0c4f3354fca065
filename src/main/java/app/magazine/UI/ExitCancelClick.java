package app.magazine.UI;

import android.content.DialogInterface;

/**
 * Closes the exit dialog with no action.
 */
final class ExitCancelClick implements DialogInterface.OnClickListener {

	private DukMagazine magazine;
	ExitCancelClick(DukMagazine magazine){
		this.magazine = magazine;
	}
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		//取消
	}

}
