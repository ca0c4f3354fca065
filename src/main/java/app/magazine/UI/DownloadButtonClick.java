/*
 * Toggles one download row. It reads the row's status and pauses or starts that task by its URL.
 * It then sends message 1 to DownLoad.handler.
 */
package app.magazine.UI;

import android.content.Context;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import Duk.yt.yht.gnl.download.DownloadManager;

final class DownloadButtonClick implements View.OnClickListener {

	private DownloadListAdapter adapter;
	private ArrayList list;
	private int position;
	private DownloadManager taskManager;
	private Context context;
	private String fileUrl;
	private int fileStatus;
	DownloadButtonClick(DownloadListAdapter adapter,int position,Context context){
		this.adapter = adapter;
		this.list = this.adapter.items;
		this.position = position;
		this.context = context;
	}
	@Override
	public final void onClick(View v) {
		DownloadListAdapter.markViewsStale();
		// The clicked view's id is used as the index into the adapter's items, so each button's id
		// must equal its row position.
		int taskId = v.getId();
		taskManager = new DownloadManager(context);
		adapter.currentItem = (HashMap) list.get(taskId);
		fileStatus = Integer.parseInt(adapter.currentItem.get("Satus").toString());
		fileUrl = adapter.currentItem.get("FileUrl").toString();
		System.out.println("this task satus:"+fileStatus);
		// Status 0 pauses, and 1, 2 and 3 start the task thread. Any other value changes nothing,
		// but the message is still sent.
		switch (fileStatus) {
		case 0:
			taskManager.pauseTask(fileUrl);
			break;
		case 1:
			taskManager.startThread(fileUrl);
			break;
		case 2:
			taskManager.startThread(fileUrl);
			break;
		case 3:
			taskManager.startThread(fileUrl);
			break;
		}
		Message msg = new Message();
		msg.what=1;
		DownLoad.handler.sendMessage(msg);
	}

}
