/*
 * Public-field holder for one optional category of a set meal; i_n is a float, so a count read as
 * 2 is held as 2.0.
 */
package com.zalrilio.smartmenu.ui.bean;

/**
 * 套餐的一个可选类别及其可选份数
 */
public class StdDmnKindBean {
	/** 类别id **/
	public String classesid;
	/** 类别名 **/
	public String classesname;
	/** 可选份数 **/
	public float i_n;

	public String getClassesid() {
		return classesid;
	}
}
