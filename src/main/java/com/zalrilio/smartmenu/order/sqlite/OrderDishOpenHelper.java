/*
 * Creates and upgrades order_dish.db, which holds the single order_dish table that
 * OrderDishService inserts into, reads and sums. Every column except _id is declared text, so
 * quantities and prices are converted when read as float or int.
 */
package com.zalrilio.smartmenu.order.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.TaiUPadSQLiteOpenHelper;

public class OrderDishOpenHelper extends TaiUPadSQLiteOpenHelper  {

	private static String NAME = "order_dish.db"; 
	private static int VERSION = 1;
	public static final String TABLE_NAME = "order_dish";
	/**
	 * OrderDishService reads these by index (4 is f_quant, 7 is dish_price); entries 13 and 16
	 * carry a leading space, and the service reads those two columns by their literal names.
	 */
	public static final String [] TABLE_COLUMNS = {"_id","record_id","c_id","c_desc","f_quant",
		"c_unit","f_price","dish_price","c_bclass","c_class1","c_cook","c_cata_add","add_price"," i_std","c_eng_name","c_comment"," c_givecomment"};
	
	public OrderDishOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists order_dish( _id integer primary key , " +
				"record_id text , c_id text , c_desc text , f_quant text , c_unit text , f_price text , " +
				"dish_price text , c_bclass text , c_class1 text , c_cook text , c_cata_add text , add_price text , " +
				"i_std text , c_eng_name text , c_comment text ,  c_givecomment text)");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table with all its rows and recreates it empty, so no order data is carried
		// across versions.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME); 
		onCreate(db);    
	
	}

}
