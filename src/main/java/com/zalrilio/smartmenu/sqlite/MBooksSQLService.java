/*
 * Wraps the tsm_mbook table of the database reached through MBooksOpenHelper and maps its rows to
 * MBookBean objects. Every method takes a handle from the shared helper, runs one statement and
 * closes the handle before returning, so no handle is kept open between calls.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.MBookBean;

import java.util.ArrayList;
import java.util.List;

public class MBooksSQLService {
	private Context mContext;
	private MBooksOpenHelper openHelper;

	public MBooksSQLService(Context c) {
		this.mContext = c;
		openHelper = new MBooksOpenHelper(mContext);
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails, because that call reports
	 * errors through its return value.
	 */
	public long insert(ContentValues values) {
		SQLiteDatabase sd = openHelper.getWritableDatabase();
		long id = sd.insert("tsm_mbook", null, values);
		sd.close();
		return id;
	}
	
	/**
	 * Returns the number of rows changed, not a row id; a null whereClause updates every row of
	 * the table.
	 */
	public long update(ContentValues values, String whereClause, String[] whereArgs)
	{
		SQLiteDatabase sd = openHelper.getWritableDatabase();
		long id = sd.update("tsm_mbook", values, whereClause, whereArgs);
		sd.close();
		return id;
	}
	
	/**
	 * Returns how many rows were deleted; a null whereClause deletes all rows.
	 */
	public long delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase sd = openHelper.getWritableDatabase();
		long id = sd.delete("tsm_mbook", whereClause, whereArgs);
		sd.close();
		return id;

	}

	/**
	 * Copies only i_mid, c_name and dt_dt of each row into a new bean; when nothing matches, the
	 * result is an empty list rather than null.
	 */
	public List<MBookBean> query(String selection, String[] selectionArgs,
			String orderBy) {

		SQLiteDatabase sd = openHelper.getReadableDatabase();
		Cursor cr = sd.query("tsm_mbook",
				MBooksOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null,
				null, orderBy);
		List<MBookBean> books = new ArrayList<MBookBean>();

		while (cr.moveToNext()) {
			MBookBean bookBean = new MBookBean();
			
			String i_mid = cr.getString(cr.getColumnIndex("i_mid"));
			String c_name = cr.getString(cr.getColumnIndex("c_name"));
			String dt_dt = cr.getString(cr.getColumnIndex("dt_dt"));
			
			bookBean.setI_mid(i_mid);
			bookBean.setC_name(c_name);
			bookBean.setDt_dt(dt_dt);
			books.add(bookBean);
		}

		sd.close();
		cr.close();
		return books;
	}
	
	/**
	 * count(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives 0.
	 */
	public long getCount() {
		String sql = "select count(*) from tsm_mbook";  
	    SQLiteDatabase sd = openHelper.getReadableDatabase();  
	    Cursor cr = sd.rawQuery(sql, null); 
	    cr.moveToFirst();
	    long count = cr.getLong(0);
	    sd.close();
	    cr.close();
	    return count;
	}
	
	/**
	 * Empties the table by dropping it and then calling the helper's onCreate on the same handle
	 * to build it again.
	 */
	public void dropTable() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		db.execSQL("DROP TABLE IF EXISTS tsm_mbook");
		openHelper.onCreate(db);
		db.close();
	}
}
