/*
 * Negative button of the clear-all dialog; it does nothing, and the dialog closes as AlertDialog
 * buttons do by default.
 */
package app.magazine.UI;

import android.content.DialogInterface;

final class ClearCancelClick implements DialogInterface.OnClickListener {

	private ClearTasksClick owner;
	ClearCancelClick(ClearTasksClick owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//取消
	}

}
