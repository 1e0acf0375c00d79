/*
 * Holds a category's ID, name and number as plain fields with getters and setters and no other
 * logic.
 */
package com.zalrilio.smartmenu.ui;

public class Cat_Category {
	
	private String cat_category_ID;
	
	private String cat_category_name;
	
	private int cat_category_No;

	public String getCat_category_ID() {
		return cat_category_ID;
	}

	public int getCat_category_No() {
		return cat_category_No;
	}

	public String getCat_category_name() {
		return cat_category_name;
	}

	public void setCat_category_ID(String cat_category_ID) {
		this.cat_category_ID = cat_category_ID;
	}

	public void setCat_category_No(int cat_category_No) {
		this.cat_category_No = cat_category_No;
	}

	public void setCat_category_name(String cat_category_name) {
		this.cat_category_name = cat_category_name;
	}
	
}
