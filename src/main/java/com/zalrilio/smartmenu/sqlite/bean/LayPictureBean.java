/*
 * Describes one picture element with fourteen string fields, each with a getter and a setter. It
 * holds identifiers, c_col, a file name, a visibility flag, position, size, a transparency flag
 * and two event fields. No constructor, validation or equality logic is present, so unset fields
 * read as null, and two beans with equal values remain distinct objects.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
  *  界面图片表
 */
@SuppressWarnings("unused")
public class LayPictureBean {
	private String i_mid;
	private String i_mpage;
	private String c_name;
	private String i_cataindex;
	/**
	 * Free text, stored and returned without change.
	 */
	private String c_col;
	/**
	 * A file name as given by the source; no path check or existence check happens here.
	 */
	private String c_filename;
	private String i_visible;
	/**
	 * Text like all other fields; Integer.parseInt("300") yields 300, and a null value throws
	 * NumberFormatException at the caller.
	 */
	private String i_x;
	private String i_y;
	private String i_width;
	private String i_height;
	/**
	 * Held as a string, so the source's value is kept exactly and never turned into a boolean
	 * here.
	 */
	private String i_transparent;
	private String c_eventck;
	private String c_eventdk;
	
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

	/**
	 * The accessors are not in field-declaration order; each pair still touches only its own
	 * field, so the order has no effect.
	 */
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
	/**
	 * Same shape as the other accessors: returns whatever setC_col last stored, or null.
	 */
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
