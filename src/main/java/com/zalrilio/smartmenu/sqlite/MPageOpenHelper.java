/*
 * Defines the schema of page.db: a table of pages, a table of relations that place a c_id at an
 * index on a page, and a table of catalogue rows keyed by c_id. MPageSQLService builds its queries
 * from the public table names and column arrays, so each array must list only names that exist in
 * the matching table.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MPageOpenHelper extends TaiUPadSQLiteOpenHelper {

	private static int VERSION = 1;
	private static String NAME = "page.db";

	public static final String PAGE_TABLE = "page_info";
	public static final String PAGE_RELATION_TABLE = "page_relation";
	public static final String CATA_TABLE = "cata_table";
	/**
	 * The column arrays leave out _id, so queries built from them never return the row key.
	 */
	public static final String[] PAGE_COLUMNS = {"i_mid", "i_mpage", "i_pageno", "c_classid", "i_backcolor", "c_backpic", "c_style", "i_quant" };
	public static final String[] PAGE_RELATION_COLUMNS = {"i_mid", "i_mpage", "i_index", "c_id" };
	public static final String[] CATA_COLUMNS = {"c_id", "i_std", "c_desc", "c_py", "c_unit", "f_price", "f_pricem", "c_classid", "c_edesc", "c_exp", "c_eexp", "c_pic", "c_picbig", "c_audfile", "c_vidfile", "dt_new", "i_ptype", "i_hot", "c_comment"};

	
	public MPageOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	/**
	 * Every statement uses if not exists, so running this again on a database that still has some
	 * of the tables recreates only the missing ones; the single-table drop methods in
	 * MPageSQLService rely on this.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// _id declared as integer primary key becomes the rowid alias; most other columns are
		// declared text, even those prefixed i_ or f_, so values stored in them are kept as text.
		db.execSQL("create table if not exists page_info( " +
				"_id integer primary key, " +
				"i_mid text, " +
				"i_mpage integer, " +
				"i_pageno integer, " +
				"c_classid text,  "  +
				"i_backcolor text, "  +
				"c_backpic text, " +
				"c_style text, "  +
				"i_quant text "  +
				")");
		
		db.execSQL("create table if not exists page_relation( " +
				"_id integer primary key, " +
				"i_mid text, " +
				"i_mpage text, " +
				"i_index integer, " +
				"c_id text " +
				")");
		
		db.execSQL("create table if not exists cata_table( " +
				"_id integer primary key, " +
				"c_id text, " +
				"i_std text, " +
				"c_desc text, " +
				"c_py text , "  +
				"c_unit text,  "  +
				"f_price text, " +
				"f_pricem text, "  +
				"c_classid text, "  +
				"c_edesc text, "  +
				"c_exp text, " +
				"c_eexp text, "  +
				"c_pic text, "  +
				"c_picbig text, "  +
				"c_audfile text, "  +
				"c_vidfile text, "  +
				"dt_new text, "  +
				"i_ptype text, "  +
				"i_hot integer,  "  +
				"c_comment text " +
				")");
	}

	/**
	 * Drops all three tables and rebuilds them empty, so every stored page, relation and catalogue
	 * row is lost whatever the old and new version numbers are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+ PAGE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS "+ PAGE_RELATION_TABLE);
		db.execSQL("DROP TABLE IF EXISTS "+ CATA_TABLE);
		onCreate(db);
	}
}
