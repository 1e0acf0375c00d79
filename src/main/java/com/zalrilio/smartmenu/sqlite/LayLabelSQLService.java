/*
 * Inserts, lists, counts and clears label rows in the table defined by LayLabelOpenHelper. Each
 * call opens the database through the helper, does one operation and closes it again. queryLabel
 * turns every cursor row into a LayLabelBean by reading each column by name and passing it to the
 * matching setter, keeping every value as a string.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.LayLabelBean;

import java.util.ArrayList;
import java.util.List;

public class LayLabelSQLService {
	
	private Context mContext;
	/**
	 * Created once in the constructor and used by every method to open connections.
	 */
	private LayLabelOpenHelper openHelper;
	
	public LayLabelSQLService(Context context) {
		mContext = context;
		openHelper = new LayLabelOpenHelper(mContext);
	}
	
	/**
	 * 新增資料
	 * @param values	插入的資料
	 * @return insert	插入的資料索引
	 */
	public long insertLabel(ContentValues values){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// The result is the new row id, or -1 if SQLiteDatabase.insert reports a failure.
		long insert = db.insert(LayLabelOpenHelper.LABEL_TABLE, null, values);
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
	public List<LayLabelBean> queryLabel(String selection, String[] selectionArgs, String orderBy){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// selection and selectionArgs form the WHERE clause with ? placeholders filled in order;
		// null for both returns every row.
		Cursor cursor = db.query(LayLabelOpenHelper.LABEL_TABLE, LayLabelOpenHelper.LABEL_COLUMNS, selection, selectionArgs, null, null, orderBy);
		
		List<LayLabelBean> result = new ArrayList<LayLabelBean>();
        // With no matching rows the loop never runs and an empty list is returned.
        while(cursor.moveToNext()){
        	LayLabelBean d = new LayLabelBean();
        	
        	// A column holding SQL NULL is read as a null string and passed to the bean unchanged.
        	String i_mid =  cursor.getString(cursor.getColumnIndex("i_mid"));
        	String i_mpage =  cursor.getString(cursor.getColumnIndex("i_mpage"));
        	String c_name =  cursor.getString(cursor.getColumnIndex("c_name"));
        	String c_col =  cursor.getString(cursor.getColumnIndex("c_col"));
        	String i_cataindex =  cursor.getString(cursor.getColumnIndex("i_cataindex"));
        	String c_txt =  cursor.getString(cursor.getColumnIndex("c_txt"));
        	String i_visible =  cursor.getString(cursor.getColumnIndex("i_visible"));
        	String i_x =  cursor.getString(cursor.getColumnIndex("i_x"));
        	String i_y =  cursor.getString(cursor.getColumnIndex("i_y"));
        	String i_width =  cursor.getString(cursor.getColumnIndex("i_width"));
        	String i_height =  cursor.getString(cursor.getColumnIndex("i_height"));
        	String i_align =  cursor.getString(cursor.getColumnIndex("i_align"));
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
        	d.setC_col(c_col);
        	d.setI_cataindex(i_cataindex);
        	d.setC_txt(c_txt);
        	d.setI_visible(i_visible);
        	d.setI_x(i_x);
        	d.setI_y(i_y);
        	d.setI_width(i_width);
        	d.setI_height(i_height);
        	d.setI_align(i_align);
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
        	result.add(d);
        }
        // Every row has already been copied into beans, so the result does not depend on the
        // cursor after it is closed.
        db.close();
        cursor.close();
		return result;
	}
	
    /**
     * 回傳筆數
     * @return count
     */
    public long getCountLabel(){
    	SQLiteDatabase db = openHelper.getReadableDatabase();
		// The aggregate query always returns one row, so reading column 0 after moveToFirst is
		// valid even when the table is empty.
		Cursor c = db.rawQuery("select count(*) from "+ LayLabelOpenHelper.LABEL_TABLE, null);
		c.moveToFirst();
		long count = c.getLong(0);
		db.close();
		c.close();
		return count;
    }
	
	/**
	  * deleteAll
	 */
	public void dropTableLabel(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Removes all labels by dropping the table and recreating it with onCreate, which also
		// restarts row id numbering from 1.
		db.execSQL("DROP TABLE IF EXISTS " + LayLabelOpenHelper.LABEL_TABLE);
		openHelper.onCreate(db);
		db.close();
	}

}
