/*
 * Byte codes for packet types, which BroadData433Deal reads from byte 5 of each packet.
 */
package com.dortevel.ziwi.config;

/**
 * @ClassName: PkgType
 * @Description: 包类型标识符
 */
public final class PkgType {
	/**
	 * 数据
	 */
	public static final byte DATA = 0x00;
	/**
	 * 数据起始
	 */
	public static final byte DATA_START = 0x01;
	/**
	 * 数据结束
	 */
	public static final byte DATA_END = 0x02;
	/**
	 * 连接
	 */
	public static final byte CONN = 0x03;
	/**
	 * 连接确认
	 */
	public static final byte CONN_CONFIRM = 0x04;
	/**
	 * 断开连接
	 */
	public static final byte DISCONN = 0x05;
	/**
	 * 断开连接确认
	 */
	public static final byte DISCONN_CONFIRM = 0x06;
	/**
	 * 单包数据
	 */
	public static final byte SINGLE_PKG = 0x07;
	/**
	 * 提交数据
	 */
	public static final byte SUBMIT_PKG = 0x08;
	/**
	 * 数据确认包(ACK)
	 */
	public static final byte DATA_ACK = 0x09;

	/**
	 * BroadData433Deal handles only BROAD_START, BROAD_COM and DATA_ACK. Start packets with
	 * subtype 1 carry the header fields and a body, and subtype 9 carries signal strength.
	 */
	public static final byte BROAD_START = 0x5a;
	public static final byte BROAD_COM = 0x5b;
	public static final byte BROAD_END = 0x5f;
	
		public static final byte ACCESS_NET = 0x7e;
}
