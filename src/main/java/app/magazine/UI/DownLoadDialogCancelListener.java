/*
 * Click listener for a button on a DownLoad screen dialog; it keeps its owner, but its callback
 * takes no action.
 */
package app.magazine.UI;

import android.content.DialogInterface;

final class DownLoadDialogCancelListener implements DialogInterface.OnClickListener
{

	private DownLoad owner=null;
	
	DownLoadDialogCancelListener(DownLoad owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
