/*
 * Positive button of the clear-all dialog: it deletes each download task, one by one, through the
 * DownLoad activity's download manager.
 */
package app.magazine.UI;

import android.content.DialogInterface;

import java.util.HashMap;

import Duk.yt.yht.gnl.download.DownloadManager;

final class ClearConfirmClick implements DialogInterface.OnClickListener {

	private ClearTasksClick owner;
	ClearConfirmClick(ClearTasksClick owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(DownloadManager.tasks.size() != 0){
			System.out.println("del task num:"+DownloadManager.tasks.size());
			// Always takes entry 0, so the loop ends only if deleteTaskFile removes that entry
			// from DownloadManager.tasks.
			while(DownloadManager.tasks.size()>0){
				String taskFileUrl = ((HashMap) DownloadManager.tasks.get(0)).get("FileUrl").toString();
				System.out.println("del task name："+taskFileUrl);
				owner.downLoad.downloadManager.deleteTaskFile(taskFileUrl);
			}				
		}
	}

}
