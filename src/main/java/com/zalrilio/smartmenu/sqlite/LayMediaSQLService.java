/*
 * Stores and reads media rows in the table from LayMediaOpenHelper, opening and closing the
 * database on every call. Query rows are copied into LayMediaBean objects by assigning the bean's
 * fields directly, with each value kept as a string. A drop and recreate clears the table.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.LayMediaBean;

import java.util.ArrayList;
import java.util.List;

public class LayMediaSQLService{
	
	private Context mContext;
	private LayMediaOpenHelper openHelper;
	
	public LayMediaSQLService(Context context) {
		mContext = context;
		openHelper = new LayMediaOpenHelper(mContext);
	}
	
	/**
	 * 新增資料
	 * @param values	插入的資料
	 * @return insert	插入的資料索引
	 */
	public long insertMedia(ContentValues values){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Returns the assigned row id, or -1 when the insert fails.
		long insert = db.insert(LayMediaOpenHelper.MEDIA_TABLE, null, values);
		db.close();
		return insert;
	}
	
	 /**
	  * 查詢資料
	  * @param selection query selection
	  * @param selectionArgs query selectionArgs
	  * @param orderBy query orderBy
	  * @return result
	  */
	public List<LayMediaBean> queryMedia(String selection, String[] selectionArgs, String orderBy){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Null selection and selectionArgs return every row; orderBy is passed straight through as
		// the ORDER BY clause.
		Cursor cursor = db.query(LayMediaOpenHelper.MEDIA_TABLE, LayMediaOpenHelper.MEDIA_COLUMNS, selection, selectionArgs, null, null, orderBy);
		
		List<LayMediaBean> result = new ArrayList<LayMediaBean>();
        while(cursor.moveToNext()){
        	LayMediaBean d = new LayMediaBean();
        	// Values are read by column name and set directly on the bean's fields; a SQL NULL
        	// becomes a null field.
        	d.i_mid =  cursor.getString(cursor.getColumnIndex("i_mid"));
        	d.i_mpage =  cursor.getString(cursor.getColumnIndex("i_mpage"));
        	d.c_name =  cursor.getString(cursor.getColumnIndex("c_name"));
        	d.i_type =  cursor.getString(cursor.getColumnIndex("i_type"));
        	d.i_cataindex =  cursor.getString(cursor.getColumnIndex("i_cataindex"));
        	d.i_x =  cursor.getString(cursor.getColumnIndex("i_x"));
        	d.i_y =  cursor.getString(cursor.getColumnIndex("i_y"));
        	d.i_width =  cursor.getString(cursor.getColumnIndex("i_width"));
        	d.i_height =  cursor.getString(cursor.getColumnIndex("i_height"));
        	d.c_filename =  cursor.getString(cursor.getColumnIndex("c_filename"));
        	result.add(d);
        }
        // The list is fully built before the connection closes; an empty table yields an empty
        // list.
        db.close();
        cursor.close();
		return result;
	}
	
    /**
     * 回傳筆數
     * @return count
     */
    public long getCountMedia(){
    	SQLiteDatabase db = openHelper.getReadableDatabase();
		// Always one result row, so the count is 0 rather than an error for an empty table.
		Cursor c = db.rawQuery("select count(*) from "+ LayMediaOpenHelper.MEDIA_TABLE, null);
		c.moveToFirst();
		long count = c.getLong(0);
		db.close();
		c.close();
		return count;
    }
	
	/**
	  * deleteAll
	 */
	public void dropTableMedia(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Leaves an empty table with the same schema; later inserts get row ids starting from 1.
		db.execSQL("DROP TABLE IF EXISTS " + LayMediaOpenHelper.MEDIA_TABLE);
		openHelper.onCreate(db);
		db.close();
	}
}
