/*
 * Defines the SQLite database file for media rows, with ten text data columns besides _id. An
 * upgrade drops the table and recreates it, so every stored row is lost. MEDIA_COLUMNS is the
 * query projection that LayMediaSQLService uses.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LayMediaOpenHelper extends TaiUPadSQLiteOpenHelper{

	// 資料庫版本
	private static int VERSION = 1;
	// 資料庫名字
	private static String NAME = "lay_media.db";
	
	public final static String MEDIA_TABLE = "media_table";
	
	/**
	 * The trailing comma after the last entry is allowed in a Java array initializer and adds no
	 * element.
	 */
	public final static String[] MEDIA_COLUMNS = {
		"i_mid",
		"i_mpage",
		"c_name",
		"i_type",
		"i_cataindex",
		"i_x",
		"i_y",
		"i_width",
		"i_height",
		"c_filename",
		};
	
	public LayMediaOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
        // Every column is text; with if not exists, running this on a database that already has
        // the table does nothing.
        db.execSQL("create table if not exists "+ MEDIA_TABLE +"( "
        		+ "_id integer primary key, "
        		+ "i_mid text, "
                + "i_mpage text, "
                + "c_name text, "
                + "i_type text, "
                + " i_cataindex text, "
                + "i_x text, "
                + "i_y text, "
                + "i_width text, "
                + "i_height text, "
                + "c_filename text "
                + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + MEDIA_TABLE);
        onCreate(db);
	}

}
