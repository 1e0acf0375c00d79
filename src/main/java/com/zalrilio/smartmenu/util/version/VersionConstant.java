package com.zalrilio.smartmenu.util.version;

/**
 * 【判断升级需要的常量】
 * 
 */
public class VersionConstant {

	/**
	 * 自己http服务器版本描述文件的地址
	 */
	public static final String SERVER_URL = "http://update-server.example:8778/tsm/newapk/newapkversion.xml";
	/**
	 * 自己应用的包名（如果包名一样，就代表更新的是自己的应用）
	 */
	public static final String PACKAGE_NAME = "com.zalrilio.smartmenu";
}
