/*
 * Defines the SQLite database file for picture rows and builds or rebuilds its single table. The
 * order of PICTURE_COLUMNS differs from the column order in the DDL, which does not matter because
 * the service reads columns by name. An upgrade drops the table, so stored pictures do not survive
 * a version change.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LayPictureOpenHelper extends TaiUPadSQLiteOpenHelper{
	
	// 資料庫版本
	private static int VERSION = 1;
	// 資料庫名字
	private static String NAME = "lay_picture.db";
	
	public final static String PICTURE_TABLE = "picture_table";
	
	/**
	 * Projection used by LayPictureSQLService; it holds the 14 data columns and leaves out _id.
	 */
	public final static String[] PICTURE_COLUMNS = {
		"i_mid",
		"i_mpage",
		"c_name",
		"i_visible",
		"i_x",
		"i_y",
		"i_width",
		"i_height",
		"i_transparent",
		"c_eventck",
		"c_filename",
		"c_eventdk",
		"c_col",
		"i_cataindex",
}; 
	
	  /**
     * 建構式
     * @param context
     */
	public LayPictureOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// All columns are declared text, so positions, sizes and flags are stored as strings; if
		// not exists makes a repeat call do nothing.
		db.execSQL("create table if not exists "+ PICTURE_TABLE +"( "
        		+ "_id integer primary key, "
        		+ "i_mid text, "
                + "i_mpage text, "
                + "c_name text, "
                + "i_visible text, "
                + " i_x text, "
                + "i_y text, "
                + "i_width text, "
                + "i_height text, "
                + "i_transparent text, "
                + "c_eventck text, "
                + "c_filename text, "
                + "c_eventdk text, "
                + "c_col text, "
                + "i_cataindex text "
                + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + PICTURE_TABLE);
		onCreate(db);
	}

}
