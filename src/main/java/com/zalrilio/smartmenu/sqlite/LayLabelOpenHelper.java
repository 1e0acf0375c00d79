/*
 * Defines a single-table SQLite database file for label rows, separate from the button file, and
 * builds or rebuilds that table. An upgrade drops the table and recreates it empty instead of
 * migrating the rows. LABEL_COLUMNS is the projection that LayLabelSQLService queries with.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LayLabelOpenHelper extends TaiUPadSQLiteOpenHelper{

	// 資料庫版本
	private static int VERSION = 1;
	// 資料庫名字
	private static String NAME = "label_table.db";
	
	/**
	 * Table name used by the DDL here and by all of LayLabelSQLService's statements.
	 */
	public final static String LABEL_TABLE = "label_table";
	
	/**
	 * Lists the 22 data columns; _id is not included, so it is never read back by the service.
	 */
	public final static String[] LABEL_COLUMNS = {
		"i_mid",
		"i_mpage",
		"c_name",
		"c_col",
		"i_cataindex",
		"c_txt",
		"i_visible",
		"i_x",
		"i_y",
		"i_width",
		"i_height",
		"i_align",
		"c_facename",
		"i_size",
		"i_bold",
		"i_italic",
		"i_under",
		"i_txtcolor",
		"i_backcolor",
		"i_transparent",
		"c_eventck",
		"c_eventdk"
		};
	
	public LayLabelOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
        // All columns are text, so numeric-looking values such as i_x or i_align are kept as
        // strings; the create-if-not-exists form lets the service call this again right after a
        // drop.
        db.execSQL("create table if not exists "+ LABEL_TABLE +"( "
        		+ "_id integer primary key, "
        		+ "i_mid text, "
        		+ "i_mpage text, "
        		+ "c_name text, "
        		+ "c_col text, "
        		+ " i_cataindex text, "
        		+ "c_txt text, "
        		+ "i_visible text, "
        		+ "i_x text, "
        		+ "i_y text, "
        		+ "i_width text, "
        		+ "i_height text, "
        		+ "i_align text, "
        		+ "c_facename text, "
        		+ "i_size text, "
        		+ "i_bold text, "
        		+ "i_italic text, "
        		+ " i_under text, "
        		+ "i_txtcolor text, "
        		+ "i_backcolor text, "
        		+ "i_transparent text, "
        		+ "c_eventck text, "
                + "c_eventdk text"
                + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + LABEL_TABLE);
        onCreate(db);
	}

}
