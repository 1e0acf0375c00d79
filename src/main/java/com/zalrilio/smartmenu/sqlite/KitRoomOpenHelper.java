/*
 * Manages tam_kitroom.db and its tam_kitroom table, creating it on first open and dropping and
 * recreating it on a version change.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 厨房定义表：tam_kitroom，库文件 tam_kitroom.db
 */
public class KitRoomOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "tam_kitroom.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "tam_kitroom";
	/**
	 * Projection in the same order as the create statement.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "i_kitchen", "c_name" };

	public KitRoomOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// i_kitchen is declared text despite its prefix, so sorting on it is by string.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "i_kitchen text, c_name text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table, so every row is lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
