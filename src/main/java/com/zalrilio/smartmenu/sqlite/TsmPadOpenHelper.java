/*
 * Defines tsm_pad.db, which holds one table, tsm_pad. The table has an integer _id key and the
 * eleven text columns named in TABLE_COLUMNS, which TsmPadSQLService reads by name. A version
 * change rebuilds the table from scratch.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TsmPadOpenHelper extends TaiUPadSQLiteOpenHelper {
	
	private static String NAME="tsm_pad.db";
	/**
	 * The effective version is VERSION plus lastestVerson, for example 1 + 0 = 1.
	 */
	private static int VERSION=1;
	
	public static final String TABLE_NAME = "tsm_pad";
	public final static String[] TABLE_COLUMNS = { 
		"c_uid", "c_os", "c_ver","i_mid","c_posid","i_comport","c_regid"
		,"c_lastuser","dt_last","i_sign","i_cpid" };
	public TsmPadOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" lets dropTable call this again without error. Every column is text,
		// including the i_ and dt_ ones.
		db.execSQL("create table if not exists " + TABLE_NAME+"( "
				+"_id integer primary key, "
				+TABLE_COLUMNS[0]+" text, "
				+TABLE_COLUMNS[1]+" text, "
				+TABLE_COLUMNS[2]+" text, "
				+TABLE_COLUMNS[3]+" text, "
				+TABLE_COLUMNS[4]+" text,  "
				+TABLE_COLUMNS[5]+" text, "
				+TABLE_COLUMNS[6]+" text, "
				+TABLE_COLUMNS[7]+" text, "
				+TABLE_COLUMNS[8]+" text, "
				+TABLE_COLUMNS[9]+" text, "
				+TABLE_COLUMNS[10]+" text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading keeps no rows: the old table is dropped and an empty one is created.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}

}
