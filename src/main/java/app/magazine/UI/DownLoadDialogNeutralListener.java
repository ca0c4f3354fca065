/*
 * Click listener for the neutral button of a DownLoad screen dialog; it keeps its owner, but its
 * callback takes no action.
 */
package app.magazine.UI;

import android.content.DialogInterface;

final class DownLoadDialogNeutralListener implements DialogInterface.OnClickListener
{

	private DownLoad owner=null;
	
	DownLoadDialogNeutralListener(DownLoad owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
