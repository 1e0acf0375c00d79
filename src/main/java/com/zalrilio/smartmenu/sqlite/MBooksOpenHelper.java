/*
 * Opens tsm_mbook.db and defines its tsm_mbook table, which onCreate builds on first open and
 * onUpgrade rebuilds empty when VERSION increases.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 菜谱本表：tsm_mbook，库文件 tsm_mbook.db
 */
public class MBooksOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "tsm_mbook.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "tsm_mbook";
	/**
	 * Projection listing the table's columns in creation order.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "i_mid", "c_name", "dt_dt" };

	public MBooksOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// dt_dt is plain text, so ordering by it is chronological only if every value uses the
		// same sortable format.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "i_mid text, c_name text, dt_dt text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every row.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
