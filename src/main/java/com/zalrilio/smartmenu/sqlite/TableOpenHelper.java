/*
 * Owns tam_table.db and its tam_table table: onCreate makes it on first open and onUpgrade
 * replaces it with an empty one when VERSION rises.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 桌台表：tam_table，库文件 tam_table.db
 */
public class TableOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "tam_table.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "tam_table";
	/**
	 * Projection for reads; each name must exist in the created table.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "c_table", "c_dept", "c_id", "c_code", "c_status" };

	public TableOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// c_status and the other columns are text, so status checks must compare against string
		// values.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "c_table text, c_dept text, c_id text, c_code text, c_status text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version changes drop the table and all its rows before recreating it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
