/*
 * SQLite helper for a database holding three tables: downloads in progress with their byte
 * progress, finished downloads, and magazine records. Android calls onCreate when the database is
 * first created and onUpgrade when the stored version is older.
 */
package Duk.yt.yht.gnl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes the framework run onUpgrade on an existing database with a lower
	 * stored version.
	 */
	private static int databaseVersion = 2;

	public DownloadDatabaseHelper(Context context) {
		super(context, "DukDB_gnl.db", null, databaseVersion);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS DownLoadTaskList (id integer primary key autoincrement,FileUrl varchar(100),FileName varchar(100),FilePath varchar(100),Satus INTEGER, FileSize INTEGER,DownFileSize INTEGER)");
	    db.execSQL("CREATE TABLE IF NOT EXISTS FinishTaskList (id integer primary key autoincrement,FileUrl varchar(100),FileName varchar(100),FilePath varchar(100),FileType varchar(100), FileSize INTEGER)");
	    // IF NOT EXISTS lets onUpgrade rerun this method without failing on the surviving
	    // MagazineList table.
	    db.execSQL("CREATE TABLE IF NOT EXISTS MagazineList (id integer primary key autoincrement,MagazineID varchar(100),MagazineUrl varchar(100),MagazineName varchar(100),MagazineLog INTEGER,MagazineTime INTEGER,MagazinePath varchar(100))");
	}

	// Drops the download task tables and recreates the schema; MagazineList is kept.
	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS DownLoadTaskList");
		db.execSQL("DROP TABLE IF EXISTS FinishTaskList");
		// The two task tables come back empty, so all rows from before the upgrade are lost.
		onCreate(db);
	}
}
