/*
 * Holds timing values and packet-size constants; the body lengths are derived by subtracting
 * header lengths from the maximum packet length.
 */
package com.dortevel.ziwi.config;

import com.dortevel.ziwi.util.DataUtils;

/**
 * @ClassName: Const
 * @Description: 常用基本常量配置
 */
public final class Const {
	/**
	 *	每次写文件后的时间间隔
	 */
	public static final int DIV_PKG_TIME = 240;
	
	/**
	 *	非开始包发送完后所需的时间
	 */
	public static final int SHORT_PKG_TIME = 50;
	
	
	/**
	 *	长包等待重发时间
	 */
	public static final int ERR_REPEAT_PKG_TIME = 250;
	
	/**
	 * 	分包并写文件后,所等待时间
	 */
	public static final int SEND_DIV_PKG_TIME = DataUtils.calcInternel(150);
	
	public static final short PKG_MAX_LEN = 110;
	public static final short PKG_BROAD_COM_HEAD_LEN = 12;
	/**
	 * 110 - 12 = 98 body bytes per common packet; with the 90-byte start body, n packets hold at
	 * most (n-1)*98+90 bytes.
	 */
	public static final short PKG_BROAD_COM_BODY_LEN = PKG_MAX_LEN-PKG_BROAD_COM_HEAD_LEN;
	
	// 提醒包的默认读取缓冲长度
	public static final short READ_BUF_LEN = (Const.PKG_MAX_LEN + 2);
	
	public static final short MOD433_PKG_MAX_LEN = 110;
	public static final short PKG_SINGLE_HEAD_LEN = 8;
	
	public static final short PKG_START_PKG_LEN = 96;
	public static final short PKG_START_HEAD_LEN = 14;
	
	public static final short PKG_DATA_PKG_LEN = 101;
	public static final short PKG_DATA_HEAD_LEN = 9;
	
	public static final short PKG_BROAD_START_HEAD_LEN = 20;
	/**
	 * A start body of 90 bytes plus a 20-byte head gives the same 110-byte maximum.
	 */
	public static final short PKG_BROAD_START_BODY_LEN = 90;
}
