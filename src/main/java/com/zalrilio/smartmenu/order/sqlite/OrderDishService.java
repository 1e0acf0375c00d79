/*
 * Reads and writes order_dish rows through OrderDishOpenHelper, opening and closing the database
 * inside each method so no connection is held between calls. Methods without a record_id argument
 * find the current record by asking Record_10Service for the _id of the wait_send row whose
 * order_num is "0". The overloads that take a record_id skip that lookup. Quantities live in
 * f_quant and line totals in dish_price, both stored as text, and the counting methods sum or
 * count them per record_id. Constructing a Record_10Service seeds its table when that table is
 * empty, so even these lookups can write to that database.
 */
package com.zalrilio.smartmenu.order.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDishService {

	private OrderDishOpenHelper orderDishOpenHelper;
	/**
	 * Kept so each lookup can build a Record_10Service to find the current record_id.
	 */
	private Context mContext;
	
	public OrderDishService(Context context) {
		mContext = context;
		orderDishOpenHelper = new OrderDishOpenHelper(context);
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails; the keys
	 * in values must be order_dish column names.
	 */
	public long insertDish(ContentValues values) {
		
		SQLiteDatabase db = orderDishOpenHelper.getWritableDatabase();
		long rowid = db.insert(OrderDishOpenHelper.TABLE_NAME, null, values);
		db.close();
		
		return rowid;
	}
	
	public void updateDish(ContentValues values,String whereClause, String[] whereArgs){
		
		SQLiteDatabase db = orderDishOpenHelper.getWritableDatabase();
		db.update(OrderDishOpenHelper.TABLE_NAME, values, whereClause, whereArgs);
		db.close();
		
	}
	
	public void deleteDish(String whereClause, String[] whereArgs){
		
		SQLiteDatabase db = orderDishOpenHelper.getWritableDatabase();
		db.delete(OrderDishOpenHelper.TABLE_NAME, whereClause, whereArgs);
		db.close();
		
	}
	

	/**
	 * Returns the f_quant text of the last matching row for dish c_id under the current record, or
	 * null when none match; rows are not summed here and i_std is not filtered.
	 */
	public String queryDishNumber(String c_id){
		
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
		String number = null;
		Record_10Service r10s = new Record_10Service(mContext);
		String record_id = r10s.queryID("0");
		Cursor c = db.query(OrderDishOpenHelper.TABLE_NAME, new String[]{OrderDishOpenHelper.TABLE_COLUMNS[0],OrderDishOpenHelper.TABLE_COLUMNS[1],
				OrderDishOpenHelper.TABLE_COLUMNS[2],OrderDishOpenHelper.TABLE_COLUMNS[3],OrderDishOpenHelper.TABLE_COLUMNS[4]},
				" record_id=? and c_id=? ", 
			new String[]{record_id,c_id}, null, null, null);
		
		while(c.moveToNext()){
			number =c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[4]));
		}
		c.close();
		db.close();
		return number;
	}
	
	/**
	 * Sums f_quant over the current record's rows for c_id, leaving out rows whose i_std is 2;
	 * rows with a NULL i_std also drop out, because NULL <> 2 is not true in SQL.
	 */
	public String queryAllDishNumber(String c_id){
		
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
		String number = null;
		Record_10Service r10s = new Record_10Service(mContext);
		String record_id = r10s.queryID("0");
		Cursor c = db.query(OrderDishOpenHelper.TABLE_NAME, new String[]{OrderDishOpenHelper.TABLE_COLUMNS[0],OrderDishOpenHelper.TABLE_COLUMNS[1],
				OrderDishOpenHelper.TABLE_COLUMNS[2],OrderDishOpenHelper.TABLE_COLUMNS[3],OrderDishOpenHelper.TABLE_COLUMNS[4],"i_std"},
				" record_id=? and c_id=? and i_std <> 2", 
			new String[]{record_id,c_id}, null, null, null);

		float dish_num = 0;
		while(c.moveToNext()){
			float n =c.getFloat(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[4]));
			c.getString(c.getColumnIndex("i_std"));
			dish_num += n;
		}
		c.close();
		db.close();
		// A zero total, including the case of no matching rows, yields an empty string rather than
		// null or "0".
		if(dish_num==0){
			return "";
		}
		// Whole totals print without decimals and others with two places: 1.5 + 1 = 2.5 gives
		// "2.50", while 2 + 1 = 3 gives "3" because 3 is not greater than (int) 3.
		int zh = (int) dish_num;
		if(dish_num>zh){
			DecimalFormat df   = new DecimalFormat("##0.00");
			number = df.format(dish_num);
		}else{
			number = zh+"";
		}
		
		return number;
	}
	
	/**
	 * Merges all of the current record's rows for c_id that are not i_std 2 into one OrderDish;
	 * with no matching rows it returns a new, unfilled OrderDish rather than null.
	 */
	public OrderDish queryOrderedDish(String c_id){
		
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
		
		Record_10Service r10s = new Record_10Service(mContext);
		String record_id = r10s.queryID("0");
		Cursor c = db.query(OrderDishOpenHelper.TABLE_NAME, OrderDishOpenHelper.TABLE_COLUMNS,
				" record_id=? and c_id=? and i_std <> 2", 
			new String[]{record_id,c_id}, null, null, null);
		
		OrderDish od = new OrderDish();
		float dish_num = 0;
		// Each pass overwrites every field, so the result keeps the last row's id, prices and
		// comments while dish_num holds the running sum: rows with f_quant 2 and 1 give dish_num 3
		// with the second row's other values.
		while(c.moveToNext()){
			
			String r_id = c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[1]));
			String _id = c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[0]));
			String dish_id = c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[2]));
			String dish_name = c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[3]));
			String dish_unit = c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[5]));
			float dish_price = c.getFloat(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[6]));
			float dish_all_price = c.getFloat(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[7]));
			String dish_bclass = c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[8]));
			String dish_class1 = c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[9]));
			String dish_cook = c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[10]));
			String dish_cata_add = c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[11]));
			float dish_add_price = c.getFloat(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[12]));
			String std = c.getString(c.getColumnIndex("i_std"));
			String dish_eng_name = c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[14]));
			String dish_comment = c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[15]));
			String dish_givecomment = c.getString(c.getColumnIndex("c_givecomment"));
 			
			float n =c.getFloat(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[4]));
			dish_num += n;
			
			od.set_id(_id);
			od.setRecord_id(r_id);
			od.setDish_id(dish_id);
			od.setDish_name(dish_name);
			od.setDish_num(dish_num);
			od.setDish_unit(dish_unit);
			od.setF_price(dish_price);
			od.setDish_all_price(dish_all_price);
			od.setDish_bclass(dish_bclass);
			od.setDish_class1(dish_class1);
			od.setDish_cook(dish_cook);
			od.setDish_cata_add(dish_cata_add);
			od.setDish_std(std);
			od.setDish_add_price(dish_add_price);
			od.setDish_eng_name(dish_eng_name);
			od.setDish_comment(dish_comment);
			od.setDish_givecomment(dish_givecomment);
			 
		}
		c.close();
		db.close();
		return od;
	}
	
	/**
	 * Same as queryDishNumber(String) but uses the record_id the caller passes instead of looking
	 * up order_num "0".
	 */
	public String queryDishNumber(String c_id,String record_id){
		
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
		String number = null;
		Cursor c = db.query(OrderDishOpenHelper.TABLE_NAME, new String[]{OrderDishOpenHelper.TABLE_COLUMNS[0],OrderDishOpenHelper.TABLE_COLUMNS[1],
				OrderDishOpenHelper.TABLE_COLUMNS[2],OrderDishOpenHelper.TABLE_COLUMNS[3],OrderDishOpenHelper.TABLE_COLUMNS[4]},
				" record_id=? and c_id=? ", 
			new String[]{record_id,c_id}, null, null, null);
		
		while(c.moveToNext()){
			number =c.getString(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[4]));
		}
		c.close();
		db.close();
		return number;
	}
	
	/**
	 * Sums f_quant for c_id under the given record without the i_std filter, reading each value
	 * with getInt, so the returned string never has decimals.
	 */
	public String queryAllDishNumber(String c_id,String record_id){
		
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
		String number = null;
		Cursor c = db.query(OrderDishOpenHelper.TABLE_NAME, new String[]{OrderDishOpenHelper.TABLE_COLUMNS[0],OrderDishOpenHelper.TABLE_COLUMNS[1],
				OrderDishOpenHelper.TABLE_COLUMNS[2],OrderDishOpenHelper.TABLE_COLUMNS[3],OrderDishOpenHelper.TABLE_COLUMNS[4]},
				" record_id=? and c_id=? ", 
			new String[]{record_id,c_id}, null, null, null);
		
		int n = 0;
		while(c.moveToNext()){
			n +=c.getInt(c.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[4]));
		}
		c.close();
		db.close();
		// A total of 0, including the case of no rows, leaves number null, whereas the
		// one-argument overload returns "" in that case.
		if(!"0".equals(""+n)){
			number = ""+n;
		}
		
		return number;
	}
	
	/**
	 * Maps each row matching the caller's where clause to its own OrderDish, in cursor order; an
	 * empty list means no match.
	 */
	public List<OrderDish> queryDish(String whereClause, String[] whereArgs){
		
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(OrderDishOpenHelper.TABLE_NAME,OrderDishOpenHelper.TABLE_COLUMNS,
				whereClause,whereArgs,null,null,null);
		
		List<OrderDish> ods = new ArrayList<OrderDish>();
		while(cursor.moveToNext()){
			OrderDish od = new OrderDish();
			String r_id = cursor.getString(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[1]));
			String _id = cursor.getString(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[0]));
			String dish_id = cursor.getString(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[2]));
			String dish_name = cursor.getString(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[3]));
			float dish_num = cursor.getFloat(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[4]));
			String dish_unit = cursor.getString(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[5]));
			float dish_price = cursor.getFloat(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[6]));
			float dish_all_price = cursor.getFloat(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[7]));
			String dish_bclass = cursor.getString(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[8]));
			String dish_class1 = cursor.getString(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[9]));
			String dish_cook = cursor.getString(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[10]));
			String dish_cata_add = cursor.getString(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[11]));
			float dish_add_price = cursor.getFloat(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[12]));
			String std = cursor.getString(cursor.getColumnIndex("i_std"));
			String dish_eng_name = cursor.getString(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[14]));
			String dish_comment = cursor.getString(cursor.getColumnIndex(OrderDishOpenHelper.TABLE_COLUMNS[15]));
			String dish_givecomment = cursor.getString(cursor.getColumnIndex("c_givecomment"));
 			
			od.set_id(_id);
			od.setRecord_id(r_id);
			od.setDish_id(dish_id);
			od.setDish_name(dish_name);
			od.setDish_num(dish_num);
			od.setDish_unit(dish_unit);
			od.setF_price(dish_price);
			od.setDish_all_price(dish_all_price);
			od.setDish_bclass(dish_bclass);
			od.setDish_class1(dish_class1);
			od.setDish_cook(dish_cook);
			od.setDish_cata_add(dish_cata_add);
			od.setDish_std(std);
			od.setDish_add_price(dish_add_price);
			od.setDish_eng_name(dish_eng_name);
			od.setDish_comment(dish_comment);
			od.setDish_givecomment(dish_givecomment);
			ods.add(od);
		}
		cursor.close();
		db.close();
		return ods;
	}
	
	/**
	 * Counts the rows of every record, not just the current one.
	 */
	public long getCount() {
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from "+OrderDishOpenHelper.TABLE_NAME, null);
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 获取当前餐台的点菜数量
	 * @param record_id
	 * @return
	 */
	public String getOrderNum(String record_id){
		// Sums f_quant for the given record and returns it as text.
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select sum("+OrderDishOpenHelper.TABLE_COLUMNS[4]+") from "+OrderDishOpenHelper.TABLE_NAME+" where record_id=? ;",
				new String[]{ record_id});
		cursor.moveToFirst();
		String result = "0";
		try {
			// Any exception while reading or trimming is printed, and whatever result holds at
			// that point is returned; it starts as "0".
			result = cursor.getString(0);
			int p = result.indexOf(".");
			if(p>0){
				// Trimming only runs when a decimal point exists: "2.50" becomes "2.5", and "3.0"
				// becomes "3." and then "3" once the next line removes the trailing point.
				result = result.replaceAll("0+?$", "");//去掉多余的0
				result = result.replaceAll("[.]$", "");//最后一个是点的删除 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 获取当前餐台的总价
	 * @param record_id
	 * @return
	 */
	public Float getTotalPrice(String record_id){
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
		// Sums dish_price, the per-line total, over the given record and reads the sum as a float.
		Cursor cursor = db.rawQuery("select sum("+OrderDishOpenHelper.TABLE_COLUMNS[7]+") from "+OrderDishOpenHelper.TABLE_NAME+" where record_id=? ;",
				new String[]{ record_id});
		cursor.moveToFirst();
		Float result = cursor.getFloat(0);
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * Counts rows rather than quantities for the current record, so two rows of quantity 3 give 2;
	 * getOrderNum(String) sums the quantities instead.
	 */
	public long getOrderNum(){
		Record_10Service r10s = new Record_10Service(mContext);
		String record_id = r10s.queryID("0");
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from "+OrderDishOpenHelper.TABLE_NAME+" where record_id=? ;",
				new String[]{ record_id});
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * Computes the same total as getTotalPrice(String) for the record found through order_num "0".
	 */
	public Float getTotalPrice(){
		Record_10Service r10s = new Record_10Service(mContext);
		String record_id = r10s.queryID("0");
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select sum("+OrderDishOpenHelper.TABLE_COLUMNS[7]+") from "+OrderDishOpenHelper.TABLE_NAME+" where record_id=? ;",
				new String[]{ record_id});
		cursor.moveToFirst();
		Float result = cursor.getFloat(0);
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * Removes the order rows of all records by dropping the table and rebuilding it empty with the
	 * helper's onCreate.
	 */
	public void dropDishTab(){
		SQLiteDatabase db = orderDishOpenHelper.getReadableDatabase();
    	db.execSQL("DROP TABLE IF EXISTS " + OrderDishOpenHelper.TABLE_NAME); 
    	orderDishOpenHelper.onCreate(db);
		db.close();
	}
	 
	 
}
