/*
 * Adapter that draws the static DownloadManager.tasks list as rows, each task being a HashMap read
 * for file name, downloaded size, total size and a status code. getView parses those values,
 * reuses a row through the DownloadViewHolder kept in its tag or inflates a new one, sets icon,
 * button label and progress from the status, and attaches a fresh DownloadButtonClick for that
 * position. markViewsStale makes every row be inflated anew until the last position has been
 * drawn.
 */
package app.magazine.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import Duk.yt.yht.gnl.download.DownloadManager;

/**
 * 下载管理的 adapter
 */
public final class DownloadListAdapter extends BaseAdapter {
	private int status;
	private String fileName;
	private static int percent;
	/**
	 * Static, so it is shared by every adapter; set by markViewsStale and cleared in getView once
	 * the last position is drawn.
	 */
	static boolean viewsStale = false;
	/**
	 * Refers to the list held in DownloadManager.tasks when the adapter is created, so tasks added
	 * to that list show up in getCount.
	 */
	ArrayList items = DownloadManager.tasks; //下载管理的集合
	private Context context;
	private LayoutInflater inflater;
	private DownloadViewHolder holder;
	private HashMap currentEntry; // holds data for current ListView entry
	HashMap currentItem;

	public DownloadListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 下次绘制时不复用旧的列表项
	static void markViewsStale() {
		viewsStale = true;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// fetch the entry from DownloadManagers entries array
		View entryView = convertView;
		if (items.size() != 0) {
			if (position < items.size()) {
				currentItem = (HashMap) DownloadManager.tasks
						.get(position);
				fileName = currentItem.get("FileName").toString();
				// Sizes are parsed as ints, divided as doubles, then truncated: DownFileSize 512
				// of FileSize 2048 gives 0.25 * 100 = 25.
				percent = (int) ((double) Integer.parseInt(currentItem.get(
						"DownFileSize").toString())
						/ Integer.parseInt(currentItem.get("FileSize")
								.toString()) * 100.0);
			}
		}
		// if we can't recycle a view, inflate a new one
		if (entryView == null || viewsStale) {
			entryView = inflater.inflate(R.layout.downloadlvitem, null);
			holder = new DownloadViewHolder(this);
			holder.imageView = (ImageView) entryView
					.findViewById(R.id.ItemImage);
			holder.fileNameView = (TextView) entryView
					.findViewById(R.id.ItemFileName);
			holder.actionButton = (Button) entryView
					.findViewById(R.id.Itembtn);
			holder.progressBar = (ProgressBar) entryView
					.findViewById(R.id.pro);
			entryView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) entryView.getTag();
		}
		// Clearing only at the last position means stale rows are replaced for one full pass over
		// positions 0 through the last.
		if (position == items.size() - 1) {
			viewsStale = false;
		}
		holder.actionButton.setId(position);
		if (position < items.size()) {
			currentEntry = (HashMap) items.get(position);
		}
		if (currentEntry != null) {
			// Codes 0 to 3 pick the icon and the button label (pause, continue, wait, retry); any
			// other value leaves a recycled row's previous icon and label in place.
			status = Integer.parseInt(currentItem.get("Satus").toString());
			switch (status) {
			case 0:
				holder.imageView.setImageDrawable(holder.imageView
						.getResources().getDrawable(R.drawable.downing));
				holder.actionButton.setText("暂停");
			
				break;
			case 1:
				holder.imageView.setImageDrawable(holder.imageView
						.getResources().getDrawable(R.drawable.stoping));
				holder.actionButton.setText("继续");
				
				break;
			case 2:
				holder.imageView.setImageDrawable(holder.imageView
						.getResources().getDrawable(R.drawable.waitting));
				holder.actionButton.setText("等待");
				break;
			case 3:
				holder.imageView.setImageDrawable(holder.imageView
						.getResources().getDrawable(R.drawable.error));
				holder.actionButton.setText("重试");
				break;
			}
			holder.fileNameView.setText(fileName);
			holder.progressBar.setProgress(percent);
		}

		// A new listener on every draw binds the button to this row's current position, since
		// recycled rows move between positions.
		holder.actionButton.setOnClickListener(new DownloadButtonClick(this,position, context));
		return entryView;
	}

}
