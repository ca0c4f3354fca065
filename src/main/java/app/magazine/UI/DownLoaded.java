/*
 * 已下载: the finished downloads of DownloadManager; a row's button, or the context menu's
 * open item, opens its file through FileOpener.
 */
package app.magazine.UI;

import Duk.yt.yht.gnl.download.DownloadManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;

import java.io.File;
import java.util.HashMap;

public class DownLoaded extends Activity 
{
	/**
	 * Reads its rows from DownloadManager.finishedTasks.
	 */
	DownloadedListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.downloaded);
		adapter = new DownloadedListAdapter(this);
		ListView finishedList = (ListView) findViewById(R.id.downedlist);
		finishedList.setAdapter(adapter);
		// Supplies the open item that onContextItemSelected handles.
		finishedList.setOnCreateContextMenuListener(new DownLoadedContextMenuListener(this));
		findViewById(R.id.downedback).setOnClickListener(new DownLoadedFinishListener(this));
	}

	// the row button's id is its row
	void handleClick(View v) 
	{
		// The id is used as an index into the static finishedTasks list, so rows and list entries
		// must stay in the same order.
		HashMap task = (HashMap) DownloadManager.finishedTasks.get(v.getId());
		// Path is FilePath, '/', FileName: "/sdcard/Duk/DownLoad" and "fashion.dmag" give
		// "/sdcard/Duk/DownLoad/fashion.dmag".
		new FileOpener(this).openFile(new File(task.get("FilePath") + "/" + task.get("FileName")));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		if (item.getItemId() == R.id.openfile)
		{
			// targetView is the long-pressed row; its tag holds the same button the row shows, so
			// the menu item and the button open the file the same way.
			View row = ((AdapterContextMenuInfo) item.getMenuInfo()).targetView;
			handleClick(((ListItemViewHolder) row.getTag()).actionButton);
		}
		// Other items fall through to the superclass.
		return super.onContextItemSelected(item);
	}
}
