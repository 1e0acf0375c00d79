/*
 * Opens wait_send.db and defines its wait_send table; SQLiteOpenHelper calls onCreate when the
 * file is new and onUpgrade when VERSION is raised, while TABLE_NAME and TABLE_COLUMNS are exposed
 * for queries.
 */
package com.zalrilio.smartmenu.order.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.TaiUPadSQLiteOpenHelper;

/**
 * 待发送单表（11 个单号位）：wait_send，库文件 wait_send.db
 */
public class Record_10OpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "wait_send.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "wait_send";
	public static final String[] TABLE_COLUMNS = { "_id", "order_num", "table_id", "number", "cmht", "status", "sno" };

	public Record_10OpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id as integer primary key aliases the rowid, so an insert that omits it gets the next
		// id; every other column, sno included, is declared text.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "order_num text, table_id text, number text, cmht text, status text, sno text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION discards every queued row, because the table is dropped and rebuilt
		// empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
