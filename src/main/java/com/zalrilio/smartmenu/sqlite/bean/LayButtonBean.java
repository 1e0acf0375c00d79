/*
 * Describes one on-screen element with twenty-four string fields covering identifiers, text, file
 * names, flags, position, size, font, colour and event settings. Each field has an independent
 * getter and setter pair. No value is parsed, defaulted or validated, so a consumer must turn
 * position, size and flag text into usable values itself and must handle null for any field never
 * set.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
  *界面按钮表 
 */
@SuppressWarnings("unused")
public class LayButtonBean {
	private String i_mid;
	private String i_mpage;
	private String c_name;
	private String i_cataindex;
	/**
	 * c_text and c_texten are separate fields; setting one leaves the other unchanged.
	 */
	private String c_text;
	private String c_texten;
	/**
	 * Like the text pair above, c_filename and c_filenameen are stored independently of each
	 * other.
	 */
	private String c_filename;
	private String c_filenameen;
	/**
	 * Held as a string rather than a boolean, so the source's text is kept exactly as given; how
	 * it maps to a state is left to the reader of the bean.
	 */
	private String i_visible;
	/**
	 * Position and size are text. A layout consumer must parse each one: Integer.parseInt("120")
	 * yields 120, but an unset field is null, and Integer.parseInt(null) throws
	 * NumberFormatException.
	 */
	private String i_x;
	private String i_y;
	private String i_width;
	private String i_height;
	/**
	 * Also text, with the same parse-before-use rule as i_visible.
	 */
	private String i_enabled;
	private String c_facename;
	private String i_size;
	private String i_bold;
	private String i_italic;
	private String i_under;
	/**
	 * Stored as text; any conversion to a numeric value happens outside this class.
	 */
	private String i_txtcolor;
	private String i_backcolor;
	private String i_transparent;
	/**
	 * Kept only as text; this class never interprets or runs it.
	 */
	private String c_eventck;
	private String c_eventdk;
	
	/**
	 * Returns null until setI_mid is called. Callers that group records by i_mid or i_mpage
	 * compare strings, so "01" and "1" count as different keys.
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
	public String getI_cataindex() {
		return i_cataindex;
	}
	public void setI_cataindex(String i_cataindex) {
		this.i_cataindex = i_cataindex;
	}
	public String getC_text() {
		return c_text;
	}
	public void setC_text(String c_text) {
		this.c_text = c_text;
	}
	public String getC_texten() {
		return c_texten;
	}
	public void setC_texten(String c_texten) {
		this.c_texten = c_texten;
	}
	public String getC_filename() {
		return c_filename;
	}
	public void setC_filename(String c_filename) {
		this.c_filename = c_filename;
	}
	public String getC_filenameen() {
		return c_filenameen;
	}
	public void setC_filenameen(String c_filenameen) {
		this.c_filenameen = c_filenameen;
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
	public String getI_enabled() {
		return i_enabled;
	}
	public void setI_enabled(String i_enabled) {
		this.i_enabled = i_enabled;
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
