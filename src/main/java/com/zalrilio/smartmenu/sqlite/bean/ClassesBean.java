/*
 * Holds one record of five string fields with plain getters and setters; fields start null, and no
 * value is validated or cross-checked against other records.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 菜品分类表
 */
@SuppressWarnings("unused")
public class ClassesBean {
	
	private String c_classid;
	private String c_class;
	private String c_eclass;
	/**
	 * Has the same name and type as the c_bid field in BClassesBean, but nothing here checks that
	 * a given value exists there.
	 */
	private String c_bid;
	private String c_ord;
	
	public String getC_classid() {
		return c_classid;
	}
	public void setC_classid(String c_classid) {
		this.c_classid = c_classid;
	}

	public String getC_class() {
		return c_class;
	}
	public void setC_class(String c_class) {
		this.c_class = c_class;
	}
	public String getC_eclass() {
		return c_eclass;
	}
	public void setC_eclass(String c_eclass) {
		this.c_eclass = c_eclass;
	}
	public String getC_bid() {
		return c_bid;
	}
	public void setC_bid(String c_bid) {
		this.c_bid = c_bid;
	}
	public String getC_ord() {
		return c_ord;
	}
	public void setC_ord(String c_ord) {
		this.c_ord = c_ord;
	}
}
