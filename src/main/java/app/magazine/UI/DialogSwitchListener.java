package app.magazine.UI;

import android.view.View;

final class DialogSwitchListener implements View.OnClickListener {
	private DialogSwitchHost dialogs;

	DialogSwitchListener(DialogSwitchHost v) {
		this.dialogs = v;
	}

	/**
	 * Closes the first dialog before showing the second, so only one is visible.
	 */
	public final void onClick(View v) {
		dialogs.owner.activity.firstDialog.cancel();
		dialogs.owner.activity.secondDialog.show();
	}
}
