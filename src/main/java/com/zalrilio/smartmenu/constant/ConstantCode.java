/*
 * Gathers int codes, several of them used as Message.what values between worker code and Handlers,
 * grouped by the source that sends them, plus a few shared flags and strings; Send433M reports its
 * result with F_443M_BACK or ACK_SUCCESS.
 */
package com.zalrilio.smartmenu.constant;

/**
 * 全局常量表
 * 
 */
public class ConstantCode {
	/**
	 * 远程服务相关常量
	 */
	// 请求数据为空
	public static final int PARSER_ERR = 403;
	public static final int NETWORK_ERROR_ID = 404;
	// 图片获取成功
	public static final int GET_PAD_SUCCESSED = 80001;
	// 账单获取成功
	public static final int GET_VIEW_BILL_SUCCESSED = 80002;
	// 固清获取成功
	public static final int GET_GUQING_SUCCESSED = 80003;
	// 台态信息获取成功
	public static final int GET_TABLE_CONDITION_SUCCESSED = 80004;
	//获取排班信息成功
	public static final int GET_SCHEDULE_SUCCESSED = 80005;
	
	/*****************************PoS返回信号对应编码*******************************************************************/
	// 联网通信成功
	public static final int POSAPI_SUCCESS = 20200;
	// 联网通信失败
	public static final int POSAPI_ERROR_ID = 4004;
	// 联网请求数据为空 	
	public static final int POSAPI_PARSER_ERR = 4003;
	/*****************************433M返回消息对应编码*******************************************************************/
	// 联网通信失败
	public static final int ACK_FAILT = 440404;
	// 联网数据获取失败
	public static final int ACK_DATA_FAILT = 440403;
	// 联网通信成功
	public static final int ACK_SUCCESS = 440202;
	// 433M发送返回F（失败）
	public static final int F_443M_BACK = 440407;
	/*****************************程序升级返回信号*******************************************************************/
	public static final int SKIP_ACTIVITY = 90000;//没有最新版本
	public static final int VERSION_INFO = 90001;//版本信息
	public static final int UPDATA_CLIENT = 90002;//更新版本
	public static final int APK_DOWNLOAD = 90003;//下载APK
	/**
	 * Sent by DownLaodUtils.universalDownload when a download finishes, with the DownLoadItem in
	 * obj.
	 */
	public static final int REFLASH_DOWNLOADING = 90004;
	/**
	 * Sent by universalDownload for each progress callback, with the downloaded size in arg1.
	 */
	public static final int REFLASH_PROGRESS = 90005;
	/**
	 * Sent by downloadVerTableXML on completion, with the item in obj.
	 */
	public static final int DOWNLOADING_VER_TABLE_XML = 90006;//下载VerTable.xml
	/**
	 * Sent by downloadBaseTableXML on completion, with the item in obj.
	 */
	public static final int DOWNLOADING_BASE_TABLE_XML = 90007;//下载BaseTable.xml
	public static final int LOCAL_MENU = 90007;
	public static final int CHANGE_BCLASSES = 90008;
	public static final int OPEN_BASE_MENU = 90009;
	// 用于判断与更新程序服务器的网络链接是否打开
	public static boolean isGoOnLoading = true;
	
	/**
	 * An intent action string rather than a message code.
	 */
	public static final String ACTION_RESTART = "android.taiu.action.RESTART";
}
