/*
 * Holds one dish line entirely as strings, with fields named after order_dish columns such as
 * c_id, f_quant, f_price, i_std, c_comment and c_givecomment, plus f_priceadd and c_add, which
 * that table does not have. Values are stored exactly as given, with no parsing or checks.
 */
package com.zalrilio.smartmenu.order.sqlite;

public class WaitDish {

	private String c_id; 
	private String f_quant; 
	private String f_price; 
	private String f_priceadd; 
	private String c_comment;
	private String i_std;
	private String c_add;
	private String c_givecomment;
	
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public String getF_quant() {
		return f_quant;
	}
	public void setF_quant(String f_quant) {
		this.f_quant = f_quant;
	}
	public String getF_price() {
		return f_price;
	}
	public void setF_price(String f_price) {
		this.f_price = f_price;
	}
	public String getF_priceadd() {
		return f_priceadd;
	}
	public void setF_priceadd(String f_priceadd) {
		this.f_priceadd = f_priceadd;
	}
	public String getC_comment() {
		return c_comment;
	}
	public void setC_comment(String c_comment) {
		this.c_comment = c_comment;
	}
	public String getI_std() {
		return i_std;
	}
	public void setI_std(String i_std) {
		this.i_std = i_std;
	}
	public String getC_add() {
		return c_add;
	}
	public void setC_add(String c_add) {
		this.c_add = c_add;
	}
	public String getC_givecomment() {
		return c_givecomment;
	}
	public void setC_givecomment(String c_givecomment) {
		this.c_givecomment = c_givecomment;
	}
	
	
}
