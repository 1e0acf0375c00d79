/*
 * Reads and writes button rows in the table that LayButtonOpenHelper defines, through one helper
 * made per service instance. Each public method opens the database, runs one operation and closes
 * it, so no connection stays open between calls. Query rows are copied field by field into
 * LayButtonBean objects, every value as a string. The drop method empties the table by dropping it
 * and creating it again.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.LayButtonBean;

import java.util.ArrayList;
import java.util.List;

public class LayButtonSQLService{
	
	private Context mContext;
	/**
	 * Sole path to the database, built in the constructor so every method can open a connection
	 * through it.
	 */
	private LayButtonOpenHelper openHelper;
	
	public LayButtonSQLService(Context context) {
		mContext = context;
		openHelper = new LayButtonOpenHelper(mContext);
	}
	
	/**
	 * 新增資料
	 * @param values	插入的資料
	 * @return insert	插入的資料索引
	 */
	public long insertButton(ContentValues values){
		// Returns the row id that SQLiteDatabase.insert assigns, or -1 when the insert fails, for
		// example when values holds a key that is not a column.
		SQLiteDatabase db = openHelper.getWritableDatabase();
		long insert = db.insert(LayButtonOpenHelper.BUTTON_TABLE, null, values);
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
	public List<LayButtonBean> queryButton(String selection, String[] selectionArgs, String orderBy){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// A null selection matches all rows, each ? in selection takes the next entry of
		// selectionArgs, and a null orderBy leaves the row order to SQLite.
		Cursor cursor = db.query(LayButtonOpenHelper.BUTTON_TABLE, LayButtonOpenHelper.BUTTON_COLUMNS, selection, selectionArgs, null, null, orderBy);
		
		List<LayButtonBean> result = new ArrayList<LayButtonBean>();
        // The cursor starts before the first row, so an empty result skips the loop and an empty
        // list is returned, never null.
        while(cursor.moveToNext()){
        	LayButtonBean d = new LayButtonBean();
        	
        	// Columns are found by name, so the order of BUTTON_COLUMNS does not matter; a SQL
        	// NULL comes back as a null string.
        	String i_mid =  cursor.getString(cursor.getColumnIndex("i_mid"));
        	String i_mpage =  cursor.getString(cursor.getColumnIndex("i_mpage"));
        	String c_name =  cursor.getString(cursor.getColumnIndex("c_name"));
        	String i_cataindex =  cursor.getString(cursor.getColumnIndex("i_cataindex"));
        	String c_text =  cursor.getString(cursor.getColumnIndex("c_text"));
        	String c_texten =  cursor.getString(cursor.getColumnIndex("c_texten"));
        	String c_filename =  cursor.getString(cursor.getColumnIndex("c_filename"));
        	String c_filenameen =  cursor.getString(cursor.getColumnIndex("c_filenameen"));
        	String i_visible =  cursor.getString(cursor.getColumnIndex("i_visible"));
        	String i_x =  cursor.getString(cursor.getColumnIndex("i_x"));
        	String i_y =  cursor.getString(cursor.getColumnIndex("i_y"));
        	String i_width =  cursor.getString(cursor.getColumnIndex("i_width"));
        	String i_height =  cursor.getString(cursor.getColumnIndex("i_height"));
        	String i_enabled =  cursor.getString(cursor.getColumnIndex("i_enabled"));
        	String c_facename =  cursor.getString(cursor.getColumnIndex("c_facename"));
        	String i_size =  cursor.getString(cursor.getColumnIndex("i_size"));
        	String i_bold =  cursor.getString(cursor.getColumnIndex("i_bold"));
        	String i_italic =  cursor.getString(cursor.getColumnIndex("i_italic"));
        	String i_under =  cursor.getString(cursor.getColumnIndex("i_under"));
        	String i_txtcolor =  cursor.getString(cursor.getColumnIndex("i_txtcolor"));
        	String i_backcolor =  cursor.getString(cursor.getColumnIndex("i_backcolor"));
        	String i_transparent =  cursor.getString(cursor.getColumnIndex("i_transparent"));
        	String c_eventck =  cursor.getString(cursor.getColumnIndex("c_eventck"));
        	String c_eventdk =  cursor.getString(cursor.getColumnIndex("c_eventdk"));
        	
        	
        	
        	d.setI_mid(i_mid);
        	d.setI_mpage(i_mpage);
        	d.setC_name(c_name);
        	d.setI_cataindex(i_cataindex);
        	d.setC_text(c_text);
        	d.setC_texten(c_texten);
        	d.setC_filename(c_filename);
        	d.setC_filenameen(c_filenameen);
        	d.setI_visible(i_visible);
        	d.setI_x(i_x);
        	d.setI_y(i_y);
        	d.setI_width(i_width);
        	d.setI_height(i_height);
        	d.setI_enabled(i_enabled);
        	d.setC_facename(c_facename);
        	d.setI_size(i_size);
        	d.setI_bold(i_bold);
        	d.setI_italic(i_italic);
        	d.setI_under(i_under);
        	d.setI_txtcolor(i_txtcolor);
        	d.setI_backcolor(i_backcolor);
        	d.setI_transparent(i_transparent);
        	d.setC_eventck(c_eventck);
        	d.setC_eventdk(c_eventdk);
        	
        	// One bean per row, added in cursor order.
        	result.add(d);
        }
        // The list is complete before anything is closed, so the caller receives plain beans and
        // no live cursor.
        db.close();
        cursor.close();
		return result;
	}
	
    /**
     * 回傳筆數
     * @return count
     */
    public long getCountButton(){
    	SQLiteDatabase db = openHelper.getReadableDatabase();
		// count(*) always yields exactly one row, so moveToFirst succeeds and the count is 0 for
		// an empty table.
		Cursor c = db.rawQuery("select count(*) from "+ LayButtonOpenHelper.BUTTON_TABLE, null);
		c.moveToFirst();
		long count = c.getLong(0);
		db.close();
		c.close();
		return count;
    }
	
	/**
	  * deleteAll
	 */
	public void dropTableButton(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Dropping and then calling onCreate leaves an empty table with the same schema; because
		// onCreate uses if not exists, that call also does no harm if the table is still there.
		// New row ids then start again from 1.
		db.execSQL("DROP TABLE IF EXISTS " + LayButtonOpenHelper.BUTTON_TABLE);
		openHelper.onCreate(db);
		db.close();
	}
}
