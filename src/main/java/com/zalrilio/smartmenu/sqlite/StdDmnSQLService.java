/*
 * Handles std_dmn rows the same way as the other table services: each call opens a handle from its
 * StdDmnOpenHelper, runs one statement and closes the handle. Besides plain CRUD, query maps rows
 * to StdDmnBean with all four columns as text. getCataCount totals i_n for one c_id instead of
 * counting rows.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.StdDmnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * std_dmn表
 *SQLite操作
 */
public class StdDmnSQLService {

	private Context mContext;
	private StdDmnOpenHelper openHelper;

	public StdDmnSQLService(Context context){
		mContext=context;
		openHelper=new StdDmnOpenHelper(mContext);
		
	}

	public long insert(ContentValues values){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long insert = db.insert("std_dmn", null, values);
		db.close();
		return insert;
	}
	
	public long update(ContentValues values,String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long update = db.update("std_dmn", values, whereClause, whereArgs);
		db.close();
		return update;
	}
	
	public long delete(String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long delete = db.delete("std_dmn", whereClause, whereArgs);
		db.close();
		return delete;
	}
	
	public List<StdDmnBean> query(String selection,String[] selectionArgs,String orderBy){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Null arguments select every row in SQLite's order, and TABLE_COLUMNS limits which names
		// getColumnIndex can find.
		Cursor cursor = db.query("std_dmn", StdDmnOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, orderBy);
		StdDmnBean bean = null;
		List<StdDmnBean> list=new ArrayList<StdDmnBean>();
		while((cursor.moveToNext())){
			bean = new StdDmnBean();
			
			// i_n comes back as a string here, while getCataCount treats the same column as a
			// number to sum.
			String cOrd =cursor.getString(cursor.getColumnIndex("c_ord"));
			String cId =cursor.getString(cursor.getColumnIndex("c_id"));
			String cClassid =cursor.getString(cursor.getColumnIndex("c_classid"));
			String iN =cursor.getString(cursor.getColumnIndex("i_n"));
			
			bean.setC_ord(cOrd);
			bean.setC_id(cId);
			bean.setC_classid(cClassid);
			bean.setI_n(iN);
			
			list.add(bean);
		}
		db.close();
		cursor.close();
		return list;
	}
	
	public long getCount(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from std_dmn", null);
		// The aggregate returns exactly one row, so this move succeeds even on an empty table.
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		db.close();
		cursor.close();
		return count;
	}
	/**
	 * The c_id is bound as a parameter rather than pasted into the SQL.
	 */
	public long getCataCount(String c_id){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Totals i_n over the set dish's kinds rather than counting them, e.g. kinds holding 2, 3
		// and 4 give 9. With no kinds sum yields NULL, not 0 from a count.
		Cursor cursor = db.rawQuery("select sum(i_n) from std_dmn where c_id=?", new String[] { c_id });
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		db.close();
		cursor.close();
		return count;
	}
	
	public void dropTable(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Drops the table and then calls onCreate directly, so it ends up empty with its schema
		// intact.
		db.execSQL("DROP TABLE IF EXISTS std_dmn");
		openHelper.onCreate(db);
		db.close();
	}
}
