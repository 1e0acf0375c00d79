/*
 * Creates resource_upgrade.db with the resource_upgrade table on first open and rebuilds it on a
 * version change; TABLE_NAME and TABLE_COLUMNS are exposed for queries.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 资源（图片）版本表：resource_upgrade，库文件 resource_upgrade.db；c_name 为本地路径
 */
public class UpgradeResourceOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static String NAME = "resource_upgrade.db";
	private static int VERSION = 1;

	public static final String TABLE_NAME = "resource_upgrade";
	/**
	 * Projection in creation order; c_type and c_ver are included with c_name.
	 */
	public static final String[] TABLE_COLUMNS = { "_id", "c_name", "c_type", "c_ver" };

	public UpgradeResourceOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// c_ver is text, so comparing versions in SQL is a string comparison: "10" is less than
		// "9".
		db.execSQL("create table if not exists " + TABLE_NAME + "( _id integer primary key, "
				+ "c_name text, c_type text, c_ver text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table on upgrade erases every recorded version, so no resource has a stored
		// version afterwards.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
