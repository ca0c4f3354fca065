/*
 * Click handler that reaches both account dialogs through the read field of the LoginDialogClick
 * it was built with, and swaps which one is showing.
 */
package app.magazine.UI;

import android.view.View;

final class AccountDialogSwitchListener implements View.OnClickListener {

	private LoginDialogClick accountDialogs;

	AccountDialogSwitchListener(LoginDialogClick accountDialogs) {
		this.accountDialogs = accountDialogs;
	}

	/**
	 * Replaces the login dialog with the registration dialog.
	 */
	public final void onClick(View v) {
		accountDialogs.read.loginDialog.cancel();
		accountDialogs.read.registDialog.show();
	}

}
