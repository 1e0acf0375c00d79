/*
 * Pairs two string fields, c_name and i_kitchen, each with a getter and a setter and no checks.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
  * 厨房定义表
 */
@SuppressWarnings("unused")
public class KitRoom {
	private String c_name;
	private String i_kitchen;
	
	public String getI_kitchen() {
		return i_kitchen;
	}
	public void setI_kitchen(String i_kitchen) {
		this.i_kitchen = i_kitchen;
	}
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	
}
