/*
 * Creates std_detail.db with the std_detail table on first open and drops and rebuilds it on
 * upgrade; its name and projection are public constants for queries.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 套餐明细表：std_detail，库文件 std_detail.db；i_num 为整数，按数值排序
 */
public class StdDetailOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "std_detail.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "std_detail";
	/**
	 * Projection that must match the columns in onCreate, in any order callers rely on.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "i_num", "c_id", "c_id2", "c_classid", "c_unit", "f_quant", "f_price" };

	public StdDetailOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only i_num gets integer affinity; f_quant and f_price are text, so "10" sorts before "9"
		// on those columns unless they are cast.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "i_num integer, c_id text, c_id2 text, c_classid text, c_unit text, f_quant text, f_price text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The rebuild after an upgrade starts empty, with no rows copied across.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
