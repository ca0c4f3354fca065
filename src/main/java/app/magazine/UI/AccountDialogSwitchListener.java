package app.magazine.UI;

import android.view.View;

final class AccountDialogSwitchListener implements View.OnClickListener {

	private AccountDialogs accountDialogs;

	AccountDialogSwitchListener(AccountDialogs a) {
		this.accountDialogs = a;
	}

	/**
	 * Replaces the login dialog with the account switch dialog.
	 */
	public final void onClick(View v) {
		accountDialogs.activity.loginDialog.cancel();
		accountDialogs.activity.accountSwitchDialog.show();
	}

}
