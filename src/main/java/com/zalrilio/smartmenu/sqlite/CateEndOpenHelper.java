/*
 * Manages cata_end.db, whose cata_end table is created on first open and dropped and recreated
 * whenever VERSION is raised.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 沽清菜品表：cata_end，库文件 cata_end.db
 */
public class CateEndOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "cata_end.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "cata_end";
	/**
	 * Projection matching the table's columns in creation order.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "c_id", "c_desc", "c_unit", "f_quant" };

	public CateEndOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" makes a repeated create harmless; f_quant is stored as text, so
		// quantities compare as strings unless cast.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "c_id text, c_desc text, c_unit text, f_quant text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading deletes all rows along with the old table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
