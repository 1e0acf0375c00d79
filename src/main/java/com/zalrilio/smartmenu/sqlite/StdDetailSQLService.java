/*
 * Gives callers insert, update, delete, query, count and reset access to the std_detail table.
 * Every method opens a handle from the one StdDetailOpenHelper built in the constructor, runs a
 * single statement and closes the handle before it returns, so no connection lives between calls.
 * query maps each row to a StdDetailBean.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * std_detail表
 *SQLite操作
 */
public class StdDetailSQLService {

	private Context mContext;
	/**
	 * Supplies the database handles and the column list that query relies on.
	 */
	private StdDetailOpenHelper openHelper;

	public StdDetailSQLService(Context context){
		mContext=context;
		openHelper=new StdDetailOpenHelper(mContext);
		
	}

	public long insert(ContentValues values){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Returns the new row id, or -1 when SQLite rejects the row.
		long insert = db.insert("std_detail", null, values);
		db.close();
		return insert;
	}
	
	public long update(ContentValues values,String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Returns the number of rows changed; a null whereClause changes every row.
		long update = db.update("std_detail", values, whereClause, whereArgs);
		db.close();
		return update;
	}
	
	public long delete(String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Returns the number of rows removed; a null whereClause empties the table.
		long delete = db.delete("std_detail", whereClause, whereArgs);
		db.close();
		return delete;
	}
	
	public List<StdDetailBean> query(String selection,String[] selectionArgs,String orderBy){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// A null selection matches all rows, and a null orderBy leaves the order to SQLite. Asking
		// only for TABLE_COLUMNS keeps getColumnIndex working for each name read below.
		Cursor cursor = db.query("std_detail", StdDetailOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, orderBy);
		StdDetailBean bean = null;
		List<StdDetailBean> list=new ArrayList<StdDetailBean>();
		while((cursor.moveToNext())){
			bean = new StdDetailBean();
			// Every column is read as text, even quantities and prices, so callers must parse the
			// numbers.
			String iNum =cursor.getString(cursor.getColumnIndex("i_num"));
			String cId =cursor.getString(cursor.getColumnIndex("c_id"));
			String cId2 =cursor.getString(cursor.getColumnIndex("c_id2"));
			String cClassid =cursor.getString(cursor.getColumnIndex("c_classid"));
			String cUnit =cursor.getString(cursor.getColumnIndex("c_unit"));
			String fQuant =cursor.getString(cursor.getColumnIndex("f_quant"));
			String fPrice =cursor.getString(cursor.getColumnIndex("f_price"));
			
			bean.setI_num(iNum);
			bean.setC_id(cId);
			bean.setC_id2(cId2);
			bean.setC_classid(cClassid);
			bean.setC_unit(cUnit);
			bean.setF_quant(fQuant);
			bean.setF_price(fPrice);
			
			list.add(bean);
		}
		db.close();
		cursor.close();
		return list;
	}
	
	public long getCount(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from std_detail", null);
		// count(*) always yields one row, so an empty table gives 0 rather than no row.
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		db.close();
		cursor.close();
		return count;
	}
	
	public void dropTable(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Empties the table by dropping it and rebuilding it with the helper's schema.
		db.execSQL("DROP TABLE IF EXISTS std_detail");
		openHelper.onCreate(db);
		db.close();
	}
}
