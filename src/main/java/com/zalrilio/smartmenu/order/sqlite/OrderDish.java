/*
 * Holds one row of the order_dish table as Java values, filled by OrderDishService when it reads
 * rows back. Field names differ from the column names: dish_num comes from f_quant, dish_all_price
 * from dish_price, dish_std from i_std, dish_add_price from add_price, and the other dish_*
 * strings come from the matching c_* columns. Every column is stored as text, so the quantity and
 * price fields are converted to float when the service reads them.
 */
package com.zalrilio.smartmenu.order.sqlite;

//订单详情
public class OrderDish {
	  private String  _id ;
	  private String record_id  ;
	  private String dish_id    ;
	  private String dish_name ;
	  /**
	   * Quantity: in queryOrderedDish this is the running total of f_quant over all matching rows,
	   * while queryDish stores each row's own value.
	   */
	  private float dish_num  ;
	  private String dish_unit ;
	  private float f_price  ;
	  /**
	   * Read from the dish_price column, which OrderDishService sums per record_id to get a
	   * record's total price.
	   */
	  private float dish_all_price ;
	  private String dish_bclass  ;
	  private String dish_class1 ;
	  private String dish_cook;
	  private String dish_cata_add  ;
	  private float dish_add_price  ;
	  /**
	   * Raw text of the i_std column; the service queries that filter on it drop rows where it
	   * equals 2.
	   */
	  private String dish_std;
	  private String dish_eng_name ;
	  private String dish_comment  ;
	  private String dish_givecomment;
	  /**
	   * Starts at 0; the readers in OrderDishService fill dish_std and leave this field at its
	   * default.
	   */
	  private int isSTD = 0;
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getRecord_id() {
		return record_id;
	}
	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}
	public String getDish_id() {
		return dish_id;
	}
	public void setDish_id(String dish_id) {
		this.dish_id = dish_id;
	}
	public String getDish_name() {
		return dish_name;
	}
	public void setDish_name(String dish_name) {
		this.dish_name = dish_name;
	}
	public String getDish_unit() {
		return dish_unit;
	}
	public void setDish_unit(String dish_unit) {
		this.dish_unit = dish_unit;
	}
	public float getDish_num() {
		return dish_num;
	}
	public void setDish_num(float dish_num) {
		this.dish_num = dish_num;
	}
	public float getF_price() {
		return f_price;
	}
	public void setF_price(float f_price) {
		this.f_price = f_price;
	}
	
	public float getDish_all_price() {
		return dish_all_price;
	}
	public void setDish_all_price(float dish_all_price) {
		this.dish_all_price = dish_all_price;
	}
	public String getDish_bclass() {
		return dish_bclass;
	}
	public void setDish_bclass(String dish_bclass) {
		this.dish_bclass = dish_bclass;
	}
	public String getDish_class1() {
		return dish_class1;
	}
	public void setDish_class1(String dish_class1) {
		this.dish_class1 = dish_class1;
	}
	public String getDish_cook() {
		return dish_cook;
	}
	public void setDish_cook(String dish_cook) {
		this.dish_cook = dish_cook;
	}
	public String getDish_cata_add() {
		return dish_cata_add;
	}
	public void setDish_cata_add(String dish_cata_add) {
		this.dish_cata_add = dish_cata_add;
	}
	public float getDish_add_price() {
		return dish_add_price;
	}
	public void setDish_add_price(float dish_add_price) {
		this.dish_add_price = dish_add_price;
	}
	public String getDish_std() {
		return dish_std;
	}
	public void setDish_std(String dish_std) {
		this.dish_std = dish_std;
	}
	public String getDish_eng_name() {
		return dish_eng_name;
	}
	public void setDish_eng_name(String dish_eng_name) {
		this.dish_eng_name = dish_eng_name;
	}
	
	public String getDish_comment() {
		return dish_comment;
	}
	public void setDish_comment(String dish_comment) {
		this.dish_comment = dish_comment;
	}
	
	public String getDish_givecomment() {
		return dish_givecomment;
	}
	public void setDish_givecomment(String dish_givecomment) {
		this.dish_givecomment = dish_givecomment;
	}
	public int getIsSTD() {
		return isSTD;
	}
	public void setIsSTD(int isSTD) {
		this.isSTD = isSTD;
	}
	
	
}
