/*
 * Reads and writes the tam_table table through a TableOpenHelper. Each method takes a fresh
 * handle, runs one statement and closes the handle before it returns. query returns TableBean
 * objects holding table, dept, id, code and status, all as strings.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.TableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Any instance can be used on its own, since no state other than the helper is kept between calls.
 */
public class TableSQLService {

	private Context mContext;
	private TableOpenHelper openHelper;

	public TableSQLService(Context context){
		mContext=context;
		openHelper=new TableOpenHelper(mContext);
	}

	public long insert(ContentValues values){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long insert = db.insert("tam_table", null, values);
		db.close();
		return insert;
	}
	
	public long update(ContentValues values,String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long update = db.update("tam_table", values, whereClause, whereArgs);
		db.close();
		return update;
	}
	
	public long delete(String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long delete = db.delete("tam_table", whereClause, whereArgs);
		db.close();
		return delete;
	}
	
	public List<TableBean> query(String selection,String[] selectionArgs,String orderBy){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Null selection, args and orderBy return all rows in SQLite's order.
		Cursor cursor = db.query("tam_table", TableOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, orderBy);
		TableBean bean = null;
		List<TableBean> list=new ArrayList<TableBean>();
		while((cursor.moveToNext())){
			bean = new TableBean();
			
			// Columns are looked up by name, so they must stay in TableOpenHelper.TABLE_COLUMNS.
			String cTable =cursor.getString(cursor.getColumnIndex("c_table"));
			String cDept =cursor.getString(cursor.getColumnIndex("c_dept"));
			String cId =cursor.getString(cursor.getColumnIndex("c_id"));
			String cCode =cursor.getString(cursor.getColumnIndex("c_code"));
			String cStatus =cursor.getString(cursor.getColumnIndex("c_status"));
			
			bean.setC_table(cTable);
			bean.setC_dept(cDept);
			bean.setC_id(cId);
			bean.setC_code(cCode);
			bean.setC_status(cStatus);
			list.add(bean);
		}
		db.close();
		cursor.close();
		return list;
	}
	
	public long getCount(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// count(*) returns a single row even when tam_table is empty, giving 0.
		Cursor cursor = db.rawQuery("select count(*) from tam_table", null);
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		db.close();
		cursor.close();
		return count;
	}
	
	public void dropTable(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Recreating right after the drop means later inserts still find the table.
		db.execSQL("DROP TABLE IF EXISTS tam_table");
		openHelper.onCreate(db);
		db.close();
	}
}
