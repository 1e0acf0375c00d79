/*
 * Inserts, lists, counts and clears picture rows in the table from LayPictureOpenHelper. Each
 * method gets its own connection from the helper and closes it before returning. queryPicture
 * copies each row into a LayPictureBean through its setters, reading every column by name so the
 * projection order does not affect the result.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.LayPictureBean;

import java.util.ArrayList;
import java.util.List;

public class LayPictureSQLService{
	
	private Context mContext;
	/**
	 * Built in the constructor and shared by all methods to open the database.
	 */
	private LayPictureOpenHelper openHelper;
	
	public LayPictureSQLService(Context context) {
		mContext = context;
		openHelper = new LayPictureOpenHelper(mContext);
	}
	
	/**
	 * 新增資料
	 * @param values	插入的資料
	 * @return insert	插入的資料索引
	 */
	public long insertPicture(ContentValues values){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Gives the new row id, or -1 if the insert fails.
		long insert = db.insert(LayPictureOpenHelper.PICTURE_TABLE, null, values);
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
	public List<LayPictureBean> queryPicture(String selection, String[] selectionArgs, String orderBy){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// A null selection selects all rows, each ? in selection is replaced by the next
		// selectionArgs entry, and orderBy becomes the ORDER BY clause.
		Cursor cursor = db.query(LayPictureOpenHelper.PICTURE_TABLE, LayPictureOpenHelper.PICTURE_COLUMNS, selection, selectionArgs, null, null, orderBy);
		
		List<LayPictureBean> result = new ArrayList<LayPictureBean>();
        // An empty result skips the loop, so an empty list is returned.
        while(cursor.moveToNext()){
        	LayPictureBean d = new LayPictureBean();
        	// Each value is read as a string; a SQL NULL is read as null and passed to the setter
        	// unchanged.
        	String i_mid =  cursor.getString(cursor.getColumnIndex("i_mid"));
        	String i_mpage =  cursor.getString(cursor.getColumnIndex("i_mpage"));
        	String c_name =  cursor.getString(cursor.getColumnIndex("c_name"));
        	String i_visible =  cursor.getString(cursor.getColumnIndex("i_visible"));
        	String i_x =  cursor.getString(cursor.getColumnIndex("i_x"));
        	String i_y =  cursor.getString(cursor.getColumnIndex("i_y"));
        	String i_width =  cursor.getString(cursor.getColumnIndex("i_width"));
        	String i_height =  cursor.getString(cursor.getColumnIndex("i_height"));
        	String i_transparent =  cursor.getString(cursor.getColumnIndex("i_transparent"));
        	String c_filename =  cursor.getString(cursor.getColumnIndex("c_filename"));
        	String c_eventck =  cursor.getString(cursor.getColumnIndex("c_eventck"));
        	String c_eventdk =  cursor.getString(cursor.getColumnIndex("c_eventdk"));
        	String c_col =  cursor.getString(cursor.getColumnIndex("c_col"));
        	String i_cataindex =  cursor.getString(cursor.getColumnIndex("i_cataindex"));
        	
        	d.setI_mid(i_mid);
        	d.setI_mpage(i_mpage);
        	d.setC_name(c_name);
        	d.setI_visible(i_visible);
        	d.setI_x(i_x);
        	d.setI_y(i_y);
        	d.setI_width(i_width);
        	d.setI_height(i_height);
        	d.setI_transparent(i_transparent);
        	d.setC_eventck(c_eventck);
        	d.setC_filename(c_filename);
        	d.setC_eventdk(c_eventdk);
        	d.setC_col(c_col); 
        	d.setI_cataindex(i_cataindex);
        	// One bean per row, kept in the order the cursor returns them.
        	result.add(d);
        }
        // Closing happens only after all rows are copied, so the beans stay usable.
        db.close();
        cursor.close();
		return result;
	}
	
    /**
     * 回傳筆數
     * @return count
     */
    public long getCountPicture(){
    	SQLiteDatabase db = openHelper.getReadableDatabase();
		// count(*) always returns one row, so moveToFirst and getLong(0) work on an empty table
		// too, giving 0.
		Cursor c = db.rawQuery("select count(*) from "+ LayPictureOpenHelper.PICTURE_TABLE, null);
		c.moveToFirst();
		long count = c.getLong(0);
		db.close();
		c.close();
		return count;
    }

	/**
	  * deleteAll
	 */
	public void dropTablePicture(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Clears all pictures by dropping the table and recreating it through onCreate; row ids
		// restart from 1 afterwards.
		db.execSQL("DROP TABLE IF EXISTS " + LayPictureOpenHelper.PICTURE_TABLE);
		openHelper.onCreate(db);
		db.close();
	}

}
