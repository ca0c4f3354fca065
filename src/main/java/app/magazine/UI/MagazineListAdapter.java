/*
 * List adapter that shows magazine names from the shared ResponseHandler.periodicals list. When
 * that list starts out empty, the adapter fills it from the MagazineList database table. Because
 * items refers to that same list, rows added later change getCount directly. getView builds each
 * row fresh and shows names in white when their Log value is 0.
 */
package app.magazine.UI;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import Duk.yt.yht.gnl.ads.RequestDispatcher;
import Duk.yt.yht.gnl.ads.ResponseHandler;
import Duk.yt.yht.gnl.db.DownloadDatabaseHelper;

public final class MagazineListAdapter extends BaseAdapter {

	private int logState;
	private HashMap currentItem;
	private LayoutInflater inflater;
	private Context context;
	private ArrayList items = new ArrayList();
	private int itemLimit = 4;

	private DownloadDatabaseHelper dbHelper;
	private RequestDispatcher requestDispatcher;
	private String currentName;
	private ViewHolder holder;

	public MagazineListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dbHelper = new DownloadDatabaseHelper(context);
		requestDispatcher = new RequestDispatcher(context);
		// Shares the list object rather than copying it, so rows that loadMagazines adds to
		// periodicals are counted through items.
		items = ResponseHandler.periodicals;
		if (ResponseHandler.periodicals.isEmpty())
			loadMagazines();
	}

	private void loadMagazines() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("MagazineList", null, null, null, null, null,
				"id asc");
		// An empty table still has columns, so it passes this check; the loop is then skipped
		// because isAfterLast is true for a cursor with no rows.
		if (cursor.getColumnCount() != 0) {

			int column_mag_id = cursor.getColumnIndex("MagazineID");
			int column_mag_url = cursor.getColumnIndex("MagazineUrl");
			int column_mag_name = cursor.getColumnIndex("MagazineName");
			int column_mag_path = cursor.getColumnIndex("MagazinePath");
			int column_mag_time = cursor.getColumnIndex("MagazineTime");
			int column_mag_log = cursor.getColumnIndex("MagazineLog");

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// String concatenation turns a null column value into the text null instead of a
				// null reference, so the later toString calls in getView do not throw.
				String mag_id = "" + cursor.getString(column_mag_id);
				String mag_url = "" + cursor.getString(column_mag_url);
				String mag_name = "" + cursor.getString(column_mag_name);
				String mag_path = "" + cursor.getString(column_mag_path);
				int time = cursor.getInt(column_mag_time);
				int log = cursor.getInt(column_mag_log);
				// Keys must match those that getView reads back (name and Log); Log is stored as
				// an Integer and parsed back from its text form.
				HashMap map = new HashMap();
				map.put("periodical_id", mag_id);
				map.put("pres_url", mag_url);
				map.put("name", mag_name);
				map.put("pres_path", mag_path);
				map.put("Time", time);
				map.put("Log", log);
				ResponseHandler.periodicals.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so no row view is reused.
		View rowView = inflater.inflate(R.layout.maglist, null);
		holder = new ViewHolder(this);
		holder.nameView = (TextView) rowView.findViewById(R.id.ItemFileName);
		if (items.size() != 0) {
			currentItem = (HashMap) ResponseHandler.periodicals.get(position);
			currentName = currentItem.get("name").toString();
			logState = Integer.parseInt(currentItem.get("Log").toString());
		}
		holder.nameView.setText(currentName);
		// Because each row is freshly inflated, rows with any other Log value, e.g. 1, keep the
		// layout's default colour and never inherit white from a recycled view.
		if (logState == 0)
			holder.nameView.setTextColor(Color.WHITE);
		return rowView;
	}

}
