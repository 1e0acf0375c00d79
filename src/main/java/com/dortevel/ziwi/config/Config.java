/*
 * Shared settings: a writable device flag, a file-output switch and file name, charset names and
 * four byte identifiers.
 */
package com.dortevel.ziwi.config;

/**
 * @ClassName: Config
 * @Description: 常用配置类
 */
public class Config {


	public static boolean isDeviceTypeSigned = true;
	
	public static final boolean IS_WRITE_SEND_DATA = false;
	public static final String WRITE_DATA_TO_FILE = "receive433.txt";
	
	/**
	 * BroadData433Deal decodes names, content and check codes with this charset.
	 */
	public static final String CHAR_SET_GBK = "GBK";
	public static final String CHAR_SET_UTF8 = "UTF-8";
	

	public static final byte AP_1 = (byte) 0xfa;
	public static final byte AP_2 = (byte) 0xfb;
	public static final byte PAD_1 = (byte) 0xfc;
	public static final byte PAD_2 = (byte) 0xfd;
}
