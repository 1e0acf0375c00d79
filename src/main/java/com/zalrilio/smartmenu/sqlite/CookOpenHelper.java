/*
 * Defines tsm_cook.db and its tsm_cook table: onCreate builds it on a new file, and onUpgrade
 * replaces it with an empty copy when VERSION increases.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 做法表：tsm_cook，库文件 tsm_cook.db
 */
public class CookOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "tsm_cook.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "tsm_cook";
	/**
	 * Projection for reads; entries must match the columns created below.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "c_id", "c_cook", "c_py", "f_price", "c_class" };

	public CookOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// f_price is stored as text, so arithmetic on it needs a conversion in SQL or in Java
		// after reading.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "c_id text, c_cook text, c_py text, f_price text, c_class text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration: the old table and all its rows are dropped before the table is recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
