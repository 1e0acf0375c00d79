/*
 * Keeps resource_upgrade rows, each a name, type and version, through an
 * UpgradeResourceOpenHelper. Every method opens its own handle and closes it before it returns.
 * The list query maps rows to ResourceUpgradeBean. The single-name query returns just the stored
 * version string for one resource.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.ResourceUpgradeBean;

import java.util.ArrayList;
import java.util.List;

public class UpgradeResourceService {
	private Context mContext;
	private UpgradeResourceOpenHelper openHelper;

	public UpgradeResourceService(Context context){
		mContext=context;
		openHelper=new UpgradeResourceOpenHelper(mContext);
		
	}

	public long insert(ContentValues values){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long insert = db.insert("resource_upgrade", null, values);
		db.close();
		return insert;
	}
	
	public long update(ContentValues values,String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long update = db.update("resource_upgrade", values, whereClause, whereArgs);
		db.close();
		return update;
	}
	
	public long delete(String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long delete = db.delete("resource_upgrade", whereClause, whereArgs);
		db.close();
		return delete;
	}
	
	public List<ResourceUpgradeBean> query(String selection,String[] selectionArgs,String orderBy){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Null arguments return every row, and each is read by column name from TABLE_COLUMNS.
		Cursor cursor = db.query("resource_upgrade", UpgradeResourceOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, orderBy);
		ResourceUpgradeBean bean = null;
		List<ResourceUpgradeBean> list=new ArrayList<ResourceUpgradeBean>();
		while((cursor.moveToNext())){
			bean = new ResourceUpgradeBean();
			String cName =cursor.getString(cursor.getColumnIndex("c_name"));
			String cType =cursor.getString(cursor.getColumnIndex("c_type"));
			String cVer =cursor.getString(cursor.getColumnIndex("c_ver"));
			
			bean.setC_name(cName);
			bean.setC_type(cType);
			bean.setC_ver(cVer);
			list.add(bean);
		}
		
		db.close();
		cursor.close();
		return list;
	}
	
	/**
	 * Returns c_ver of the first row whose c_name equals name, or null when there is none. If
	 * several rows share a name, which one counts as first is left to SQLite.
	 */
	public String query(String name){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.query("resource_upgrade", UpgradeResourceOpenHelper.TABLE_COLUMNS
				, "c_name=?", new String[]{name}, null, null, null);
		String c_ver = null;
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			// A stored null c_ver also gives null, the same as no match.
			c_ver = cursor.getString(cursor.getColumnIndex("c_ver"));
		}

		db.close();
		cursor.close();
		return c_ver;
	}
	
	public long getCount(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// The count comes from a single aggregate row, which is 0 for an empty table.
		Cursor cursor = db.rawQuery("select count(*) from resource_upgrade", null);
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		db.close();
		cursor.close();
		return count;
	}
	
	public void dropTable(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Leaves an empty resource_upgrade table with the helper's schema.
		db.execSQL("DROP TABLE IF EXISTS resource_upgrade");
		openHelper.onCreate(db);
		db.close();
	}
}
