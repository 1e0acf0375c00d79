/*
 * Carries one row of five string columns through getters and setters, with no constructor,
 * validation or equality logic; unset fields read as null.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
  * 菜品做法表
 */
@SuppressWarnings("unused")
public class CookBean {
	private String c_id;
	private String c_cook;
	private String c_py;
	/**
	 * Held as text; callers must parse it before any calculation, and a null value would fail that
	 * parse.
	 */
	private String f_price;
	private String c_class;
	
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public String getC_cook() {
		return c_cook;
	}
	public void setC_cook(String c_cook) {
		this.c_cook = c_cook;
	}
	public String getC_py() {
		return c_py;
	}
	public void setC_py(String c_py) {
		this.c_py = c_py;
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
