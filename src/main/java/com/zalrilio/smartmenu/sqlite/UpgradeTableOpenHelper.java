/*
 * Manages table_upgrade.db with its table_upgrade table, created on first open and dropped and
 * recreated empty when VERSION is raised.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据表（XML）版本表：table_upgrade，库文件 table_upgrade.db；c_name 为本地路径
 */
public class UpgradeTableOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "table_upgrade.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "table_upgrade";
	/**
	 * Projection matching the three created columns.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "c_name", "c_ver" };

	public UpgradeTableOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// c_ver is stored as text, so versions compare as strings unless they are cast.
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "c_name text, c_ver text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade wipes every recorded version along with the table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
