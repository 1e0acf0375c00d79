/*
 * Holds one dept_row record without its _id, with a getter and setter for c_id, c_dept and c_code;
 * each field stays null until set.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 消费点（桌台区域），表 dept_row
 */
public class DeptRowBean {

	private String c_id;
	private String c_dept;
	private String c_code;

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_dept() {
		return c_dept;
	}

	public void setC_dept(String c_dept) {
		this.c_dept = c_dept;
	}

	public String getC_code() {
		return c_code;
	}

	public void setC_code(String c_code) {
		this.c_code = c_code;
	}
}
