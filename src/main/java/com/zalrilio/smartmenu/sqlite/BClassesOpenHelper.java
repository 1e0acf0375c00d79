/*
 * Owns cata_bclass.db and its single cata_bclass table, creating the table on first open and
 * rebuilding it when VERSION changes.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 菜品大类表：cata_bclass，库文件 cata_bclass.db
 */
public class BClassesOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "cata_bclass.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "cata_bclass";
	/**
	 * Projection for queries; it may name only columns that onCreate creates, or the query fails.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "c_bid", "c_bclass", "c_ord", "c_eclass1" };

	public BClassesOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except _id is text, so an ORDER BY on any of them, c_ord included, compares
		// strings: "10" sorts before "9".
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "c_bid text, c_bclass text, c_ord text, c_eclass1 text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop then create: any version change leaves the table empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
