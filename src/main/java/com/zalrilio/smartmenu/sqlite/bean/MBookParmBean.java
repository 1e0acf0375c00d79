/*
 * Holds one record linking an i_mid to a c_id and a c_value, all strings, through independent
 * getters and setters.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
  * 菜谱参数表
 */
@SuppressWarnings("unused")
public class MBookParmBean {
	private String i_mid;
	private String c_id;
	/**
	 * Stored as given; a null or empty value is kept unchanged.
	 */
	private String c_value;
	
	public String getI_mid() {
		return i_mid;
	}
	public void setI_mid(String i_mid) {
		this.i_mid = i_mid;
	}
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public String getC_value() {
		return c_value;
	}
	public void setC_value(String c_value) {
		this.c_value = c_value;
	}

	
	
	
}
