/*
 * Describes one image element with sixteen string fields. It has the same fields as LayPictureBean
 * plus i_index and c_id, but shares no type with it, so code handling both must copy values field
 * by field. Every field starts null and is set without validation.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/***
 * 首页广告表
 */
@SuppressWarnings("unused")
public class MPage4ImageBean {
	private String i_mid;
	private String i_mpage;
	/**
	 * Held as text, so ordering by it compares characters: "10" sorts before "2" unless the value
	 * is parsed first.
	 */
	private String i_index;
	/**
	 * Stored without any check that a record with this value exists elsewhere.
	 */
	private String c_id;
	private String c_name;
	private String i_visible;
	/**
	 * Position and size are strings that the consumer must parse; a null field fails that parse.
	 */
	private String i_x;
	private String i_y;
	private String i_width;
	private String i_height;
	private String i_transparent;
	private String c_eventck;
	private String c_eventdk;
	private String c_filename;
	private String c_col;
	private String i_cataindex;
	
	public String getI_mid() {
		return i_mid;
	}
	public void setI_mid(String i_mid) {
		this.i_mid = i_mid;
	}
	public String getI_mpage() {
		return i_mpage;
	}
	public void setI_mpage(String i_mpage) {
		this.i_mpage = i_mpage;
	}
	/**
	 * Returns the stored string or null; no default index is supplied.
	 */
	public String getI_index() {
		return i_index;
	}
	public void setI_index(String i_index) {
		this.i_index = i_index;
	}
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	public String getI_visible() {
		return i_visible;
	}
	public void setI_visible(String i_visible) {
		this.i_visible = i_visible;
	}
	public String getI_x() {
		return i_x;
	}
	public void setI_x(String i_x) {
		this.i_x = i_x;
	}
	public String getI_y() {
		return i_y;
	}
	public void setI_y(String i_y) {
		this.i_y = i_y;
	}
	public String getI_width() {
		return i_width;
	}
	public void setI_width(String i_width) {
		this.i_width = i_width;
	}
	public String getI_height() {
		return i_height;
	}
	public void setI_height(String i_height) {
		this.i_height = i_height;
	}
	public String getI_transparent() {
		return i_transparent;
	}
	public void setI_transparent(String i_transparent) {
		this.i_transparent = i_transparent;
	}
	public String getC_eventck() {
		return c_eventck;
	}
	public void setC_eventck(String c_eventck) {
		this.c_eventck = c_eventck;
	}

	public String getC_filename() {
		return c_filename;
	}
	public void setC_filename(String c_filename) {
		this.c_filename = c_filename;
	}
	public String getC_eventdk() {
		return c_eventdk;
	}
	public void setC_eventdk(String c_eventdk) {
		this.c_eventdk = c_eventdk;
	}
	public String getC_col() {
		return c_col;
	}
	public void setC_col(String c_col) {
		this.c_col = c_col;
	}
	public String getI_cataindex() {
		return i_cataindex;
	}
	public void setI_cataindex(String i_cataindex) {
		this.i_cataindex = i_cataindex;
	}
}
