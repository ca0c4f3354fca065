/*
 * Shows a confirm dialog on the DownLoad activity whose OK button runs ClearConfirmClick and whose
 * cancel button runs ClearCancelClick.
 */
package app.magazine.UI;

import android.app.AlertDialog;
import android.view.View;

final class ClearTasksClick implements View.OnClickListener {

	/**
	 * Package-visible so ClearConfirmClick can reach downLoad.downloadManager.
	 */
	final DownLoad downLoad;
	ClearTasksClick(DownLoad downLoad){
		this.downLoad = downLoad;
	}
	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(downLoad).setTitle("清空").setMessage("确定删除所有正在进行的任务？")
		   .setPositiveButton("确定", new ClearConfirmClick(this))
		   .setNegativeButton("取消", new ClearCancelClick(this))
		   .show();
	}

}
