/*
 * Sends a text message over 433 MHz radio through one shared ZiwiCom client and reports the
 * outcome to the caller's Handler. sendZimiMessage copies the settings into static fields, builds
 * the message, picks the first channel and starts ZimiThread behind a modal spinner. The thread
 * calls sendData on one channel or on each listed channel in turn, keeps the reply in back, and
 * posts to uiHandler. uiHandler updates or closes the dialog and passes ACK_SUCCESS or F_443M_BACK
 * on. The thin wrappers dereference mZiwiClient, so getInstance must run before them.
 */
package com.zalrilio.smartmenu.zimi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.dialog.AdvancedSettingsPopup;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.LogX;
import com.dortevel.ziwi.tcp.ZiwiCom;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @File   Zimi433MUtil.java
 * @Description  433M通讯帮助类
 */
public class Zimi433MUtil {
	// 日志对象
	private static final Logger logger = LoggerFactory.getLogger();

	// 客户端Zime通信类
	private static ZiwiCom mZiwiClient = null;

	// 换行符
	private static final String _N_R = "\r\n";

	/**
	 * Sent by ZimiThread before each send attempt so the dialog shows the current channel.
	 */
	private static final int RUNONUITHREAD = 5003;

	/**
	 * Sent once by ZimiThread after the last attempt, so uiHandler can judge back and close the
	 * dialog.
	 */
	private static final int SEND_433M_RES = 5004;

	/** 发信道频率序号 */
	private static int ctime = 0;

	private static ZimiThread mFuncThread;

	/** 序列号 */
	private static String SNO;

	/** 应用上下文对象 */
	private static Context mContext;

	/**
	 * Caller's handler that gets the final success or failure message.
	 */
	private static Handler myMessageHandler;

	/**
	 * Channel setting, one channel digit per character, for example "358".
	 */
	private static String xindao;

	/**
	 * Reply from the latest sendData call; an empty string or "F" counts as failure.
	 */
	private static String back;

	private static String taiuMessage;

	/**
	 * Channel digit for the current or next attempt, taken from xindao.
	 */
	private static String xindaoid;

	/**
	 * Number of channel characters, set only when more than one channel is configured.
	 */
	private static int CHANEL_COUNT = 0;

	/** 多发信道 */
	private static boolean isDXD = false;

	/** 进度条 */
	private static ProgressDialog dialog;

	/**
	 * @方法：getInstance
	 * @描述: 获取zime_api类实例
	 * @参数: @return
	 * @返回值: ZiwiCom
	 */
	public static ZiwiCom getInstance() {
		// The client is built once with fixed arguments and reused on later calls.
		if (mZiwiClient == null) {
			mZiwiClient = new ZiwiCom("001", "0", 0, false);
			logger.debug("初始化mZiwiClient成功...");
		}
		return mZiwiClient;
	}

	public static void setSrc(String name) {
		mZiwiClient.setSrc(name);
	}

	public static void setDst(String name) {
		mZiwiClient.setDst(name);
	}

	public static void setChannel(int name) {
		mZiwiClient.setChannel(name);
	}

	public static void setRelay(boolean name) {
		mZiwiClient.setRelay(name);
	}

	public static String sendData(String name) {
		return mZiwiClient.sendData(name);
	}

	public static boolean isFinished() {
		return mZiwiClient.isFinished();
	}

	public static boolean isConnectedTimeout() {
		return mZiwiClient.isConnectedTimeout();
	}

	public static boolean isReceDataTimeout() {
		return mZiwiClient.isReceDataTimeout();
	}

	public static boolean isSentSuccessful() {
		return mZiwiClient.isSentSuccessful();
	}

	/**
	 * 
	 * @描述: 是否支持433M
	 * @参数：@return
	 * @返回值：boolean
	 */
	public static boolean isSupport433() {
		// The class lookup only checks that the platform's 433 MHz class can be loaded; when it
		// cannot, the result is false.
		try {
			Class.forName("android.net.signal433.Signal433Connection");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogX.e("TSM_MENU", "pad not support 433");
			return false;
		}
	}

	public static void sendZimiMessage(final Context sendcontext, final String inContent, final String sSNO, final Handler msg) {
		// 保存序列号与应用上下文对象
		Zimi433MUtil.mContext = sendcontext;
		Zimi433MUtil.SNO = sSNO;
		Zimi433MUtil.myMessageHandler = msg;

		// Stops before the client is touched, so a device without 433 MHz support never reaches
		// the wrapper calls.
		if (!isSupport433()) {
			AdvancedSettingsPopup.showNOZime433Dialog(mContext);
			return;
		}
		getInstance();
		Zimi433MUtil.setSrc(TaiuSettingsHelper.getZimeSRC(mContext)); // 本机地址
		Zimi433MUtil.setDst(TaiuSettingsHelper.getZimeED(mContext)); // 目标地址

		Zimi433MUtil.setRelay(TaiuSettingsHelper.getZimeZhongJi(mContext));// 中继状态
		Zimi433MUtil.xindao = TaiuSettingsHelper.getZimeChanel(mContext);

		// With source "12" the message starts "ZMY   12" and a CRLF, then the caller's content.
		taiuMessage = "ZMY " + processBlank(TaiuSettingsHelper.getZimeSRC(mContext)) + _N_R + inContent;
		logger.debug("ZIME433发送内容：" + taiuMessage);
		// For "358" multi-channel mode is on with 3 channels and "3" tried first; a single
		// character is used directly.
		if (xindao.length() > 1) {
			isDXD = true;
			CHANEL_COUNT = xindao.length();
			xindaoid = xindao.substring(0, 1);
		} else {
			isDXD = false;
			xindaoid = xindao;
		}

		int chanel;
		try {

			// A channel that does not parse falls back to channel 0.
			chanel = DataUtils.parserInt(xindaoid);
		} catch (NumberFormatException e) {
			chanel = 0;
			e.printStackTrace();
		}

		Zimi433MUtil.setChannel(chanel);// 信道选择 0-9
		// 判断是否支持433M
		if (isSupport433()) {
			// The thread's messages go to uiHandler's looper, which also reads the dialog assigned
			// just below.
			mFuncThread = new ZimiThread(); // 功能线程
			mFuncThread.start();

			dialog = new ProgressDialog(mContext);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("正在发送数据，请稍等...");
			dialog.setCancelable(false);
			dialog.show();
		} else {
			AdvancedSettingsPopup.showNOZime433Dialog(mContext);
		}

	}

	/**
	 * 补充空位
	 * @param str
	 * @return
	 */
	public static String processBlank(final String str) {
		String processStr;

		// Left-pads 2- or 3-character values to 4 characters ("12" becomes "  12"); other lengths
		// pass through.
		if (str.length() == 2) {
			processStr = "  " + str;
		} else if (str.length() == 3) {
			processStr = " " + str;
		} else {
			processStr = str;
		}

		return processStr;
	}

	/**
	 * 
	 * @描述: 获取流水号
	 * @参数：@return
	 * @返回值：String
	 */
	public static String getLsh() {
		String lsh = null;
		// The serial number is the current time of day, such as "14:05:09".
		SimpleDateFormat lshdateformat = new SimpleDateFormat("HH:mm:ss");
		Date lshnowdata = new Date(System.currentTimeMillis());
		lsh = lshdateformat.format(lshnowdata);
		return lsh;
	}

	/**
	 * 
	 * @描述: 获取433M流水号
	 * @参数：@param str
	 * @参数：@return
	 * @返回值：String
	 */
	public static String getStringMsg(final String stry) {
		// Returns the text of back between the first match of stry and the first
		// UDPUtil.decode("03") marker after it; null if back is null, stry or the marker is
		// missing, or nothing follows stry.
		String tel = null;
		if (back != null && back.contains(stry)) {
			int p = back.indexOf(stry) + stry.length();
			String txt = null;
			if (p < back.length()) {
				txt = back.substring(p);
			}
			if (txt != null && txt.indexOf(UDPUtil.decode("03")) >= 0)
				tel = txt.substring(0, txt.indexOf(UDPUtil.decode("03")));

		}
		return tel;
	}

	/**
	 * 
	 * @描述: 返回操作结果
	 * @参数：
	 * @返回值：String
	 */
	public static String getResultMsg() {
		String result = null;
		if (back != null) {
			// When the marker is missing indexOf gives -1, so p + 1 is 0 and the whole reply is
			// returned.
			int p = back.indexOf(UDPUtil.decode("04"));
			result = back.substring(p + 1);
		}
		return result;
	}

	/**
	 * 
	 * @描述: 获取长度
	 * @参数：@param strParameter
	 * @参数：@return
	 * @返回值：int
	 */
	public static int getLength(final String strParameter) {
		int temp_int = 0;
		String str_char = "";
		for (int i = 0; i < strParameter.length(); i++) {
			str_char = strParameter.substring(i, i + 1);
			// Counts only characters from U+0391 to U+FFE5; "ab中" gives 1.
			if (str_char.matches("[Α-￥]")) {
				temp_int = temp_int + 1;
			} else {
				temp_int = temp_int + 0;
			}
		}
		return temp_int;
	}

	static class ZimiThread extends Thread {
		public void run() {
			if (isDXD) {
				// ctime indexes the next untried channel. For "358", failures on 3 and 5 move to
				// "5" then "8" (ctime 3); a third failure breaks because ctime is not below 3.
				ctime = 1;
				logger.debug("ZIME433 值：" + (ctime < CHANEL_COUNT + 1));
				while (ctime < CHANEL_COUNT + 1) {
					uiHandler.sendEmptyMessage(RUNONUITHREAD);
					back = "";

					int chanel;
					try {

						chanel = DataUtils.parserInt(xindaoid);
					} catch (NumberFormatException e) {
						chanel = 0;
						e.printStackTrace();
					}

					Zimi433MUtil.setChannel(chanel);// 信道选择 0-9
					logger.debug("ZIME433发送信道：" + chanel);
					back = Zimi433MUtil.sendData(taiuMessage); // 原内容
					logger.debug("ZIME433返回值：" + back);
					LoggerFactory.getLogger().debug("ZIME433参数值：" + xindaoid + "  " + TaiuSettingsHelper.getZimeSRC(mContext) + "  "
							+ TaiuSettingsHelper.getZimeED(mContext));
					if (back.equals("")) {
						if (ctime < CHANEL_COUNT) {
							xindaoid = xindao.substring(ctime, ctime + 1);
							ctime++;
						} else {
							break;
						}
					} else if (back.equals("F")) {
						if (ctime < CHANEL_COUNT) {
							xindaoid = xindao.substring(ctime, ctime + 1);
							ctime++;
						} else {
							break;
						}
					} else {
						// Any other reply is taken as an answer and ends the channel loop.
						break;
					}
				}
				uiHandler.sendEmptyMessage(SEND_433M_RES);
			} else {
				// Single-channel path: one attempt on xindaoid, then the result is reported.
				uiHandler.sendEmptyMessage(RUNONUITHREAD);
				back = "";

				int channel;
				try {
					channel = DataUtils.parserInt(xindaoid);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					channel = 0;
				}
				Zimi433MUtil.setChannel(channel);// 信道选择 0-9

				logger.debug("ZIME433发送信道：" + channel);
				back = Zimi433MUtil.sendData(taiuMessage); // 原内容
				logger.debug("ZIME433返回值：" + back);
				uiHandler.sendEmptyMessage(SEND_433M_RES);
			}

		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that loads this class.
	 */
	private static Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message mMessage) {
			switch (mMessage.what) {
			case RUNONUITHREAD:
				dialog.setMessage("当前信道:" + xindaoid + "，正在发送数据，请稍等...");

				break;
			case SEND_433M_RES:
				// The dialog closes and the thread reference is cleared before the result is
				// judged.
				dialog.dismiss();
				// 线程不为空销毁线程
				if (mFuncThread != null) {
					mFuncThread.interrupt();
					mFuncThread = null;
				}
				// Any reply other than null, empty or "F" counts as success.
				if (back != null && !"".equals(back) && !"F".equals(back)) { // 有正确回馈
					// 判断线程是否为空意外退出时需要关闭线程
					if (mFuncThread != null) {
						mFuncThread.interrupt();
						mFuncThread = null;
					}
					Message msg = new Message();
					msg.what = ConstantCode.ACK_SUCCESS; // 成功
					myMessageHandler.sendMessage(msg);
				} else { // fail
					Message msg = new Message();
					msg.what = ConstantCode.F_443M_BACK; // 433m发送出错！
					myMessageHandler.sendMessage(msg);
				}
				break;
			}

		}

	};
}
