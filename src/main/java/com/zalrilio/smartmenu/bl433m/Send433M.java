/*
 * Sends one protocol string over the 433M path on a background thread while a blocking spinner
 * dialog is shown, then reports success or failure to the caller's Handler. sendTaiuMessage copies
 * its arguments and the saved settings into static fields, and starts FuncThread only when
 * AdvancedSettingsPopup.set433MComm returns true. FuncThread tries the characters of xindao in
 * turn as the channel id and stores the reply in back, then posts SEND_433M_RES to uiHandler,
 * which maps back to F_443M_BACK or ACK_SUCCESS. All state is static and shared, so calls must not
 * overlap, and getStringMsg and getResultMsg read the last reply.
 */
package com.zalrilio.smartmenu.bl433m;

import BL.WX;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.dialog.AdvancedSettingsPopup;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发送433M模块信号操作类
 */

public class Send433M {
	
	/**
	 * Function: 发送433M信号
	 * 
	 * @param context
	 * @param taiuMessage
	 *            发送的协议信号
	 * @param sno
	 *            发送的协议信号对应用户SN
	 * @param mHandler
	 *            消息机制句柄
	 */
	public static void sendTaiuMessage(Context context, String taiuMessage, String sno,
			Handler mHandler) {
		Send433M.taiuMessage = taiuMessage;
		Send433M.mContext = context;
		Send433M.SNO = sno;
		Send433M.myMessageHandler = mHandler;

		if (AdvancedSettingsPopup.set433MComm(context)) {
			ALL_TIME = TaiuSettingsHelper.getCommTime(Send433M.mContext); // 433M发送等待超时总时间
			
			jiqihao = TaiuSettingsHelper.getDeviecsNum(Send433M.mContext);
			xindao = TaiuSettingsHelper.getXindao(Send433M.mContext);
			// With several characters in xindao the total wait is split evenly per channel by
			// integer division, e.g. ALL_TIME 10 with a three-character xindao gives CHANEL_COUNT
			// 3 and TIME 3; a single character gets the whole ALL_TIME.
			if (xindao.length() > 1) {
				isDXD = true;
				CHANEL_COUNT = xindao.length();
				TIME = ALL_TIME / xindao.length();
				
				// Only the first character is the starting channel; FuncThread moves on to the
				// later characters by index.
				xindaoid = xindao.substring(0, 1);
			} else {
				isDXD = false;
				xindaoid = xindao;
				
				TIME = ALL_TIME;
			}

			// pindian becomes "1" or "0" and sits between xindaoid and jiqihao in the string
			// FuncThread passes to WX.Start.
			if (TaiuSettingsHelper.isNewPinDian(Send433M.mContext)) {
				pindian = "1";
			} else {
				pindian = "0";
			}
			// The user cannot cancel the dialog; it is dismissed only at the end of
			// FuncThread.run, on every path through it.
			dialog = new ProgressDialog(Send433M.mContext);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("正在发送数据，请稍等...");
			dialog.setCancelable(false);
			dialog.show();

			// mFuncThread is kept so that uiHandler can interrupt and drop it once the result
			// arrives.
			mFuncThread = new FuncThread();
			mFuncThread.start();
		} else {
			AdvancedSettingsPopup.showNO433SoDialog(Send433M.mContext);
		}

	}
	
	private static Context mContext;
	private static ProgressDialog dialog;
	private static String taiuMessage;
	private static String SNO;
	private static String pindian;
	private static String xindao;		//信道
	private static String xindaoid;		//信道id
	private static String jiqihao;		//机器号
	private static int ctime;
	private static int TIME;
	private static int ALL_TIME;
	private static String back;
	private static boolean isDXD ;			//是否多信道发送
	private static int CHANEL_COUNT ;		//几个信道
	
	private static FuncThread mFuncThread;
	private static Handler myMessageHandler;
	
	/**
	 * 更新对话框中显示的当前信道
	 */
	private static final int RUNONUITHREAD = 5001;
	/**
	 * 发送结束，将结果通知调用方
	 */
	private static final int SEND_433M_RES = 5002;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes Send433M,
	 * and handleMessage touches the dialog, so that thread must be the UI thread.
	 */
	private static Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RUNONUITHREAD:
				// xindaoid is read when the message is handled, so the text shows whichever
				// channel is current at that moment.
				dialog.setMessage("当前信道:"+xindaoid+"，正在发送数据，请稍等...");
				break;
			// Posted once per send, after the dialog has been dismissed.
			case SEND_433M_RES:
				if (mFuncThread != null) {
					mFuncThread.interrupt();
					mFuncThread = null;
				}
				// "F" or no reply ("") counts as failure.
				if (back.equals("F") || back.equals("")) {
					Message m = new Message();
					m.what = ConstantCode.F_443M_BACK;
					myMessageHandler.sendMessage(m);
				} else {
					if (mFuncThread != null) {
						mFuncThread.interrupt();
						mFuncThread = null;
					}
					Message m = new Message();
					m.what = ConstantCode.ACK_SUCCESS;
					myMessageHandler.sendMessage(m);
				}
				break;
			}
		}
	};

	/**
	 * 调用功能函数线程
	 */
	static class FuncThread extends Thread {
		public void run(){
			// back starts as "F" so that a send where WX.Start never returns 1 is reported as
			// failure.
			back = "F";
			if(isDXD)
			{	
				// ctime is the 1-based attempt number and also the index of the next channel
				// character: with xindao "123", a failed or empty reply on "1" sets xindaoid to
				// "2" and ctime to 2, then "3" and 3, and a third failure breaks because ctime
				// equals CHANEL_COUNT.
				ctime = 1;
				
				while (true) {			
					if (ctime < CHANEL_COUNT+1 ) {
						if(WX.Start(xindaoid+pindian+jiqihao) == 1)				//开启串口
						{
							uiHandler.sendEmptyMessage(RUNONUITHREAD);							//发送更换信道消息
							back = "";
							// The length argument counts each character matched by getLength
							// twice, e.g. a four-character message with two matched characters
							// passes 6.
							back = WX.Func(48, taiuMessage, taiuMessage.length()+getLength(taiuMessage), TIME, SNO);			//发送数据
							WX.Stop();																							//关闭串口
							if (!back.equals("")){										
								// Any non-empty reply other than "F" ends the loop and stays in
								// back as the result.
								if(back.equals("F")&&ctime<CHANEL_COUNT){ //发送失败，切换下一个信道
									xindaoid = xindao.substring(ctime, ctime+1);
									ctime++;
								}
								else
								{
									break;
								}
							} else {
								if(ctime<CHANEL_COUNT){ 	//未收到消息，切换下一个信道
									xindaoid = xindao.substring(ctime, ctime + 1);
									ctime++;
								}
								else
								{
									break;
								}
							}
						}else{
							// If WX.Start fails on a later channel the loop stops and back keeps
							// the previous attempt's reply.
							break;
						}
					}else{
						break;
					}
				}
				
				WX.Stop();
				dialog.dismiss();
				uiHandler.sendEmptyMessage(SEND_433M_RES);
			}else
			{
				// With a single channel there is one attempt, waiting the whole ALL_TIME.
				if(WX.Start(xindaoid+pindian+jiqihao) == 1)			//开启串口
				{
					uiHandler.sendEmptyMessage(RUNONUITHREAD);
					back = "";
					back = WX.Func(48, taiuMessage, taiuMessage.length()+getLength(taiuMessage), TIME, SNO);			//发送数据
					WX.Stop();																							//关闭串口
				}
				dialog.dismiss();
				uiHandler.sendEmptyMessage(SEND_433M_RES);
			}
		}
	}

	/**
	 * 统计中文字符的个数，与字符串长度相加即为中文按两个长度计算的总长度
	 * 
	 * @param value
	 * @return
	 */
	public static int getLength(String value) {
		int valueLength = 0;
		// Each character from U+0391 to U+FFE5, a range that includes the CJK ideographs, adds 1;
		// "a中" returns 1.
		String chinese = "[\u0391-\uFFE5]";
		for (int i = 0; i < value.length(); i++) {
			/* 获取一个字符 */
			String temp = value.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				/* 中文字符计1 */
				valueLength += 1;
			} else {
				/* 其他字符不计 */
				valueLength += 0;
			}
		}
		return valueLength;
	}

	/**
	 * 返回当前时间（HH:mm:ss）
	 * 
	 * @return
	 */
	private static String getLsh() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Function: 获取返回信号中指定key的值
	 * @param key
	 *            要查找的key
	 * @return Value key之后、0x03之前的字符
	 */
	public static String getStringMsg(String key) {
		// Returns the text between key and the next 0x03 in back, or null when back is null, lacks
		// the key, the key ends the string or no 0x03 follows the key.
		String value = null;
		if (back != null && back.contains(key)) {
			int keydex = back.indexOf(key) + key.length();
			String rest;
			if (keydex < back.length()) {
				rest = back.substring(keydex);
			} else {
				rest = null;
			}
			if (rest != null) {
				// The delimiter comes from UDPUtil.decode("03"); e.g. key "RT=" on back "xRT=1"
				// followed by that delimiter returns "1".
				int dex = rest.indexOf(UDPUtil.decode("03"));
				if (dex >= 0) {
					value = rest.substring(0, dex);
				}
			}
		}
		return value;
	}

	/**
	 * Function: 获取返回信号正文内容
	 * 
	 * @return msg 0x04之后的正文内容；
	 */
	public static String getResultMsg() {
		String msg = null;
		if (back != null) {
			// If the delimiter is absent, indexOf gives -1 and substring(0) returns all of back.
			int dex = back.indexOf(UDPUtil.decode("04"));
			msg = back.substring(dex + 1);
		}
		return msg;
	}        
}
