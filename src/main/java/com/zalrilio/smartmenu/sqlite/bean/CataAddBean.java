/*
 * Carries one row of five string columns through plain getters and setters. No constructor is
 * declared, so an instance starts with every field null, and each setter fills its own field
 * without depending on the others or on call order.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 菜品加料表
 */
@SuppressWarnings("unused")
public class CataAddBean {
	private String c_id;
	private String c_add;
	/**
	 * Kept as text, so any arithmetic must parse it first, for example new BigDecimal("12.50"). A
	 * null stored here passes through unchanged, and parsing it would throw.
	 */
	private String f_price;
	private String c_ord;
	private String c_class;
	

	public String getC_ord() {
		return c_ord;
	}
	public void setC_ord(String c_ord) {
		this.c_ord = c_ord;
	}
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public String getC_add() {
		return c_add;
	}
	public void setC_add(String c_add) {
		this.c_add = c_add;
	}
	public String getF_price() {
		return f_price;
	}
	public void setF_price(String f_price) {
		this.f_price = f_price;
	}
	public String getC_class() {
		return c_class;
	}
	public void setC_class(String c_class) {
		this.c_class = c_class;
	}
}
