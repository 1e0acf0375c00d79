/*
 * Wraps the tsm_pad table through a TsmPadOpenHelper, opening and closing a handle on every call.
 * Unlike the list-returning services, query yields a single TsmPadBean built from the first
 * matching row. insert, update and delete pass their arguments straight to SQLite.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.TsmPadBean;

/**
 * tsm_pad表
 *SQLite操作
 */
public class TsmPadSQLService {

	private Context mContext;
	private TsmPadOpenHelper openHelper;

	public TsmPadSQLService(Context context){
		mContext=context;
		openHelper=new TsmPadOpenHelper(mContext);
		
	}

	public long insert(ContentValues values){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Returns the new row id, or -1 if the insert fails.
		long insert = db.insert(TsmPadOpenHelper.TABLE_NAME, null, values);
		db.close();
		return insert;
	}
	
	public long update(ContentValues values,String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long update = db.update(TsmPadOpenHelper.TABLE_NAME, values, whereClause, whereArgs);
		db.close();
		return update;
	}
	
	public long delete(String whereClause, String[] whereArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long delete = db.delete(TsmPadOpenHelper.TABLE_NAME, whereClause, whereArgs);
		db.close();
		return delete;
	}
	
	
	/**
	 * Never returns null. With no match the bean is still returned, with none of its setters
	 * called.
	 */
	public TsmPadBean query(String selection,String[] selectionArgs,String orderBy){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// A null column list selects every column, including _id.
		Cursor cursor = db.query(TsmPadOpenHelper.TABLE_NAME, null, selection, selectionArgs, null, null, orderBy);
		TsmPadBean bean = new TsmPadBean();
	
		// Only the first row is read; any further matches are ignored.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			
			// If a lookup throws, the exception is printed and the bean is returned with only the
			// fields set before the failure.
			try{
				String cUid = cursor.getString(cursor.getColumnIndex("c_uid"));
				String cOs = cursor.getString(cursor.getColumnIndex("c_os"));
				String cVer = cursor.getString(cursor.getColumnIndex("c_ver"));
				String iMid = cursor.getString(cursor.getColumnIndex("i_mid"));
				String cPosid = cursor.getString(cursor.getColumnIndex("c_posid"));
				String	iComport = cursor.getString(cursor.getColumnIndex("i_comport"));
				String	cRegid = cursor.getString(cursor.getColumnIndex("c_regid"));
				String	cLastuser = cursor.getString(cursor.getColumnIndex("c_lastuser"));
				String	dtLast = cursor.getString(cursor.getColumnIndex("dt_last"));
				String	iSign = cursor.getString(cursor.getColumnIndex("i_sign"));
				String	iCpid = cursor.getString(cursor.getColumnIndex("i_cpid"));
				
				bean.setC_uid(cUid);
				bean.setC_os(cOs);
				bean.setC_ver(cVer);
				bean.setI_mid(iMid);
				bean.setC_posid(cPosid);
				bean.setI_comport(iComport);
				bean.setC_regid(cRegid);
				bean.setC_lastuser(cLastuser);
				bean.setDt_last(dtLast);
				bean.setI_sign(iSign);
				bean.setI_cpid(iCpid);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		db.close();
		cursor.close();
		return bean;
	}
	
	public long getCount(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// This always yields one row, so moveToFirst succeeds and an empty table gives 0.
		Cursor cursor = db.rawQuery("select count(*) from "+TsmPadOpenHelper.TABLE_NAME, null);
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		db.close();
		cursor.close();
		return count;
	}
	
	public void dropTable(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Drops the table and recreates it through the helper, leaving it empty.
		db.execSQL("DROP TABLE IF EXISTS "+TsmPadOpenHelper.TABLE_NAME);
		openHelper.onCreate(db);
		db.close();
	}
}
