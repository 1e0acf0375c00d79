/*
 * Holds one shared string constant, CHANGE_PAGE_ACTION.
 */
package com.zalrilio.smartmenu.constant;

public class ConstantAction {
	
	/**
	 * 跳转固定页面
	 */
	public static final String CHANGE_PAGE_ACTION = "change_page";

}
