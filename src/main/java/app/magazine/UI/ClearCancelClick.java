package app.magazine.UI;

import android.content.DialogInterface;

/**
 * Dismisses the clear dialog without changing anything.
 */
final class ClearCancelClick implements DialogInterface.OnClickListener {

	private ClearTasksClick owner;
	ClearCancelClick(ClearTasksClick owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		//取消
	}

}
