/*
 * Defines a single-table SQLite database file for button rows and builds or rebuilds that table.
 * The table is created only if it is absent, and an upgrade drops it and creates it again, so a
 * version change loses every stored row. BUTTON_COLUMNS names every column except _id and is the
 * projection that LayButtonSQLService queries with.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LayButtonOpenHelper extends TaiUPadSQLiteOpenHelper{

	// 資料庫版本
	private static int VERSION = 1;
	// 資料庫名字
	private static String NAME = "button_table.db";
	
	/**
	 * Table name shared by the DDL here and by every insert, query, count and drop in the service.
	 */
	public final static String BUTTON_TABLE = "button_table";
	
	/**
	 * Holds exactly the 24 data columns of the table; _id is left out, so query results never
	 * carry the row id.
	 */
	public final static String[] BUTTON_COLUMNS = {
		"i_mid",
		"i_mpage",
		"c_name",
		"i_cataindex",
		"c_text",
		"c_texten",
		"c_filename",
		"c_filenameen",
		"i_visible",
		"i_x",
		"i_y",
		"i_width",
		"i_height",
		"i_enabled",
		"c_facename",
		"i_size",
		"i_bold",
		"i_italic",
		"i_under",
		"i_txtcolor",
		"i_backcolor",
		"i_transparent",
		"c_eventck",
		"c_eventdk"};
	
	public LayButtonOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
        // Every column is typed text, including positions, sizes, colours and flags, so callers
        // store and read them as strings; the leading spaces before some names are plain SQL
        // whitespace.
        db.execSQL("create table if not exists "+ BUTTON_TABLE +"( "
        		+ "_id integer primary key, "
        		+ "i_mid text, "
                + "i_mpage text, "
                + "c_name text, "
                + "i_cataindex text, "
                + " c_text text, "
                + "c_texten text, "
                + "c_filename text, "
                + "c_filenameen text, "
                + "i_visible text, "
                + "i_x text, "
                + "i_y text, "
                + "i_width text, "
                + "i_height text, "
                + "i_enabled text, "
                + "c_facename text, "
                + "i_size text, "
                + " i_bold text, "
                + "i_italic text, "
                + "i_under text, "
                + "i_txtcolor text, "
                + "i_backcolor text, "
                + "i_transparent text, "
                + " c_eventck text, "
                + "c_eventdk text "
                + ")");	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + BUTTON_TABLE);
        onCreate(db);
	}

}
