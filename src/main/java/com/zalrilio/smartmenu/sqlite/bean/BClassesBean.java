/*
 * Holds one record of four string fields, written through setters and read through getters; each
 * field starts null and accepts any string, including null or empty. toString joins three of them
 * into one line of text.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 菜系表
 */
@SuppressWarnings("unused")
public class BClassesBean {
	
	private String c_bid;
	private String c_bclass;
	private String c_ord;
	private String c_eclass1;
	
	public String getC_bid() {
		return c_bid;
	}
	public void setC_bid(String c_bid) {
		this.c_bid = c_bid;
	}
	public String getC_bclass() {
		return c_bclass;
	}
	public void setC_bclass(String c_bclass) {
		this.c_bclass = c_bclass;
	}
	public String getC_ord() {
		return c_ord;
	}
	public void setC_ord(String c_ord) {
		this.c_ord = c_ord;
	}
	public String getC_eclass1() {
		return c_eclass1;
	}
	public void setC_eclass1(String c_eclass1) {
		this.c_eclass1 = c_eclass1;
	}
	@Override
	public String toString() {
		// String concatenation prints an unset field as the text null. c_eclass1 is left out, and
		// c_bid's value appears under the label c_id: with c_bid "1", c_ord "2" and c_bclass
		// unset, the result is c_id=1,c_bclass=null,c_ord=2.
		return "c_id="+c_bid+",c_bclass="+c_bclass+",c_ord="+c_ord;
	}
}
