/*
 * Holds one record of three string fields, i_mid, c_name and dt_dt, with plain getters and setters
 * and no checks.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
  * 菜谱信息表
 */
@SuppressWarnings("unused")
public class MBookBean {
	private String i_mid;
	private String c_name;
	/**
	 * Text in whatever form the source supplied; no format is parsed or enforced.
	 */
	private String dt_dt;
	
	public String getI_mid() {
		return i_mid;
	}
	public void setI_mid(String i_mid) {
		this.i_mid = i_mid;
	}
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	public String getDt_dt() {
		return dt_dt;
	}
	public void setDt_dt(String dt_dt) {
		this.dt_dt = dt_dt;
	}

}
