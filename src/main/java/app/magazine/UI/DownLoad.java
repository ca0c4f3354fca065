/*
 * 下载管理: the list of running, waiting, paused and failed tasks of DownloadManager. Its row
 * buttons pause and continue; the context menu restarts or deletes the pressed task.
 */
package app.magazine.UI;

import Duk.yt.yht.gnl.download.DownloadManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;

public class DownLoad extends Activity 
{
	// true only while the screen shows, so DownloadManager refreshes it through handler
	public static boolean isShowing = false;
	/**
	 * Replaced by each new screen in onCreate, so it always refers to the most recently created
	 * one.
	 */
	public static Handler handler;
	// the long-pressed row
	int taskKey;
	DownloadManager downloadManager;
	DownloadListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download);
		// The task lists live in DownloadManager's static fields, so this instance works on the
		// same tasks as the threads and the main screen.
		downloadManager = new DownloadManager(this);
		adapter = new DownloadListAdapter(this);
		handler = new DownLoadRefreshHandler(this);
		ListView taskList = (ListView) findViewById(R.id.downlist);
		taskList.setAdapter(adapter);
		// Builds the per-row menu with restart and delete; its choice comes back through
		// onContextItemSelected.
		taskList.setOnCreateContextMenuListener(new DownLoadContextMenuListener(this));
		// Clears all tasks after a confirming dialog.
		findViewById(R.id.clearbtn).setOnClickListener(new ClearTasksClick(this));
		findViewById(R.id.backbtn).setOnClickListener(new FinishClick(this));
		// Opens the 已下载 screen.
		findViewById(R.id.finishedbtn).setOnClickListener(new OpenDownloadedClick(this));
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		isShowing = true;
		// Rows may have changed while the screen was hidden and not refreshed, so they are redrawn
		// on every return.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() 
	{
		// Cleared before super so no refresh is routed to a screen that is going away.
		isShowing = false;
		super.onPause();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		// The pressed row is saved before the dialog shows, because the dialog's listeners get
		// only this activity and read the row from taskKey.
		taskKey = ((AdapterContextMenuInfo) item.getMenuInfo()).position;
		// Items other than restart and delete just fall through to the superclass.
		switch (item.getItemId()) {
		case R.id.restart:
			new AlertDialog.Builder(this).setTitle("重新下载").setMessage("确定重新下载此任务？")
				.setPositiveButton("确定", new DownLoadFirstOptionListener(this))
				.setNegativeButton("取消", new DownLoadDialogCancelListener(this)).show();
			break;
		case R.id.deltask:
			new AlertDialog.Builder(this).setTitle("删除").setMessage("确定删除此任务？")
				.setPositiveButton("确定", new DownLoadSecondOptionListener(this))
				.setNegativeButton("取消", new DownLoadDialogCancelListener(this)).show();
			break;
		}
		return super.onContextItemSelected(item);
	}
}
