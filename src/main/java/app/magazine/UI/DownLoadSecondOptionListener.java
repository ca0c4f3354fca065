/*
 * Dialog option handler for the DownLoad screen: it looks up the owner's selected task by taskKey
 * in the shared DownloadManager.tasks map and passes that task's FileUrl value to deleteTaskFile.
 */
package app.magazine.UI;

import android.content.DialogInterface;

import java.util.HashMap;

import Duk.yt.yht.gnl.download.DownloadManager;

final class DownLoadSecondOptionListener implements DialogInterface.OnClickListener
{
	private DownLoad owner=null;
	
	DownLoadSecondOptionListener(DownLoad owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		HashMap map = (HashMap) DownloadManager.tasks
				.get(owner.taskKey);
		String fileUrl = map.get("FileUrl").toString();
		owner.downloadManager.deleteTaskFile(fileUrl);	
	}
}
