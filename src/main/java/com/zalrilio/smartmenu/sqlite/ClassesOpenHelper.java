/*
 * Keeps cata_class.db with its cata_class table, created when the file is first opened and rebuilt
 * from scratch on a version change; TABLE_COLUMNS is the projection for reads.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 菜品小类表：cata_class，库文件 cata_class.db
 */
public class ClassesOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "cata_class.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "cata_class";
	/**
	 * Lists every column of the table; a column added to onCreate must also be added here to be
	 * read through this array.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "c_classid", "c_class", "c_eclass", "c_bid", "c_ord" };

	public ClassesOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Apart from the integer _id, the columns are text, so ordering by c_ord is lexicographic:
		// "2" sorts after "10".
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "c_classid text, c_class text, c_eclass text, c_bid text, c_ord text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table loses every row, so the table is empty after any upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
