/*
 * Manages the wait_send table, opened through Record_10OpenHelper, which holds a fixed set of
 * slots keyed by order_num. OrderDishService uses the _id values of these slots as record_id.
 * Constructing the service makes sure the table is seeded, so a new instance may write to the
 * database before any query runs. Each method opens and closes its own database handle.
 */
package com.zalrilio.smartmenu.order.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Record_10Service {

	private Record_10OpenHelper r_10OpenHelper; 
	
	public Record_10Service(Context context) {
		r_10OpenHelper = new Record_10OpenHelper(context);
		// Seeding happens only when the table has no rows at all, so existing slots are not
		// duplicated; a table emptied by dropRecordTab is refilled by the next construction.
		if(getCount() == 0){
			// Creates eleven slots with order_num 0 through 10, each with an empty table_id and
			// cmht, number and sno set to "0", and a fixed status text.
			for (int i = 0; i < 11; i++) {
				// 插入空记录
				ContentValues values = new ContentValues();
				values.put("order_num", i);
				values.put("table_id", "");
				values.put("number", "0");
				values.put("cmht", "");
				values.put("status", "\u7a7a\u95f2");
				values.put("sno", "0");
				insertRes(values);
			}
		}
	}
	
	private void insertRes(ContentValues values) {
		SQLiteDatabase db = r_10OpenHelper.getWritableDatabase();
		db.insert("wait_send", null, values);
		db.close();
	}


	public void updateTab(ContentValues values,String whereClause, String[] whereArgs){
		
		SQLiteDatabase db = r_10OpenHelper.getWritableDatabase();
		db.update("wait_send", values, whereClause, whereArgs);
		db.close();
		
	}
	
	public List<WaitTableList> query(String [] columns, String whereClause, String[] whereArgs){
		SQLiteDatabase db = r_10OpenHelper.getReadableDatabase();
		// Ordering by cast(order_num as int) sorts numerically, so slot 10 comes after slot 2
		// instead of after slot 1; columns must include the seven names read below, and null
		// selects them all.
		Cursor cursor = db.query("wait_send",columns,whereClause,whereArgs,null,null,"cast (order_num as int)");
		List<WaitTableList> wts = new ArrayList<WaitTableList>();
		while(cursor.moveToNext()){
			WaitTableList wt = new WaitTableList();
			String _id = cursor.getString(cursor.getColumnIndex("_id"));
			String order_num =cursor.getString(cursor.getColumnIndex("order_num"));
			String table_id = cursor.getString(cursor.getColumnIndex("table_id"));
			String status = cursor.getString(cursor.getColumnIndex("status"));
			String cmht = cursor.getString(cursor.getColumnIndex("cmht"));
			String number = cursor.getString(cursor.getColumnIndex("number"));
			int sno = cursor.getInt(cursor.getColumnIndex("sno"));
			wt.set_id(_id);
			wt.setOrder_num(order_num);
			wt.setTable_id(table_id);
			wt.setStatus(status);
			wt.setNumber(number);
			wt.setCmht(cmht);
			wt.setSno(sno);
			wts.add(wt);
		}
		cursor.close();
		db.close();
		return wts;
	}
	
	public String queryID(String order_num){
		// A null order_num is treated as "0", the slot that OrderDishService uses as the current
		// record.
		order_num = order_num == null? "0":order_num;
		SQLiteDatabase db = r_10OpenHelper.getReadableDatabase();
		String wt_id = null;
		Cursor c = db.query("wait_send", Record_10OpenHelper.TABLE_COLUMNS,
				"order_num=?", new String[]{order_num}, null, null, null);
		// Only the first matching row is used, and null is returned when no slot has that
		// order_num.
		if(c.moveToFirst()){
			wt_id = c.getString(c.getColumnIndex("_id"));
			c.getString(c.getColumnIndex("order_num"));
			c.getString(c.getColumnIndex("table_id"));
			c.getString(c.getColumnIndex("number"));
			c.getString(c.getColumnIndex("status"));
			c.getString(c.getColumnIndex("sno"));
		}
		c.close();
		db.close();
		return  wt_id;
	}
	
	/**
	 * Returns the sno text of the first slot with the given order_num, or null if none matches; a
	 * null order_num means "0".
	 */
	public String querySNO(String order_num){
		order_num = order_num == null? "0":order_num;
		SQLiteDatabase db = r_10OpenHelper.getReadableDatabase();
		String sno = null;
		Cursor c = db.query("wait_send", Record_10OpenHelper.TABLE_COLUMNS,
				"order_num=?", new String[]{order_num}, null, null, null);
		if(c.moveToFirst()){
			sno = c.getString(c.getColumnIndex("sno"));
		}
		c.close();
		db.close();
		return sno;
	}
	
	/**
	 * Used by the constructor to decide whether the table still needs seeding.
	 */
	private long getCount() {
		SQLiteDatabase db = r_10OpenHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from wait_send", null);
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		db.close();
		return result;
	}

	public void dropRecordTab(){
		SQLiteDatabase db = r_10OpenHelper.getReadableDatabase();
    	db.execSQL("DROP TABLE IF EXISTS wait_send"); 
    	r_10OpenHelper.onCreate(db);
		db.close();
	}
}
