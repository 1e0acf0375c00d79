/*
 * Holds app-wide constants: the log switch and tag, pieces of file names and request paths, and
 * storage paths.
 */
package com.zalrilio.smartmenu.constant;

/**
 * 全局常量表
 * 
 */
public class Constant {
	// 当前是否为调试版本
	public static final boolean IS_LOG_OPEN = true;

	// 日志调试使用TAG
	public static final String TAG = "TSM_MENU";

	// SN存储文件属性
	public static final String TSMSNO_NAME = ".tsmsno_";
	public static final String TSMSNO_EXTEN = ".sys";

	// 大小事件
	public static final String BIG_EVENTCK = "big";

	// 加事件
	public static final String ORDER_EVENTCK = "add";

	// 缓存路径请求使用
	public static final String HTTP_HEAD = "http://";
	public static final String HTTP_M = ":";
	public static final String RESQUEST_BASE = "/tsm/";
	/**
	 * Joins two compile-time constants, so it is itself a constant equal to "/tsm/pubxml/".
	 */
	public static final String RESQUEST_PJO = RESQUEST_BASE + "pubxml/";
	//图片存放地址
	public static final String TAIU_PIC_FILE = "/TSM_menu/";
	//临时文件存放地址
	public static final String TAIU_TEM_FILE = "/TSM_menu/tem/";
	//图片文件存放地址
	public static final String TAIU_PICTURE_FILE = "/TSM_menu/pic/";
	// 临时拷贝适合该硬件 tsm.so 库的路径 
	public static final String DATA_SO_PATH  = "/data/data/com.zalrilio.smartmenu/files/libtsm.so" ;
}
