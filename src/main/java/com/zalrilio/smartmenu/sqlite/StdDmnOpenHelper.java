/*
 * Keeps std_dmn.db with its std_dmn table, created when the file is new and dropped and recreated
 * empty when VERSION is raised.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 套餐可选类别表：std_dmn，库文件 std_dmn.db
 */
public class StdDmnOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "std_dmn.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "std_dmn";
	/**
	 * Projection matching the created columns.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "c_ord", "c_id", "c_classid", "i_n" };

	public StdDmnOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// i_n is declared text here, while StdDmnKindBean holds it as a float, so reading it
		// involves a conversion.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "c_ord text, c_id text, c_classid text, i_n text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade deletes all stored rows.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
