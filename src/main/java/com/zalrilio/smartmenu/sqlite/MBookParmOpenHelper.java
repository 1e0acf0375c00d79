/*
 * Holds mbook_pram.db with its mbook_pram table: created on a new file, and dropped and rebuilt
 * empty when VERSION is raised.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 菜谱本参数表：mbook_pram，库文件 mbook_pram.db
 */
public class MBookParmOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "mbook_pram.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "mbook_pram";
	/**
	 * Projection for queries; the names must match the columns built in onCreate.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "i_mid", "c_id", "c_value" };

	public MBookParmOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// i_mid is declared text like c_id and c_value, so matching it against a number needs the
		// same textual form.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "i_mid text, c_id text, c_value text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards all rows before recreating the table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
