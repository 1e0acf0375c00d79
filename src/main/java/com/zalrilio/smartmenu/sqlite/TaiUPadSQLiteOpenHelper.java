/*
 * Base open helper that adds the shared static lastestVerson to each subclass's version. If it is
 * raised before a helper is built, SQLiteOpenHelper sees a higher version and runs that helper's
 * onUpgrade.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class TaiUPadSQLiteOpenHelper extends SQLiteOpenHelper {

	public static int lastestVerson = 0;

	public TaiUPadSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version + lastestVerson);
	}

}
