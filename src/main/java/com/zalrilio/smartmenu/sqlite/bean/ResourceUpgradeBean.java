/*
 * Carries a resource's name, version and type as set by the caller, with getters provided for the
 * name and version; unset fields are null.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 资源（图片）名称、版本与类型
 */
public class ResourceUpgradeBean {

	private String c_name;
	private String c_ver;
	private String c_type;

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getC_ver() {
		return c_ver;
	}

	public void setC_ver(String c_ver) {
		this.c_ver = c_ver;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}
}
