package com.dortevel.ziwi.broadcast;

/**
 * @ClassName: IBroad433Result
 */
public interface IBroad433Result {

	public final static int ERR_1 = 1;
	public final static int ERR_2 = 2;
	public final static int ERR_3 = 9;

	public final static int RECEIVE_DATA_TIMEOUT = 2;
	/**
	 * @Description: 接收成功
	 * @param orderId
	 * @param orderInfo
	 */
	public void receiveSuccess(String orderId, String orderInfo);

	/**
	 * @Description: 接收失败
	 */
	public void receiveError();

	/**
	 * @Description: 超时
	 */
	public void timeout(int what);
	
	/**
	 * @Description: 错误
	 * @param what 错误序列
	 * @param msg 错误信息
	 */
	public void error(int what, String msg);
	
	/**
	 * @Description: 信号强度
	 */
	public void recStrength(int rssi);
}
