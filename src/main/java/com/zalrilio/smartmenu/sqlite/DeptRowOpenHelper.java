/*
 * Backs dept_row.db with one dept_row table, created on first open and replaced by an empty table
 * when VERSION rises.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 消费点（桌台区域）表：dept_row，库文件 dept_row.db
 */
public class DeptRowOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "dept_row.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "dept_row";
	/**
	 * Projection whose last three names match the fields of DeptRowBean.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "c_id", "c_dept", "c_code" };

	public DeptRowOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the rowid alias; c_id, c_dept and c_code are plain text with no uniqueness rule,
		// so duplicate ids can be inserted.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "c_id text, c_dept text, c_code text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rows do not survive an upgrade; the table starts empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
