/*
 * Describes one on-screen text element with twenty-two string fields. It shares the identifier,
 * position, size, font, colour and event fields of LayButtonBean, but has c_col, c_txt and i_align
 * where that class has its text, file name and i_enabled fields. The two classes share no common
 * type. Every field has a getter and a setter, starts null, and is stored without parsing or
 * validation.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
  *  界面标签表
 */
@SuppressWarnings("unused")
public class LayLabelBean {
	private String i_mid;
	private String i_mpage;
	private String c_name;
	/**
	 * Free text with no format checked here; only its getter and setter touch it.
	 */
	private String c_col;
	private String i_cataindex;
	private String c_txt;
	private String i_visible;
	/**
	 * Coordinates and sizes arrive as strings; Integer.parseInt("40") gives 40, while a null or
	 * non-numeric value throws NumberFormatException at the caller.
	 */
	private String i_x;
	private String i_y;
	private String i_width;
	private String i_height;
	/**
	 * Text like the other i_ fields; the class does not restrict it to any set of values.
	 */
	private String i_align;
	private String c_facename;
	private String i_size;
	/**
	 * Style fields are strings too; nothing here reduces them to true or false.
	 */
	private String i_bold;
	private String i_italic;
	private String i_under;
	private String i_txtcolor;
	private String i_backcolor;
	private String i_transparent;
	/**
	 * Event fields hold text only and are never interpreted by this class.
	 */
	private String c_eventck;
	private String c_eventdk;
	/**
	 * Getter returns the stored reference, null until setI_mid runs.
	 */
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
	public String getC_txt() {
		return c_txt;
	}
	public void setC_txt(String c_txt) {
		this.c_txt = c_txt;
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
	public String getI_align() {
		return i_align;
	}
	public void setI_align(String i_align) {
		this.i_align = i_align;
	}
	public String getC_facename() {
		return c_facename;
	}
	public void setC_facename(String c_facename) {
		this.c_facename = c_facename;
	}
	public String getI_size() {
		return i_size;
	}
	public void setI_size(String i_size) {
		this.i_size = i_size;
	}
	public String getI_bold() {
		return i_bold;
	}
	public void setI_bold(String i_bold) {
		this.i_bold = i_bold;
	}
	public String getI_italic() {
		return i_italic;
	}
	public void setI_italic(String i_italic) {
		this.i_italic = i_italic;
	}
	public String getI_under() {
		return i_under;
	}
	public void setI_under(String i_under) {
		this.i_under = i_under;
	}
	public String getI_txtcolor() {
		return i_txtcolor;
	}
	public void setI_txtcolor(String i_txtcolor) {
		this.i_txtcolor = i_txtcolor;
	}
	public String getI_backcolor() {
		return i_backcolor;
	}
	public void setI_backcolor(String i_backcolor) {
		this.i_backcolor = i_backcolor;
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
	public String getC_eventdk() {
		return c_eventdk;
	}
	public void setC_eventdk(String c_eventdk) {
		this.c_eventdk = c_eventdk;
	}
}
