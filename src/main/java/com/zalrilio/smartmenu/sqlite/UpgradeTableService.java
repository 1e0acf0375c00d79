/*
 * Keeps table_upgrade rows, each a c_name and c_ver pair, through an UpgradeTableOpenHelper. Each
 * call opens a handle, runs one statement and closes it. The list query maps rows to
 * TableUpgradeBean, and the single-name query returns only the stored version for one name.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.TableUpgradeBean;

import java.util.ArrayList;
import java.util.List;

public class UpgradeTableService {

	private Context mContext;
	private UpgradeTableOpenHelper openHelper;

	public UpgradeTableService(Context context){
		mContext=context;
		openHelper=new UpgradeTableOpenHelper(mContext);
	}

	public long insert(ContentValues values){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long insert = db.insert("table_upgrade", null, values);
		db.close();
		return insert;
	}
	
	public long update(ContentValues values,String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long update = db.update("table_upgrade", values, whereClause, whereArgs);
		db.close();
		return update;
	}
	
	public long delete(String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long delete = db.delete("table_upgrade", whereClause, whereArgs);
		db.close();
		return delete;
	}
	
	public List<TableUpgradeBean> query(String selection,String[] selectionArgs,String orderBy){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Null selection and orderBy return all rows in SQLite's order.
		Cursor cursor = db.query("table_upgrade", UpgradeTableOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, orderBy);
		TableUpgradeBean bean = null;
		List<TableUpgradeBean> list=new ArrayList<TableUpgradeBean>();
		while((cursor.moveToNext())){
			bean = new TableUpgradeBean();
			String cName =cursor.getString(cursor.getColumnIndex("c_name"));
			String cVer =cursor.getString(cursor.getColumnIndex("c_ver"));
			bean.setC_name(cName);
			bean.setC_ver(cVer);
			list.add(bean);
		}
		db.close();
		cursor.close();
		return list;
	}
	
	/**
	 * Returns c_ver for the first row with c_name equal to xmlName, or null when no row matches.
	 */
	public String query(String xmlName){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.query("table_upgrade", UpgradeTableOpenHelper.TABLE_COLUMNS
				, "c_name=?", new String[]{xmlName}, null, null, null);
		String version = null;
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			TableUpgradeBean bean = new TableUpgradeBean();
			String name = cursor.getString(cursor.getColumnIndex("c_name"));
			// Only this value leaves the method. A null c_ver looks the same to the caller as a
			// missing row.
			version = cursor.getString(cursor.getColumnIndex("c_ver"));
			bean.setC_name(name);
			bean.setC_ver(version);
		}
		db.close();
		cursor.close();
		return version;
	}
	
	public long getCount(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// count(*) gives one row even for an empty table, so the result is 0 then.
		Cursor cursor = db.rawQuery("select count(*) from table_upgrade", null);
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		db.close();
		cursor.close();
		return count;
	}
	
	public void dropTable(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// After this the table exists again with no rows, so the next query returns nothing.
		db.execSQL("DROP TABLE IF EXISTS table_upgrade");
		openHelper.onCreate(db);
		db.close();
	}
}
