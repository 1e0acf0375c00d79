/*
 * Holds one wait_send row with a getter and setter per column; sno is an int here while the table
 * declares that column text, and _id is a String while the table's _id is an integer.
 */
package com.zalrilio.smartmenu.order.sqlite;

/**
 * wait_send 表的一行：一个待发送单号位
 */
public class WaitTableList {

	private String _id;
	private String order_num;
	private String table_id;
	private String status;
	private String number;
	private String cmht;
	/**
	 * Defaults to 0 until setSno is called, unlike the String fields, which stay null.
	 */
	private int sno;

	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getOrder_num() {
		return order_num;
	}
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	public String getTable_id() {
		return table_id;
	}
	public void setTable_id(String table_id) {
		this.table_id = table_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getCmht() {
		return cmht;
	}
	public void setCmht(String cmht) {
		this.cmht = cmht;
	}
	public int getSno() {
		return sno;
	}
	public void setSno(int sno) {
		this.sno = sno;
	}
}
