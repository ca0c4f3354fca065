/*
 * Confirm action for the selected magazine. It sets the magazine's Log flag to 1 in memory and in
 * the MagazineList table. It removes the magazine's finished-download records from the
 * FinishTaskList table and from DownloadManager.finishedTasks, then refreshes the list.
 */
package app.magazine.UI;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

import Duk.yt.yht.gnl.download.DownloadManager;
import Duk.yt.yht.gnl.ads.ResponseHandler;

final class MarkReadClick implements DialogInterface.OnClickListener {

	private DukMagazine magazine;
	MarkReadClick(DukMagazine magazine){
		this.magazine = magazine;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HashMap item = (HashMap) ResponseHandler.periodicals.get(magazine.selectedIndex);
		String url = item.get("pres_url").toString();
		// After this, MagazineItemClick treats the entry as needing download instead of opening
		// it.
		item.remove("Log");
		item.put("Log", 1);
		ResponseHandler.periodicals.set(magazine.selectedIndex, item);
		SQLiteDatabase db = magazine.dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("MagazineLog", 1);
        String[] whereArgs = {url};
        // Both the update and the delete match on the magazine's pres_url; zero matching rows
        // leaves the tables unchanged.
        db.update("MagazineList", values, "MagazineUrl = ?", whereArgs);
        db.delete("FinishTaskList", "FileUrl = ?", whereArgs);
        db.close();
        // Removes every matching entry, not only the first.
        for(int i = 0 ; i < DownloadManager.finishedTasks.size();i++){
			String realUrl = ((HashMap) DownloadManager.finishedTasks.get(i)).get("FileUrl").toString();
			if(url.equals(realUrl)){
				// The next item shifts into i, so i is read again.
				DownloadManager.finishedTasks.remove(i);
				i--;
			}
		}
        magazine.magazineAdapter.notifyDataSetChanged();
	}

}
