package app.magazine.UI;

import android.view.View;

final class DialogSwitchListener implements View.OnClickListener {
	private RegistDialogClick dialogs;

	DialogSwitchListener(RegistDialogClick dialogs) {
		this.dialogs = dialogs;
	}

	/**
	 * Closes the registration dialog before showing the login dialog, so only one is visible.
	 */
	public final void onClick(View v) {
		dialogs.owner.magazine.registDialog.cancel();
		dialogs.owner.magazine.loginDialog.show();
	}
}
