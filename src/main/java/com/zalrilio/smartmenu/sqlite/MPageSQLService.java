/*
 * Reads and writes the three tables of page.db, converting rows to MPageBean, MPageRelation and
 * CataBean objects and back. Each method takes a handle from one MPageOpenHelper, runs its
 * statements and closes the handle, so calls share neither an open handle nor a transaction. Two
 * raw join queries combine page_info and page_relation: one turns an i_mid into an ordered list of
 * c_id values, and the other finds the page that holds a given c_id. The catalogue reads then
 * supply the details for those ids.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.MPageBean;
import com.zalrilio.smartmenu.sqlite.bean.MPageRelation;
import com.zalrilio.smartmenu.util.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPageSQLService {
	/**
	 * Kept only so the constructor can build the helper.
	 */
	private Context mContext;
	private MPageOpenHelper openHelper;

	public MPageSQLService(Context c) {
		this.mContext = c;
		openHelper = new MPageOpenHelper(mContext);
	}

	/**
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public long insertPage(ContentValues values) {
		SQLiteDatabase sd = openHelper.getWritableDatabase();
		long id = sd.insert(MPageOpenHelper.PAGE_TABLE, null, values);
		sd.close();
		return id;
	}
	
	/**
	 * Inserts one row per bean on a single handle without a transaction, so each row commits on
	 * its own. The insert results are ignored, so a failed row is skipped without notice and the
	 * rows before it stay. An empty list only opens and closes the handle.
	 */
	public void insertPageList(List<MPageBean> listMPage)
	{
		SQLiteDatabase sd = openHelper.getWritableDatabase();
		
		for(MPageBean mPage : listMPage)
		{
			ContentValues values = new ContentValues();
			values.put("i_mid", mPage.getI_mid());
			values.put("i_mpage", mPage.getI_mpage());
			values.put("i_pageno", mPage.getI_pageno());
			values.put("c_classid", mPage.getC_classid());
			values.put("c_backpic", mPage.getC_backpic());
			values.put("i_backcolor", mPage.getI_backcolor());
			values.put("c_style", mPage.getC_style());
			values.put("i_quant", mPage.getI_quant());
			
			sd.insert(MPageOpenHelper.PAGE_TABLE, null, values);
		}
		sd.close();
	}

	/**
	 * Returns the new relation row id, or -1 on failure.
	 */
	public long insertRelation(ContentValues values) {
		SQLiteDatabase sd = openHelper.getWritableDatabase();
		long id = sd.insert(MPageOpenHelper.PAGE_RELATION_TABLE, null, values);
		sd.close();
		return id;
	}
	
	/**
	 * Returns the catalogue row id, or -1 on failure; the schema places no unique constraint on
	 * c_id, so inserting the same c_id twice stores two rows.
	 */
	public long insertCata(ContentValues values) {
		SQLiteDatabase sd = openHelper.getWritableDatabase();
		long id = sd.insert(MPageOpenHelper.CATA_TABLE, null, values);
		sd.close();
		return id;
	}
	
	/**
	 * Returns the number of rows changed, not an id; a null whereClause changes every catalogue
	 * row.
	 */
	public long updateCata(ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase sd = openHelper.getWritableDatabase();
		long id = sd.update(MPageOpenHelper.CATA_TABLE, values, whereClause, whereArgs);
		sd.close();
		return id;
	}

	/**
	 * synchronized locks this service instance, so only concurrent calls to this one method on the
	 * same instance are serialized. Integer columns such as i_pageno come back through getString
	 * as their text form.
	 */
	public synchronized List<MPageBean> queryMPage(String selection, String[] selectionArgs, String orderBy)
	{
		SQLiteDatabase sd = openHelper.getReadableDatabase();
		Cursor cr = sd.query(MPageOpenHelper.PAGE_TABLE,
				MPageOpenHelper.PAGE_COLUMNS, selection, selectionArgs, null,
				null, orderBy);
		List<MPageBean> mPages = new ArrayList<MPageBean>();

		while (cr.moveToNext()) {
			MPageBean mPage = new MPageBean();
			String i_mid = cr.getString(cr.getColumnIndex("i_mid"));
			String i_mpage = cr.getString(cr.getColumnIndex("i_mpage"));
			String i_pageno = cr.getString(cr.getColumnIndex("i_pageno"));
			String c_classid = cr.getString(cr.getColumnIndex("c_classid"));
			String i_backcolor = cr.getString(cr.getColumnIndex("i_backcolor"));
			String c_backpic = cr.getString(cr.getColumnIndex("c_backpic"));
			String c_style = cr.getString(cr.getColumnIndex("c_style"));
			String i_quant = cr.getString(cr.getColumnIndex("i_quant"));
			
			mPage.setI_mid(i_mid);
			mPage.setI_mpage(i_mpage);
			mPage.setI_pageno(i_pageno);
			mPage.setC_classid(c_classid);
			mPage.setI_backcolor(i_backcolor);
			mPage.setC_backpic(c_backpic);
			mPage.setC_style(c_style);
			mPage.setI_quant(i_quant);
			mPages.add(mPage);
		}
		
		sd.close();
		cr.close();
		return mPages;
	}
	
	/**
	 * Unlike the other reads, an exception while walking the cursor is logged, the rows read so
	 * far are returned, and the finally block closes the handle and cursor in either case.
	 */
	public List<MPageRelation> queryRelation(String selection, String[] selectionArgs, String orderBy)
	{
		SQLiteDatabase sd = openHelper.getReadableDatabase();
		Cursor cr = sd.query(MPageOpenHelper.PAGE_RELATION_TABLE,
				MPageOpenHelper.PAGE_RELATION_COLUMNS, selection, selectionArgs, null,
				null, orderBy);
		List<MPageRelation> relationBeans = new ArrayList<MPageRelation>();
		try {
		while (cr.moveToNext()) {
			MPageRelation relation = new MPageRelation();
			String i_mid = cr.getString(cr.getColumnIndex("i_mid"));
			String i_mpage = cr.getString(cr.getColumnIndex("i_mpage"));
			String i_index = cr.getString(cr.getColumnIndex("i_index"));
			String c_id = cr.getString(cr.getColumnIndex("c_id"));

			relation.setI_mid(i_mid);
			relation.setI_mpage(i_mpage);
			relation.setI_index(i_index);
			relation.setC_id(c_id);
			relationBeans.add(relation);
		}
		} catch (Exception e) {
			LogX.d("xx",e.getMessage());
		} finally {
			sd.close();
			cr.close();
		}
		return relationBeans;
	}
	
	/**
	 * Builds one CataBean per row from all nineteen catalogue columns; i_hot is declared integer
	 * but is read as a string.
	 */
	public List<CataBean> queryCata(String selection, String[] selectionArgs, String orderBy)
	{
		SQLiteDatabase sd = openHelper.getReadableDatabase();
		Cursor cr = sd.query(MPageOpenHelper.CATA_TABLE,
				MPageOpenHelper.CATA_COLUMNS, selection, selectionArgs, null,
				null, orderBy);
		List<CataBean> cataBeans = new ArrayList<CataBean>();

		while (cr.moveToNext()) {
			CataBean cataBean = new CataBean();
			String c_id = cr.getString(cr.getColumnIndex("c_id"));
			String i_std = cr.getString(cr.getColumnIndex("i_std"));
			String c_desc = cr.getString(cr.getColumnIndex("c_desc"));
			String c_py = cr.getString(cr.getColumnIndex("c_py"));
			String c_unit = cr.getString(cr.getColumnIndex("c_unit"));
			String f_price = cr.getString(cr.getColumnIndex("f_price"));
			String f_pricem = cr.getString(cr.getColumnIndex("f_pricem"));
			String c_classid = cr.getString(cr.getColumnIndex("c_classid"));
			String c_edesc = cr.getString(cr.getColumnIndex("c_edesc"));
			String c_exp = cr.getString(cr.getColumnIndex("c_exp"));
			String c_eexp = cr.getString(cr.getColumnIndex("c_eexp"));
			String c_pic = cr.getString(cr.getColumnIndex("c_pic"));
			String c_picbig = cr.getString(cr.getColumnIndex("c_picbig"));
			String c_audfile = cr.getString(cr.getColumnIndex("c_audfile"));
			String c_vidfile = cr.getString(cr.getColumnIndex("c_vidfile"));
			String dt_new = cr.getString(cr.getColumnIndex("dt_new"));
			String i_ptype = cr.getString(cr.getColumnIndex("i_ptype"));
			String i_hot = cr.getString(cr.getColumnIndex("i_hot"));
			String c_comment = cr.getString(cr.getColumnIndex("c_comment"));
			
			cataBean.setC_id(c_id);
			cataBean.setI_std(i_std);
			cataBean.setC_desc(c_desc);
			cataBean.setC_py(c_py);
			cataBean.setC_unit(c_unit);
			cataBean.setF_price(f_price);
			cataBean.setC_classid(c_classid);
			cataBean.setC_edesc(c_edesc);
			cataBean.setC_exp(c_exp);
			cataBean.setC_eexp(c_eexp);
			cataBean.setC_pic(c_pic);
			cataBean.setC_picbig(c_picbig);
			cataBean.setC_audfile(c_audfile);
			cataBean.setC_vidfile(c_vidfile);
			cataBean.setDt_new(dt_new);
			cataBean.setI_ptype(i_ptype);
			cataBean.setI_hot(i_hot);
			cataBean.setC_comment(c_comment);
			cataBean.setF_pricem(f_pricem);
			cataBeans.add(cataBean);
		}
		sd.close();
		cr.close();
		return cataBeans;
	}
	
	/**
	 * Finds catalogue rows whose c_id, c_desc or c_py contains key anywhere.
	 */
	public List<CataBean> queryCataByLike(String key, String[] selectionArgs, String orderBy)
	{
		SQLiteDatabase sd = openHelper.getReadableDatabase();
		
		// the search key is bound as an argument instead of being spliced into the SQL
		String pattern = "%" + key + "%";
		// The three alternatives each take the same pattern, so the argument array below repeats
		// it three times in placeholder order.
		String selection = " c_id like ? or c_desc like ?  or c_py like ? ";

		Cursor cr = sd.query(MPageOpenHelper.CATA_TABLE,
				MPageOpenHelper.CATA_COLUMNS, selection, new String[]{pattern, pattern, pattern}, null,
				null, orderBy);
		List<CataBean> cataBeans = new ArrayList<CataBean>();

		while (cr.moveToNext()) {
			CataBean cataBean = new CataBean();
			String c_id = cr.getString(cr.getColumnIndex("c_id"));
			String i_std = cr.getString(cr.getColumnIndex("i_std"));
			String c_desc = cr.getString(cr.getColumnIndex("c_desc"));
			String c_py = cr.getString(cr.getColumnIndex("c_py"));
			String c_unit = cr.getString(cr.getColumnIndex("c_unit"));
			String f_price = cr.getString(cr.getColumnIndex("f_price"));
			String f_pricem = cr.getString(cr.getColumnIndex("f_pricem"));
			String c_classid = cr.getString(cr.getColumnIndex("c_classid"));
			String c_edesc = cr.getString(cr.getColumnIndex("c_edesc"));
			String c_exp = cr.getString(cr.getColumnIndex("c_exp"));
			String c_eexp = cr.getString(cr.getColumnIndex("c_eexp"));
			String c_pic = cr.getString(cr.getColumnIndex("c_pic"));
			String c_picbig = cr.getString(cr.getColumnIndex("c_picbig"));
			String c_audfile = cr.getString(cr.getColumnIndex("c_audfile"));
			String c_vidfile = cr.getString(cr.getColumnIndex("c_vidfile"));
			String dt_new = cr.getString(cr.getColumnIndex("dt_new"));
			String i_ptype = cr.getString(cr.getColumnIndex("i_ptype"));
			String i_hot = cr.getString(cr.getColumnIndex("i_hot"));
			String c_comment = cr.getString(cr.getColumnIndex("c_comment"));
			
			cataBean.setC_id(c_id);
			cataBean.setI_std(i_std);
			cataBean.setC_desc(c_desc);
			cataBean.setC_py(c_py);
			cataBean.setC_unit(c_unit);
			cataBean.setF_price(f_price);
			cataBean.setC_classid(c_classid);
			cataBean.setC_edesc(c_edesc);
			cataBean.setC_exp(c_exp);
			cataBean.setC_eexp(c_eexp);
			cataBean.setC_pic(c_pic);
			cataBean.setC_picbig(c_picbig);
			cataBean.setC_audfile(c_audfile);
			cataBean.setC_vidfile(c_vidfile);
			cataBean.setDt_new(dt_new);
			cataBean.setI_ptype(i_ptype);
			cataBean.setI_hot(i_hot);
			cataBean.setC_comment(c_comment);
			cataBean.setF_pricem(f_pricem);
			cataBeans.add(cataBean);
		}

		sd.close();
		cr.close();
		return cataBeans;
	}
	
	/**
	 * Keyed by c_id: when two rows share a c_id, the later one in cursor order replaces the
	 * earlier, so orderBy decides which one survives, and a row with a null c_id is stored under
	 * the null key.
	 */
	public Map<String, CataBean> queryAllCata(String selection, String[] selectionArgs, String orderBy)
	{
		SQLiteDatabase sd = openHelper.getReadableDatabase();
		Cursor cr = sd.query(MPageOpenHelper.CATA_TABLE,
				MPageOpenHelper.CATA_COLUMNS, selection, selectionArgs, null,
				null, orderBy);
		Map<String, CataBean> cataBeans = new HashMap<String, CataBean>();

		while (cr.moveToNext()) {
			CataBean cataBean = new CataBean();
			String c_id = cr.getString(cr.getColumnIndex("c_id"));
			String i_std = cr.getString(cr.getColumnIndex("i_std"));
			String c_desc = cr.getString(cr.getColumnIndex("c_desc"));
			String c_py = cr.getString(cr.getColumnIndex("c_py"));
			String c_unit = cr.getString(cr.getColumnIndex("c_unit"));
			String f_price = cr.getString(cr.getColumnIndex("f_price"));
			String f_pricem = cr.getString(cr.getColumnIndex("f_pricem"));
			String c_classid = cr.getString(cr.getColumnIndex("c_classid"));
			String c_edesc = cr.getString(cr.getColumnIndex("c_edesc"));
			String c_exp = cr.getString(cr.getColumnIndex("c_exp"));
			String c_eexp = cr.getString(cr.getColumnIndex("c_eexp"));
			String c_pic = cr.getString(cr.getColumnIndex("c_pic"));
			String c_picbig = cr.getString(cr.getColumnIndex("c_picbig"));
			String c_audfile = cr.getString(cr.getColumnIndex("c_audfile"));
			String c_vidfile = cr.getString(cr.getColumnIndex("c_vidfile"));
			String dt_new = cr.getString(cr.getColumnIndex("dt_new"));
			String i_ptype = cr.getString(cr.getColumnIndex("i_ptype"));
			String i_hot = cr.getString(cr.getColumnIndex("i_hot"));
			String c_comment = cr.getString(cr.getColumnIndex("c_comment"));
			
			cataBean.setC_id(c_id);
			cataBean.setI_std(i_std);
			cataBean.setC_desc(c_desc);
			cataBean.setC_py(c_py);
			cataBean.setC_unit(c_unit);
			cataBean.setF_price(f_price);
			cataBean.setC_classid(c_classid);
			cataBean.setC_edesc(c_edesc);
			cataBean.setC_exp(c_exp);
			cataBean.setC_eexp(c_eexp);
			cataBean.setC_pic(c_pic);
			cataBean.setC_picbig(c_picbig);
			cataBean.setC_audfile(c_audfile);
			cataBean.setC_vidfile(c_vidfile);
			cataBean.setDt_new(dt_new);
			cataBean.setI_ptype(i_ptype);
			cataBean.setI_hot(i_hot);
			cataBean.setC_comment(c_comment);
			cataBean.setF_pricem(f_pricem);
			cataBeans.put(c_id, cataBean);
		}
		sd.close();
		cr.close();
		return cataBeans;
	}

	/**
	 * Returns the c_id of every relation joined to a page of the given i_mid, ordered by page
	 * number and then by index within the page.
	 */
	public List<String> queryCataSequence(String i_mid)
	{
		SQLiteDatabase sd = openHelper.getReadableDatabase();
		
		// The join compares i_mpage only; relation.i_mid is not checked, so a relation row is
		// included for every page of this i_mid that shares its i_mpage. page_info.i_mpage is
		// declared integer and page_relation.i_mpage text, and SQLite applies numeric affinity to
		// the text side, so "3" matches 3. Only c_id is read, although all the listed columns are
		// selected.
		String sql = "SELECT page.i_mid" +
				" , page.i_mpage" +
				" , page.i_pageno" +
				" , page.c_classid" +
				" , page.i_backcolor" +
				" ,  page.c_backpic, page.c_style, page.i_quant, relation.i_index, relation.c_id " +
				" FROM page_info page" +
				" , page_relation relation" +
				" where page.i_mpage = relation.i_mpage and page.i_mid=? ORDER BY page.i_pageno,relation.i_index ASC";
		
		// String.valueOf turns a null i_mid into the text "null" rather than binding SQL NULL.
		Cursor cr = sd.rawQuery(sql, new String[]{String.valueOf(i_mid)});
		
		List<String> cids = new ArrayList<String>();
		
		while(cr.moveToNext())
		{
			String c_id = cr.getString(cr.getColumnIndex("c_id"));
			cids.add(c_id);
		}
		
		sd.close();
		cr.close();
		
		return cids;
	}
	
	/**
	 * Returns the page number of the first row the join yields for this i_mid and c_id, or 0 when
	 * there is none. With no ORDER BY, SQLite decides which match comes first when a c_id sits on
	 * several pages. The result is never null despite the Integer type.
	 */
	public Integer queryPageNo(String i_mid, String c_id)
	{
		SQLiteDatabase sd = openHelper.getReadableDatabase();
		// The bare c_id exists only in page_relation, so it resolves to relation.c_id.
		String sql = "SELECT page.i_mid" +
				" , page.i_mpage" +
				" , page.i_pageno" +
				" , page.c_classid" +
				" , page.i_backcolor" +
				" ,  page.c_backpic, page.c_style, page.i_quant, relation.i_index, relation.c_id " +
				" FROM page_info page" +
				" , page_relation relation" +
				" where page.i_mpage = relation.i_mpage and page.i_mid=? and c_id=?";
		Cursor cr = sd.rawQuery(sql, new String[]{String.valueOf(i_mid), String.valueOf(c_id)});
		
		int page_no = 0;
		
		// Checking getCount first keeps getInt off an empty cursor; for example, no match leaves
		// page_no at 0.
		if(cr.getCount() > 0)
		{
			cr.moveToFirst();
			page_no = cr.getInt(cr.getColumnIndex("i_pageno"));
		}
		
		sd.close();
		cr.close();
		
		return page_no;
	}
	
	/**
	 * count(*) always returns one row, so an empty page_info gives 0.
	 */
	public long getCountMPage() {
		String sql = "select count(*) from "+MPageOpenHelper.PAGE_TABLE;  
	    SQLiteDatabase sd = openHelper.getReadableDatabase();  
	    Cursor cr = sd.rawQuery(sql, null); 
	    cr.moveToFirst();
	    long count = cr.getLong(0);
	    sd.close();
	    cr.close();
	    return count;
	}
	
	/**
	 * Same single-row count as getCountMPage, for page_relation.
	 */
	public long getCountRelation() {
		String sql = "select count(*) from "+MPageOpenHelper.PAGE_RELATION_TABLE;  
		SQLiteDatabase sd = openHelper.getReadableDatabase();  
		Cursor cr = sd.rawQuery(sql, null); 
		cr.moveToFirst();
		long count = cr.getLong(0);
		sd.close();
		cr.close();
		return count;
	}

	/**
	 * Same single-row count, for cata_table.
	 */
	public long getCountCata() {
		String sql = "select count(*) from "+MPageOpenHelper.CATA_TABLE;  
		SQLiteDatabase sd = openHelper.getReadableDatabase();  
		Cursor cr = sd.rawQuery(sql, null); 
		cr.moveToFirst();
		long count = cr.getLong(0);
		sd.close();
		cr.close();
		return count;
	}
	
	/**
	 * Drops page_info and calls onCreate, whose if-not-exists statements recreate only the table
	 * that is now missing, so page_relation and cata_table keep their rows.
	 */
	public void dropTableMPage() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		db.execSQL("DROP TABLE IF EXISTS "+MPageOpenHelper.PAGE_TABLE);
		openHelper.onCreate(db);
		db.close();
	}
	
	/**
	 * As dropTableMPage, but empties only page_relation.
	 */
	public void dropTableRelation() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		db.execSQL("DROP TABLE IF EXISTS "+MPageOpenHelper.PAGE_RELATION_TABLE);
		openHelper.onCreate(db);
		db.close();
	}
	
	/**
	 * As dropTableMPage, but empties only cata_table.
	 */
	public void dropTableCata() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		db.execSQL("DROP TABLE IF EXISTS "+MPageOpenHelper.CATA_TABLE);
		openHelper.onCreate(db);
		db.close();
	}
}
