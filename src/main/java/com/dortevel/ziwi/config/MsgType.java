package com.dortevel.ziwi.config;

/**
 * @ClassName: MsgType
 * @Description: 消息类型标识符
 */
public final class MsgType {
	/**
	 * 消息
	 */
	public static final int MSG = 1200;
	/**
	 * 连接
	 */
	public static final int CONN = 1201;
	/**
	 * 连接确认
	 */
	public static final int CONN_CONFIRM = 1202;
	/**
	 * 连接超时
	 */
	public static final int CONN_TIMEOUT = 1203;
	/**
	 * 断开连接
	 */
	public static final int DISCONN = 1204;
	/**
	 * 断开连接确认
	 */
	public static final int DISCONN_CONFIRM = 1205;
	/**
	 * 数据接收完成
	 */
	public static final int DATA_REC_FINISHED = 1206;
	/**
	 * 数据接收缺包
	 */
	public static final int DATA_REC_ERR = 1207;
	/**
	 * 数据接收响应
	 */
	public static final int DATA_REC_ACK = 1208;
	/**
	 * 数据接收超时
	 */
	public static final int DATA_REC_TIMEOUT = 1209;
	/**
	 * 数据错误
	 */
	public static final int DATA_ERR = 1210;
}
