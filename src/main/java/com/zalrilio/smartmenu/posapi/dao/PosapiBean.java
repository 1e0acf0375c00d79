/*
 * Holds one reply from the POS service as plain string fields. AskCMDDAO reads ssid to start
 * polling and err for failure dialogs, and forwards the whole bean to the caller on success. It is
 * filled either by the full constructor or by setters after the no-argument constructor.
 */
package com.zalrilio.smartmenu.posapi.dao;

/**
 * POSAPI参数类
 * 
 */
public class PosapiBean {

	// 交易结果
	private String rt;
	
	private String tb;

	// 错误信息
	private String err;
	
	// 会话标识，用于READ_REQ请求
	private String ssid;
	
	private String info;
	
	// 商家提交数据项目
	private String ino;
	
	// 订单交易次数
	private String nums;
	
	// 订单交易总金额
	private String amtall;
	
	// 订单交易新增总金额
	private String amtpay;
	
	private String billdata;
	
	private String prndata;

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getTb() {
		return tb;
	}

	public void setTb(String tb) {
		this.tb = tb;
	}

	/**
	 * Shown as the message of the dialog raised for ASK_CMD_FAIL and READ_REQ_FAIL.
	 */
	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}

	/**
	 * AskCMDDAO starts polling only when this is non-null and non-empty.
	 */
	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getIno() {
		return ino;
	}

	public void setIno(String ino) {
		this.ino = ino;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getAmtall() {
		return amtall;
	}

	public void setAmtall(String amtall) {
		this.amtall = amtall;
	}

	public String getAmtpay() {
		return amtpay;
	}

	public void setAmtpay(String amtpay) {
		this.amtpay = amtpay;
	}

	public String getBilldata() {
		return billdata;
	}

	public void setBilldata(String billdata) {
		this.billdata = billdata;
	}

	public String getPrndata() {
		return prndata;
	}

	public void setPrndata(String prndata) {
		this.prndata = prndata;
	}

	/**
	 * Arguments follow the field order. All of them are Strings, so swapped arguments still
	 * compile.
	 */
	public PosapiBean(String rt, String tb, String err, String ssid,
			String info, String ino, String nums, String amtall, String amtpay,
			String billdata, String prndata) {
		super();
		this.rt = rt;
		this.tb = tb;
		this.err = err;
		this.ssid = ssid;
		this.info = info;
		this.ino = ino;
		this.nums = nums;
		this.amtall = amtall;
		this.amtpay = amtpay;
		this.billdata = billdata;
		this.prndata = prndata;
	}

	/**
	 * Leaves every field null until its setter is called.
	 */
	public PosapiBean() {
	}

	
}
