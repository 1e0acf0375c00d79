/*
 * Gives insert, update, delete, query, count and clear operations on the mbook_pram table, reached
 * through an MBookParmOpenHelper made per service instance. Each method opens the database, runs
 * one statement and closes it. query uses the helper's TABLE_COLUMNS as its projection and copies
 * i_mid, c_id and c_value into an MBookParmBean for each row. The table name appears as a literal
 * in every statement, so a rename has to change each of them.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.MBookParmBean;

import java.util.ArrayList;
import java.util.List;

public class MBookParmSQLService{
	
	private Context mContext;
	/**
	 * Sole source of connections, built once in the constructor.
	 */
	private MBookParmOpenHelper openHelper;
	
	public MBookParmSQLService(Context context) {
		mContext = context;
		openHelper = new MBookParmOpenHelper(mContext);
	}
	
	/**
	 * 新增資料
	 * @param values	插入的資料
	 * @return insert	插入的資料索引
	 */
	public long insert(ContentValues values){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Returns the new row id, or -1 when the insert fails.
		long insert = db.insert("mbook_pram", null, values);
		db.close();
		return insert;
	}
	
	public long update(ContentValues values, String selection, String[] selectionArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Returns the number of rows changed; a null selection applies values to every row.
		long update = db.update("mbook_pram", values, selection, selectionArgs);
		db.close();
		return update;
	}
	
	public long delete(String selection, String[] selectionArgs){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Returns the number of rows removed; passing null as selection matches, and so deletes,
		// every row.
		long delete = db.delete("mbook_pram", selection, selectionArgs);
		db.close();
		return delete;
	}
	
	 /**
	  * 查詢資料
	  * @param selection query selection
	  * @param selectionArgs query selectionArgs
	  * @param orderBy query orderBy
	  * @return result
	  */
	public List<MBookParmBean> query(String selection, String[] selectionArgs, String orderBy){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Null selection and selectionArgs return all rows; each ? in selection is filled from
		// selectionArgs in order.
		Cursor cursor = db.query("mbook_pram", MBookParmOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, orderBy);
		
		List<MBookParmBean> result = new ArrayList<MBookParmBean>();
        // An empty result leaves the loop unrun, so an empty list is returned.
        while(cursor.moveToNext()){
        	MBookParmBean d = new MBookParmBean();
        	
        	// Only these three columns are copied into the bean; a SQL NULL becomes a null string.
        	String i_mid =  cursor.getString(cursor.getColumnIndex("i_mid"));
        	String c_id =  cursor.getString(cursor.getColumnIndex("c_id"));
        	String c_value =  cursor.getString(cursor.getColumnIndex("c_value"));
        	 
        	d.setI_mid(i_mid);
        	d.setC_id(c_id);
        	d.setC_value(c_value);
        	result.add(d);
        }
        db.close();
        cursor.close();
		return result;
	}
	
    /**
     * 回傳筆數
     * @return count
     */
    public long getCount(){
    	SQLiteDatabase db = openHelper.getReadableDatabase();
		// count(*) yields exactly one row, so the count is 0 for an empty table.
		Cursor c = db.rawQuery("select count(*) from mbook_pram", null);
		c.moveToFirst();
		long count = c.getLong(0);
		db.close();
		c.close();
		return count;
    }
	
	/**
	  * deleteAll
	 */
	public void dropTable(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Drops the table and lets the helper's onCreate build it again, leaving it empty.
		db.execSQL("DROP TABLE IF EXISTS mbook_pram");
		openHelper.onCreate(db);
		db.close();
	}
}
