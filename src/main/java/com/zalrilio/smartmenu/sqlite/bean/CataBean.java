/*
 * Holds one record of nineteen string fields, each reached through a matching getter and setter
 * pair. The class enforces no rule between fields: nothing ties c_classid to another record, and
 * f_price and f_pricem are stored independently. Any field never set stays null, so every reader
 * must allow for null in every column.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 菜品信息表
 *
 */
@SuppressWarnings("unused")
public class CataBean {
	private String c_id;
	private String c_desc;
	private String c_py;
	private String c_unit;
	/**
	 * Text, not a number, so ordering compares characters: "10" sorts before "9.90" because '1'
	 * precedes '9'. Sort or sum only after parsing.
	 */
	private String f_price;
	private String c_classid;
	private String c_edesc;
	private String c_exp;
	private String c_eexp;
	private String c_pic;
	private String c_picbig;
	private String c_audfile;
	private String c_vidfile;
	/**
	 * Stored as whatever text the source supplied; no format is parsed or checked here.
	 */
	private String dt_new;
	private String i_ptype;
	private String i_hot;
	private String c_comment;
	private String i_std;
	/**
	 * Independent of f_price; neither setter reads or changes the other field.
	 */
	private String f_pricem;
	
	public String getC_id() {
		return c_id;
	}
	/**
	 * Accepts null or a value already used by another instance. Because equals and hashCode are
	 * not overridden, two beans holding the same c_id are still distinct objects in a set or map.
	 */
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	/**
	 * Returns null until setI_std has been called on this instance.
	 */
	public String getI_std() {
		return i_std;
	}
	public void setI_std(String i_std) {
		this.i_std = i_std;
	}
	public String getC_desc() {
		return c_desc;
	}
	public void setC_desc(String c_desc) {
		this.c_desc = c_desc;
	}
	public String getC_py() {
		return c_py;
	}
	public void setC_py(String c_py) {
		this.c_py = c_py;
	}
	public String getC_unit() {
		return c_unit;
	}
	public void setC_unit(String c_unit) {
		this.c_unit = c_unit;
	}
	public String getF_price() {
		return f_price;
	}
	public void setF_price(String f_price) {
		this.f_price = f_price;
	}
	public String getC_classid() {
		return c_classid;
	}
	public void setC_classid(String c_classid) {
		this.c_classid = c_classid;
	}
	public String getC_edesc() {
		return c_edesc;
	}
	public void setC_edesc(String c_edesc) {
		this.c_edesc = c_edesc;
	}
	public String getC_exp() {
		return c_exp;
	}
	public void setC_exp(String c_exp) {
		this.c_exp = c_exp;
	}
	public String getC_eexp() {
		return c_eexp;
	}
	public void setC_eexp(String c_eexp) {
		this.c_eexp = c_eexp;
	}
	public String getC_pic() {
		return c_pic;
	}
	public void setC_pic(String c_pic) {
		this.c_pic = c_pic;
	}
	public String getC_picbig() {
		return c_picbig;
	}
	public void setC_picbig(String c_picbig) {
		this.c_picbig = c_picbig;
	}
	public String getC_audfile() {
		return c_audfile;
	}
	public void setC_audfile(String c_audfile) {
		this.c_audfile = c_audfile;
	}
	public String getC_vidfile() {
		return c_vidfile;
	}
	public void setC_vidfile(String c_vidfile) {
		this.c_vidfile = c_vidfile;
	}
	public String getDt_new() {
		return dt_new;
	}
	public void setDt_new(String dt_new) {
		this.dt_new = dt_new;
	}
	public String getI_ptype() {
		return i_ptype;
	}
	public void setI_ptype(String i_ptype) {
		this.i_ptype = i_ptype;
	}
	public String getI_hot() {
		return i_hot;
	}
	public void setI_hot(String i_hot) {
		this.i_hot = i_hot;
	}
	public String getC_comment() {
		return c_comment;
	}
	public void setC_comment(String c_comment) {
		this.c_comment = c_comment;
	}
	public String getF_pricem() {
		return f_pricem;
	}
	public void setF_pricem(String f_pricem) {
		this.f_pricem = f_pricem;
	}
	
}
