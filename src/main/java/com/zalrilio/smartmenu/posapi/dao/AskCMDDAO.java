/*
 * Sends a command to a remote POS service, then polls for its result and reports the outcome to
 * the caller's Handler. excuteAskCMD builds a signed form body and posts it through AskCMDRequest,
 * whose replies arrive on askCmdHandler. After a success it waits 1200 ms and starts
 * ReadReqThread, which posts SEND_READ_REQ every 1200 ms so the handler sends READ_REQ GET
 * requests carrying the session id. The first READ_REQ_SUCCESSED is forwarded to the caller as
 * POSAPI_SUCCESS and polling stops; failures and timeouts raise dialogs, some of which retry the
 * last command. All state is in static fields, so each new call replaces the caller handler and
 * activity of the one before.
 */
package com.zalrilio.smartmenu.posapi.dao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.posapi.AskCMDRequest;
import com.zalrilio.smartmenu.posapi.Md5Util;
import com.zalrilio.smartmenu.posapi.ReadREQRequest;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.ProgressDialogUtil;
import com.zalrilio.smartmenu.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 在线支付通讯处理数据访问层
 * 
 */

public class AskCMDDAO {

	/**
	 * askCmdHandler switches on these message codes; SEND_READ_REQ and READ_FAIL are the ones
	 * ReadReqThread posts.
	 */
	public final static int READ_REQ_BREAK = 202; // 强制停止READ_REQ的线程
	public final static int SEND_READ_REQ = 201; // 发送READ_REQ信息的类型
	public final static int ASK_CMD_SUCCESSED = 500; // 获取到服务器识别码
	public final static int ASK_CMD_FAIL = 400; // 服务器失败信息
	public final static int READ_REQ_SUCCESSED = 501; // 从服务器获取到返回数据
	public final static int READ_FAIL = 4003; // 服务器未响应
	public final static int READ_REQ_FAIL = 401; // 服务器返回失败信息
	/**
	 * Non-final and read each time a request is built, so changing them affects every later
	 * request.
	 */
	public static String READ_REQ_URL = "http://posapi.menu-vendor.example/posapisvr/readreq.php";
	public static String ASK_CMD_URL = "http://posapi.menu-vendor.example/posapisvr/askcmd.php";

	private static Handler myMessageHandler;
	/**
	 * ctime starts at 1 and the loop runs while it is below 7, so at most six polls go out, about
	 * 1200 ms apart.
	 */
	private static int REQUEST_COUNT = 7; // 循环发送次数
	/**
	 * Set true by the 888 case just before a poll thread starts; run() does nothing if it is false
	 * at that moment.
	 */
	private static boolean excute;
	/**
	 * Stops a late success from a poll still in flight from reaching the caller twice; reset
	 * whenever a new poll thread starts.
	 */
	private static boolean readReqDone;
	/**
	 * Poll counter shared by the thread and the handler; the handler sets it to 8, above
	 * REQUEST_COUNT, to end the loop.
	 */
	private static int ctime;
	private static ReadReqThread mReadReqThread;
	private static Activity mActivity;
	// The last command and its text as given, sent again by the 重试 button.
	private static String lastType, lastInfo;
	/**
	 * The single shared spinner; it stays non-null from showProgressDialog until
	 * closeProgressDialog.
	 */
	public static ProgressDialog waitingDialog;

	/**
	 * The type and info are saved before the device fields are appended, so a retry resends the
	 * caller's text and appends those fields again.
	 */
	public static void excuteAskCMD(Activity activity, Handler handler,
			String type, String info) {
		myMessageHandler = handler;
		lastType = type;
		lastInfo = info;
		mActivity = activity;

		// Text containing "ADDDESC:" is sent as given; any other text gets IMEI, version code and
		// version name, each wrapped by formatString.
		if (!info.contains("ADDDESC:")) {
			info += formatString("IMEI=" + getTelphoneIMEI(mActivity));
			info += formatString("VERCODE="
					+ getVersionCode(mActivity));
			info += formatString("VERNAME=" + getVersion(mActivity, false));
		}

		showProgressDialog(activity, "等待返回结果，请稍候……");
		StringBuffer bf = new StringBuffer();
		bf.append("atvtype").append("=")
				.append(type).append("&");
		bf.append("custid").append("=")
				.append(MenuSettingsHelper.getCustomerID(activity)).append("&");
		// The same millisecond timestamp goes into both time and sign (MD5 of customer id,
		// signature and time), so the two fields match.
		bf.append("time").append("=");
		long t = System.currentTimeMillis();
		bf.append(t + "").append("&");
		bf.append("sign").append("=")
				.append(Md5Util.getMd5(MenuSettingsHelper.getCustomerID(mActivity)
								+ MenuSettingsHelper.getSignature(mActivity)
								+ t)).append("&");
		// Hashes info after the device fields were appended, which is exactly the info text sent
		// below.
		bf.append("md5sign").append("=")
				.append(md5(info)).append("&");
		bf.append("rttype").append("=")
				.append("TU").append("&");
		bf.append("app").append("=")
				.append("TSM").append("&");
		bf.append("charset").append("=")
				.append("utf-8");
		bf.append("&");
		bf.append("info").append("=").append(info);

		LogX.v("TSM_MENU", "POST参数-->" + bf.toString());

		// The reply goes to askCmdHandler, not to the caller's handler, which only hears the final
		// result.
		AskCMDRequest request = new AskCMDRequest(askCmdHandler, ASK_CMD_URL);
		request.sendPosapiRequest(bf.toString());
	}

	/**
	 * Same body as the Activity overload. The context is cast to Activity, so any other Context
	 * throws ClassCastException.
	 */
	public static void excuteAskCMD(Context activity, Handler handler,
			String type, String info) {
		myMessageHandler = handler;
		lastType = type;
		lastInfo = info;

		mActivity = (Activity) activity;

		if (!info.contains("ADDDESC:")) {
			info += formatString("IMEI=" + getTelphoneIMEI(mActivity));
			info += formatString("VERCODE="
					+ getVersionCode(mActivity));
			info += formatString("VERNAME=" + getVersion(mActivity, false));
		}

		showProgressDialog(activity, "等待返回结果，请稍候……");
		StringBuffer bf = new StringBuffer();
		bf.append("atvtype").append("=")
				.append(type).append("&");
		bf.append("custid").append("=")
				.append(MenuSettingsHelper.getCustomerID(activity)).append("&");
		bf.append("time").append("=");
		String t = System.currentTimeMillis() + "";
		bf.append(t).append("&");
		bf.append("sign")
				.append("=")
				.append(Md5Util.getMd5(MenuSettingsHelper
						.getCustomerID(mActivity)
						+ MenuSettingsHelper.getSignature(mActivity)
						+ t))
				.append("&");
		bf.append("md5sign").append("=")
				.append(md5(info)).append("&");
		bf.append("rttype").append("=")
				.append("TU").append("&");
		bf.append("app").append("=")
				.append("TSM").append("&");
		bf.append("charset").append("=")
				.append("utf-8");
		bf.append("&");
		bf.append("info").append("=").append(info);

		LogX.v("TSM_MENU", "POST参数-->" + bf.toString());

		AskCMDRequest request = new AskCMDRequest(askCmdHandler, ASK_CMD_URL);
		request.sendPosapiRequest(bf.toString());
	}

	/**
	 * The no-argument Handler runs on the looper of the thread that first initializes this class.
	 * All request replies and poll ticks meet here.
	 */
	static Handler askCmdHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String ssid;
			PosapiBean bean;
			switch (msg.what) {
			// Reposting the bean as 888 after 1200 ms delays the first poll; the 888 case starts
			// the thread.
			case ASK_CMD_SUCCESSED:
				bean = (PosapiBean) msg.obj;
				if (bean != null) {
					Message m = askCmdHandler.obtainMessage();
					m.what = 888;
					m.obj = bean;
					askCmdHandler.sendMessageDelayed(m, 1200);
					System.err.println(System.currentTimeMillis());
				}
				break;
			case READ_REQ_SUCCESSED:
				if (readReqDone) {
					break;
				}
				bean = (PosapiBean) msg.obj;
				Message m = myMessageHandler.obtainMessage();
				m.what = ConstantCode.POSAPI_SUCCESS;
				m.obj = bean;
				myMessageHandler.sendMessage(m);
				closeProgressDialog();
				// Setting ctime to 8 and interrupting the sleep ends the loop without a READ_FAIL.
				// readReqDone is set only when a thread is running.
				if (mReadReqThread != null) {
					readReqDone = true;
					excute = false;
					ctime = 8;
					mReadReqThread.interrupt();
					mReadReqThread = null;
				}
				break;
			case SEND_READ_REQ:

				// The READ_REQ request runs on this handler's thread, using the ssid the poll
				// thread put in the message.
				ssid = (String) msg.obj;
				excuteReadREQ(mActivity, myMessageHandler, ssid);
				break;
			// Stops polling the same way as a success, then shows the server's err text in an
			// OK-only dialog.
			case READ_REQ_FAIL:
				closeProgressDialog();
				if (mReadReqThread != null) {
					excute = false;
					ctime = 8;
					mReadReqThread.interrupt();
					mReadReqThread = null;
				}
				bean = (PosapiBean) msg.obj;
				showAlertDialog(1, "", bean.getErr());
				break;
			case READ_REQ_BREAK:
				closeProgressDialog();
				if (mReadReqThread != null) {
					excute = false;
					ctime = 8;
					mReadReqThread.interrupt();
					mReadReqThread = null;
				}
				// A flg of 0 gives the dialog a retry button that resends the last command.
				showAlertDialog(0, "警告!", "服务器超时未返回结果.");
				break;
			case ASK_CMD_FAIL:
				closeProgressDialog();
				bean = (PosapiBean) msg.obj;
				showAlertDialog(1, "", bean.getErr());
				break;
			// Posted by the poll thread after its sixth tick; that thread has already closed the
			// spinner.
			case READ_FAIL:
				ToastUtil.showToast(mActivity, "服务器未响应,请重新提交.");
				break;
			case 888:
				System.err.println(System.currentTimeMillis());
				bean = (PosapiBean) msg.obj;
				if (bean != null) {
					ssid = bean.getSsid();
					// With a null or empty ssid no thread starts, so no READ_REQ is ever sent.
					if (ssid != null && !"".equals(ssid)) {
						excute = true;
						readReqDone = false;
						mReadReqThread = new ReadReqThread(ssid);
						mReadReqThread.start();
					}
				}
				break;
			// Closes the ProgressDialogUtil dialog here; showAlertDialog also closes waitingDialog
			// before offering a retry.
			case ConstantCode.PARSER_ERR:
				ProgressDialogUtil.close();
				showAlertDialog(0, "警告!", "网络连接超时,请检查网络.");
				LogX.e("TSM_MENU", "Get a Parsing Error Identification.");
				break;
			case ConstantCode.NETWORK_ERROR_ID:
				ProgressDialogUtil.close();
				showAlertDialog(0, "警告!", "网络连接超时,请检查网络.");
				LogX.e("TSM_MENU", "Get a Network Error Notification.");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Uses the cached value unless it is empty or contains '-'. Otherwise it reads the device id
	 * and caches it, returning "" only when context is null.
	 */
	public static String getTelphoneIMEI(Context context) {
		String imei = MenuSettingsHelper.getIMEI(context);
		if (!TextUtils.isEmpty(imei) && !imei.contains("-")) {
			return imei;
		} else if (context == null) {
			return "";
		} else {
			String deviceId = getDeviceId(context);
			MenuSettingsHelper.setIMEI(context, deviceId);
			return deviceId;
		}

	}

	/**
	 * Wraps s between the two markers that UDPUtil.decode returns.
	 */
	public static String formatString(String s) {
		return UDPUtil.decode("02") + s
				+ UDPUtil.decode("03");
	}

	/**
	 * Falls back to ANDROID_ID when getDeviceId returns null or throws SecurityException.
	 */
	private static String getDeviceId(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String deviceId = null;
		try {
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			// Without the phone permission there is no device id, and ANDROID_ID is used.
		}
		if (deviceId != null) {
			return deviceId;
		} else {

			return Settings.Secure.getString(context.getApplicationContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}

	/**
	 * Returns versionName, prefixed with "V" when type is true, so "1.2" becomes "V1.2". Returns
	 * "" if the lookup throws.
	 */
	public static String getVersion(Activity context, boolean type) {
		String version = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionName;
			if (type) {
				version = "V" + version;
			}
			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns 0 when the package lookup throws.
	 */
	public static int getVersionCode(Activity context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
			return versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getPackageName(Context context) {
		String packageName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			packageName = pi.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	public static String GetTUCommand(String atvtype,
			Map<String, String> signParams) {
		StringBuilder sb = new StringBuilder();
		sb.append(atvtype);
		sb.append(":");
		for (Map.Entry<String, String> entry : signParams.entrySet()) {
			sb.append((char) 2);
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue());
			sb.append((char) 3);

		}
		return sb.toString();
	}

	/**
	 * Puts ssid, custid and rttype=TU into the query string and sends with a null body. It also
	 * replaces the stored activity and handler.
	 */
	public static void excuteReadREQ(Activity activity, Handler handler,
			String ssid) {
		mActivity = activity;
		myMessageHandler = handler;
		StringBuffer url = new StringBuffer();
		url.append(READ_REQ_URL);
		url.append("?");
		url.append("ssid").append("=").append(ssid)
				.append("&");
		url.append("custid").append("=")
				.append(MenuSettingsHelper.getCustomerID(mActivity)).append("&");
		url.append("rttype").append("=")
				.append("TU");
		LogX.v("TSM_MENU", "READREQ-->" + url.toString());
		ReadREQRequest request = new ReadREQRequest(askCmdHandler,
				url.toString());
		request.sendPosapiRequest(null);

	}

	/**
	 * Returns 32 lowercase hex digits of the MD5 of the UTF-8 bytes.
	 */
	public static String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance(MD5);
			digest.update(s.getBytes("UTF-8"));
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
			for (byte aMessageDigest : messageDigest) {
				int h = aMessageDigest & 0xFF;
				// Without the padding, a byte such as 0x0a would add only "a", and the hex string
				// would come out shorter than 32 digits.
				if (h < 0x10) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(h));
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}
	
	/**
	 * Does nothing while a dialog exists, so the message from the first caller stays on screen.
	 */
	public static void showProgressDialog(Context context, String dialogInfo) {
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(context);
			waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitingDialog.setMessage(dialogInfo);
			waitingDialog.setIndeterminate(false);
			waitingDialog.show();
		}
	}

	public static void closeProgressDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	// 读取服务器的指令类
	static class ReadReqThread extends Thread {
		private String ssid;

		public ReadReqThread(String ssid) {
			this.ssid = ssid;
		}

		/**
		 * Trace: ctime goes 1→2 on the first tick and 6→7 on the sixth. After that sleep, ctime ==
		 * 7 closes the spinner and posts READ_FAIL, and the loop ends. An interrupt or the handler
		 * sets ctime to 8, which skips READ_FAIL and exits.
		 */
		@Override
		public void run() {
			if (excute) {
				ctime = 1;
				while (ctime < REQUEST_COUNT) {
					if (ctime < REQUEST_COUNT) {
						Message msg = askCmdHandler.obtainMessage();
						msg.what = SEND_READ_REQ;
						msg.obj = ssid;
						askCmdHandler.sendMessage(msg);
						ctime++;
						System.out.println("第" + ctime + "次执行ReadReqThread！");
						try {
							Thread.sleep(1200);
						} catch (InterruptedException e) {
							ctime = 8;
							e.printStackTrace();
						}
						if (ctime == 7) {
							closeProgressDialog();
							Message msg3 = askCmdHandler.obtainMessage();
							msg3.what = READ_FAIL; // 响应超时
							msg3.obj = ssid;
							askCmdHandler.sendMessage(msg3);
						}
					} else {
						excute = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * flg 1 shows the info icon and only an OK button. Any other flg shows the error icon, cannot
	 * be cancelled, and offers retry or give up. Nothing is shown if the activity is null or
	 * finishing.
	 */
	private static void showAlertDialog(int flg, String title, String msg) {
		int picId = R.drawable.ico_wrong;
		if (flg == 1) {
			picId = R.drawable.icon_tishi;
		}
		// Only null becomes "提示!"; callers using flg 1 pass "", which gives an empty title.
		if (title == null) {
			title = "提示!";
		}
		closeProgressDialog();
		if (mActivity != null && !mActivity.isFinishing()) {
			if (flg == 1) {
				new AlertDialog.Builder(mActivity)
						.setTitle(title)
						.setMessage(msg)
						.setIcon(picId)
						.setPositiveButton("确  定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								}).show();
			} else {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						mActivity)
						.setTitle(title)
						.setMessage(msg + "是否重新发送。")
						.setIcon(picId)
						.setCancelable(false)
						.setPositiveButton("重  试",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
										// mActivity is typed Activity, so this calls the Activity
										// overload with the saved type and info.
										excuteAskCMD(mActivity, myMessageHandler, lastType, lastInfo);
									}
								})
						.setNegativeButton("放  弃",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								}).create();
				// Together with setCancelable(false), this leaves the two buttons as the only way
				// to close the dialog.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			}
		}
	}
}
