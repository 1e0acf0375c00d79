/*
 * Creates cata_add.db with the cata_add table on first open and drops and recreates it on upgrade;
 * the public name and column array are the constants used to query it.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 菜品附加项（加料）表：cata_add，库文件 cata_add.db
 */
public class CataAddOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "cata_add.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "cata_add";
	/**
	 * Must stay in step with the columns in onCreate; a name missing from the table fails at query
	 * time.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "c_id", "c_add", "f_price", "c_class", "c_ord" };

	public CataAddOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// f_price is text like every column but _id, so sums or numeric comparisons on it need a
		// CAST in SQL.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "c_id text, c_add text, f_price text, c_class text, c_ord text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade keeps no rows; the table comes back empty until it is loaded again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
