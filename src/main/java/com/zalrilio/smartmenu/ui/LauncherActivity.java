/*
 * Drives the app's start-up screen: on SDK 23 and later it first asks for runtime permissions,
 * then it may check for a newer APK, registers the device with the server over UDP, fetches the
 * pad list over HTTP and loads menu data from local SQLite tables into the shared TaiuMenuApp
 * object. Control moves almost entirely through messages on mHandler and mPADHandler, so each step
 * posts the next one rather than calling it. Database queries run one at a time on a single
 * background thread, and each posts a progress message. For the full menu, the last query triggers
 * building every page view; for the base menu, the last one opens NavigationActivity instead.
 * Gestures on the cover open the menu or settings only once the progress bar reads 100.
 */
package com.zalrilio.smartmenu.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.DownLaodUtils;
import com.zalrilio.smartmenu.network.bean.DownLoadItem;
import com.zalrilio.smartmenu.network.impl.PadRequest;
import com.zalrilio.smartmenu.network.impl.VersionRequest;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.BClassesSQLService;
import com.zalrilio.smartmenu.sqlite.CateEndSQLService;
import com.zalrilio.smartmenu.sqlite.ClassesSQLService;
import com.zalrilio.smartmenu.sqlite.CookSQLService;
import com.zalrilio.smartmenu.sqlite.DeptRowSQLService;
import com.zalrilio.smartmenu.sqlite.KitRoomSQLService;
import com.zalrilio.smartmenu.sqlite.LayButtonSQLService;
import com.zalrilio.smartmenu.sqlite.LayLabelSQLService;
import com.zalrilio.smartmenu.sqlite.LayMediaSQLService;
import com.zalrilio.smartmenu.sqlite.LayPictureSQLService;
import com.zalrilio.smartmenu.sqlite.MBookParmSQLService;
import com.zalrilio.smartmenu.sqlite.MBooksSQLService;
import com.zalrilio.smartmenu.sqlite.MPageSQLService;
import com.zalrilio.smartmenu.sqlite.TableSQLService;
import com.zalrilio.smartmenu.sqlite.TsmPadSQLService;
import com.zalrilio.smartmenu.sqlite.bean.BClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.ClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.CookBean;
import com.zalrilio.smartmenu.sqlite.bean.DeptRowBean;
import com.zalrilio.smartmenu.sqlite.bean.KitRoom;
import com.zalrilio.smartmenu.sqlite.bean.LayButtonBean;
import com.zalrilio.smartmenu.sqlite.bean.LayLabelBean;
import com.zalrilio.smartmenu.sqlite.bean.LayMediaBean;
import com.zalrilio.smartmenu.sqlite.bean.LayPictureBean;
import com.zalrilio.smartmenu.sqlite.bean.MBookBean;
import com.zalrilio.smartmenu.sqlite.bean.MBookParmBean;
import com.zalrilio.smartmenu.sqlite.bean.MPageBean;
import com.zalrilio.smartmenu.sqlite.bean.TableBean;
import com.zalrilio.smartmenu.sqlite.bean.TsmPadBean;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.udp.ReadACKThread;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.adapter.test.DeviceUtils;
import com.zalrilio.smartmenu.ui.adapter.test.MenuPageViews;
import com.zalrilio.smartmenu.ui.dialog.ExitDialog;
import com.zalrilio.smartmenu.ui.dialog.MyDialog;
import com.zalrilio.smartmenu.ui.dialog.MyOrderedWindow;
import com.zalrilio.smartmenu.ui.dialog.UpToDateDialog;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.ProgressDialogUtil;
import com.zalrilio.smartmenu.util.SNOFileUtil;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.Util;
import com.zalrilio.smartmenu.util.shortcut.ShortcutUtil;
import com.zalrilio.smartmenu.util.version.InstallApk;
import com.zalrilio.smartmenu.util.version.VersionInfo;
import com.zalrilio.smartmenu.util.version.VersionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 程序的主入口类.
 */
public class LauncherActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * Sent by loadMenuPageViews after each page view is built; arg1 carries the zero-based page
	 * index shown in the prompt.
	 */
	private static final int LOADING_MENUVIEWS = 0x1A0B;

	/**
	 * Sent once after every page view is built; it switches the cover from the progress bar to the
	 * enter layout.
	 */
	private static final int LOAD_MENUVIEWS_SUCCESS = 0x1A0A;

	/**
	 * Posted by each of the fourteen full-menu queries; mHandler steps the progress bar by 7 for
	 * each one and builds the pages on the last.
	 */
	private static final int QUERY_SUCCESS = 6001;

	/**
	 * Posted by the shared queries when the stored menu type is not "0"; mHandler steps the bar by
	 * 8 and opens NavigationActivity on the seventh message.
	 */
	private static final int QUERY_BASE_SUCCESS = 6002;

	private static final int QUERY_SUCCESS_END = 600001;

	/** 程序加载 */
	public static final int PREPARE_LOADING = 1000;
	/** 初始化数据后出现选择菜谱类型窗体 */
	public static final int CHOOSE_TYPE = 1001;
	/** 设置服务器IP地址窗体 */
	public static final int SETTING_SERVER_IP = 1002;
	
	
	/**
	 * Configured in onCreate through PropertyConfigurator before the start-up steps write any
	 * debug output.
	 */
	private static final Logger logger = LoggerFactory.getLogger();
	/**
	 * A single worker, so the tasks submitted by loadLocalMenu or loadLocalBaseMenu run strictly
	 * in submission order and never at the same time; page building relies on queryPage having
	 * finished before it.
	 */
	ExecutorService singleThreadExecutor;
	/**
	 * Application object shared with the later activities; the query tasks write the loaded menu
	 * data into it from the worker thread.
	 */
	private TaiuMenuApp mTaiuMenuApp;
	/**
	 * Advanced by onFling just before MenuActivity is started.
	 */
	private ViewFlipper flipper;
	/** 用于屏幕界面手势操作 */
	private GestureDetector detector;

	private LinearLayout l0_progress_layout;
	private LinearLayout l0_enter_layout;
	private LinearLayout l0_examine_dish_layout;
	private RelativeLayout launcher_layout;

	private TextView l0_progress_prompt_txtv;
	private ProgressBar l0_progressbar;
	/**
	 * Detector fed only by touches on the settings button; its LearnGestureListener opens settings
	 * on a double tap.
	 */
	private GestureDetector gd;
	private TsmPadSQLService padService;
	/**
	 * Value from Util.getMacAddress, set in _initPrepare; it is sent as UID when registering and
	 * compared with each pad entry's c_uid.
	 */
	private String mDeviceId;
	/**
	 * Pad entry whose c_uid matched mDeviceId in a pad-list reply; it stays null until some entry
	 * matches.
	 */
	private TsmPadBean tsmPadBean;
	
	/**
	 * Created by showProgressDialog only when none is open and cleared by closeProgressDialog, so
	 * at most one spinner exists at a time.
	 */
	public ProgressDialog waitingDialog; //等待对话框

	/**
	 * Horizontal download dialog created in downLoadApk; the REFLASH_PROGRESS and
	 * REFLASH_DOWNLOADING branches use it, so those messages must come after a download has
	 * started.
	 */
	private ProgressDialog progressDialog;


	/**
	 * Kind of UDP exchange in progress. registerPAD sets it to 2, and the ACK branches of mHandler
	 * read the reply fields, or show the registration toast, only for that value.
	 */
	private int UDP_KIND_FLG = 0;

	/**
	 * Thread listening for the UDP reply to the registration packet. Whichever ACK branch runs
	 * closes its socket, interrupts it and clears this field, so a later registerPAD starts a
	 * fresh one.
	 */
	private ReadACKThread readAck;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_layout);
		// A permit-all policy stops StrictMode from flagging disk or network work on the main
		// thread, where the handlers run SQLite calls and the registration send.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Created before any path that can submit a query, including the deferred path through
		// onRequestPermissionsResult.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		// Used by loadLocalMenu and loadLocalBaseMenu to read the stored pad row, and by
		// mPADHandler to replace it.
		padService = new TsmPadSQLService(this);
		// 配置logger 工具
		PropertyConfigurator.getConfigurator(this).configure();
		
		// From SDK 23, storage and camera access must be granted at run time, so start-up is
		// deferred to insertDummyContactWrapper or onRequestPermissionsResult. Older versions run
		// the four start-up steps right away.
		if(Build.VERSION.SDK_INT>=23) {		
			insertDummyContactWrapper();
		}
		else {
			System.out.println("重新加载LauncherActivity");
		    createIcon();
		    // _initVersionInfo must follow _initialization because it reads mTaiuMenuApp. Any
		    // PREPARE_LOADING message it posts is queued on the main looper, so its handling still
		    // waits until setupView has bound the views.
		    _initialization();
		    _initVersionInfo();
		    setupView();
		}
		

	}

	/**
	 * Collects every listed permission that is not yet granted and requests them all at once with
	 * request code 0. When nothing is missing, it runs the same start-up sequence that onCreate
	 * runs on older versions.
	 */
	private void insertDummyContactWrapper() {
		List<String> permissionsNeeded = new ArrayList<String>();

		final List<String> permissionsList = new ArrayList<String>();
		if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			permissionsNeeded.add("WRITE_EXTERNAL_STORAGE");
		if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
			permissionsNeeded.add("READ_EXTERNAL_STORAGE");
		if (!addPermission(permissionsList, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS))
			permissionsNeeded.add("MOUNT_UNMOUNT_FILESYSTEMS");
		if (!addPermission(permissionsList, Manifest.permission.RECEIVE_BOOT_COMPLETED))
			permissionsNeeded.add("RECEIVE_BOOT_COMPLETED");
		if (!addPermission(permissionsList, Manifest.permission.READ_LOGS))
			permissionsNeeded.add("READ_LOGS");
		if (!addPermission(permissionsList, Manifest.permission.INTERNET))
			permissionsNeeded.add("INTERNET");
		if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
			permissionsNeeded.add("READ_PHONE_STATE");
		if (!addPermission(permissionsList, Manifest.permission.INSTALL_SHORTCUT))
			permissionsNeeded.add("INSTALL_SHORTCUT");
		if (!addPermission(permissionsList, Manifest.permission.ACCESS_WIFI_STATE))
			permissionsNeeded.add("ACCESS_WIFI_STATE");
		if (!addPermission(permissionsList, Manifest.permission.ACCESS_NETWORK_STATE))
			permissionsNeeded.add("ACCESS_NETWORK_STATE");
		if (!addPermission(permissionsList, Manifest.permission.CHANGE_WIFI_STATE))
			permissionsNeeded.add("CHANGE_WIFI_STATE");
		if (!addPermission(permissionsList, Manifest.permission.CHANGE_NETWORK_STATE))
			permissionsNeeded.add("CHANGE_NETWORK_STATE");
		if (!addPermission(permissionsList, Manifest.permission.CHANGE_WIFI_MULTICAST_STATE))
			permissionsNeeded.add("CHANGE_WIFI_MULTICAST_STATE");
		if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
			permissionsNeeded.add("ACCESS_COARSE_LOCATION");
		if (!addPermission(permissionsList, Manifest.permission.CHANGE_CONFIGURATION))
			permissionsNeeded.add("CHANGE_CONFIGURATION");
		if (!addPermission(permissionsList, Manifest.permission.CAMERA))
			permissionsNeeded.add("CAMERA");
		if (!addPermission(permissionsList, Manifest.permission.VIBRATE))
			permissionsNeeded.add("VIBRATE");
		// Any missing permission defers start-up to onRequestPermissionsResult, which is why this
		// branch returns early.
		if (permissionsList.size() > 0) {
			if (permissionsNeeded.size() > 0) {
				// Need Rationale
				String message = "You need to grant access to " + permissionsNeeded.get(0);
				for (int i = 1; i < permissionsNeeded.size(); i++) {
					message = message + ", " + permissionsNeeded.get(i);
				}
			}
			// Request code 0 must match the case handled in onRequestPermissionsResult.
			requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
							 0);
			return;
	
		}

		else {
			System.out.println("重新加载LauncherActivity");
			createIcon();
			_initialization();
			_initVersionInfo();
			setupView();
		}
	}
	
	/**
	 * Adds the permission to permissionsList when it is not granted. It returns false only in that
	 * case, and only when the system says no rationale should be shown; a granted permission, or
	 * one that needs a rationale, returns true.
	 */
	private boolean addPermission(List<String> permissionsList, String permission) {
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			// Check for Rationale Option
			if (!shouldShowRequestPermissionRationale(permission))
				return false;
		}
		return true;
	}


	/**
	 * Every requested permission starts out as granted and is then overwritten with the actual
	 * result, so a permission missing from the result arrays counts as granted. Only the two
	 * storage permissions and the camera decide whether start-up continues. A refusal shows a
	 * toast and leaves the cover without its views set up.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 0:
				Map<String, Integer> perms = new HashMap<String, Integer>();
				// Initial
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.RECEIVE_BOOT_COMPLETED, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_LOGS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.INSTALL_SHORTCUT, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_WIFI_STATE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.CHANGE_WIFI_STATE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.CHANGE_WIFI_MULTICAST_STATE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.CHANGE_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.CHANGE_CONFIGURATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.VIBRATE, PackageManager.PERMISSION_GRANTED);
				// Fill with results
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);
				// Check for storage and camera
				if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					// All Permissions Granted
					System.out.println("重新加载LauncherActivity");
					createIcon();
					_initialization();
					_initVersionInfo();
					setupView();

				} else {
					// Permission Denied
					Toast.makeText(this, "请打开设置权限", Toast.LENGTH_SHORT).show();
				}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	}

	/**
	 * Asks ShortcutUtil to place a launcher shortcut with the app icon and name; every start-up
	 * path runs it first.
	 */
	private void createIcon() {
		ShortcutUtil.createShortCut(this, R.drawable.taiu_menu,
				R.string.app_name);
	}

	/**
	 * Stores the default display's width and height in pixels in the application object for later
	 * layout work, and registers this activity as the app's context.
	 */
	private void _initialization() {

		Display display = getWindowManager().getDefaultDisplay();
		int ANDROID_HEIGHT = display.getHeight();
		int ANDROID_WIDTH = display.getWidth();
		logger.debug("设备尺寸: " + ANDROID_WIDTH + "x" + ANDROID_HEIGHT);

		mTaiuMenuApp = (TaiuMenuApp) getApplication();
		mTaiuMenuApp.setmContext(this);
		mTaiuMenuApp.setANDROID_HEIGHT(ANDROID_HEIGHT);
		mTaiuMenuApp.setANDROID_WIDTH(ANDROID_WIDTH);
	}

	/**
	 * When the activity was started with exactly FLAG_ACTIVITY_CLEAR_TOP as its flags, the start
	 * is treated as an exit: every activity recorded by openSetting is finished, the user is
	 * cleared and the app is closed. Otherwise the release setting decides the path. With "0", an
	 * HTTP version request runs and its reply comes back through mHandler; any other value posts
	 * PREPARE_LOADING straight away.
	 */
	private void _initVersionInfo() {
		// This compares for equality, not a bit test, so any extra flag skips the exit branch.
		if (getIntent().getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
			List<Activity> listActivity = mTaiuMenuApp.getListActivity();
			if (listActivity != null) {
				for (Activity activity : listActivity) {
					activity.finish();
				}
				// Calling removeAll with the list itself empties it before the application drops
				// its reference.
				listActivity.removeAll(listActivity);
				mTaiuMenuApp.setListActivity(null);
			}
			mTaiuMenuApp.setmUser(null);
			ExitDialog.exitApp(findViewById(R.id.l0_cover_layout));
			return;
		}

		if ("0".equals(MenuSettingsHelper.getRelease(this))) {
			ProgressDialogUtil.showWaitDialog(LauncherActivity.this,
					launcher_layout);
			VersionRequest versionRequest = new VersionRequest(mHandler);
			versionRequest.sendHttpRequest();// 开始网络请求
		} else {
			LogX.i("TSM_MENU", "非演示服务器，不需要检测版本信息");
			Message message = mHandler.obtainMessage();
			message.what = PREPARE_LOADING;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Created on the main thread in a field initializer, so it is bound to the main looper. Every
	 * message, including those posted from the query worker or network threads, is handled on the
	 * UI thread in the order it was posted. It carries the version-check, UDP registration,
	 * loading-progress and dialog steps.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// A version reply that fails to parse does not block start-up; loading continues
			// through PREPARE_LOADING.
			case ConstantCode.PARSER_ERR: // 解析错误
				ProgressDialogUtil.close();

				// 输出 日志
				Message message = mHandler.obtainMessage();
				message.what = PREPARE_LOADING;
				mHandler.sendMessage(message);
				LogX.e("TSM_MENU", "Get a Parsing Error Identification.");
				break;
			// A network error during the version check also moves on to loading, after a toast.
			case ConstantCode.NETWORK_ERROR_ID: // 网络错误
				ProgressDialogUtil.close();

				// 弹出提示框
				message = mHandler.obtainMessage();
				message.what = PREPARE_LOADING;
				mHandler.sendMessage(message);
				ToastUtil.showToast(LauncherActivity.this, "连接后台服务异常...");

				// 输出 日志
				LogX.e("TSM_MENU", "Get a Network Error Notification.");
				break;
			// A null VersionInfo means no newer version was reported, so loading proceeds.
			case ConstantCode.VERSION_INFO: // 版本信息返回
				ProgressDialogUtil.close();
				VersionInfo mInfo = (VersionInfo) msg.obj;
				if (mInfo != null) {
					checkVersion(mInfo);
				} else {
					LogX.i("TSM_MENU", "无最新版本信息");
					message = mHandler.obtainMessage();
					message.what = PREPARE_LOADING;
					mHandler.sendMessage(message);
				}
				break;
			case ConstantCode.UPDATA_CLIENT: // 提示用户升级
				// The update dialog is given mHandler. The APK_DOWNLOAD branch below starts the
				// download with the VersionInfo carried in msg.obj.
				VersionInfo upToDateInfo = (VersionInfo) msg.obj;
				UpToDateDialog.showAlertDialog(LauncherActivity.this,
						upToDateInfo, mHandler);
				break;
			case ConstantCode.APK_DOWNLOAD: // 下载新版本
				VersionInfo downLoadInfo = (VersionInfo) msg.obj;
				downLoadApk(downLoadInfo);
				break;
			case ConstantCode.REFLASH_PROGRESS: // 下载进度
				// arg1 is set directly on the download dialog, whose progress bar has the default
				// maximum of 100.
				progressDialog.setProgress(msg.arg1);
				break;
			case ConstantCode.REFLASH_DOWNLOADING: // 下载完成
				// A non-null item names the saved file, and the APK is installed from it. A null
				// item means the download failed, so start-up loading resumes with a toast.
				DownLoadItem downLoadItem = (DownLoadItem) msg.obj;
				progressDialog.cancel();
				if (downLoadItem != null) {
					String filePath = downLoadItem.getName();
					InstallApk.installApk(LauncherActivity.this, new File(
							filePath));
				} else {
					// 调用版本检测方法
					message = mHandler.obtainMessage();
					message.what = PREPARE_LOADING;
					mHandler.sendMessage(message);
					ToastUtil.showToast(LauncherActivity.this,
							"对不起，" + "下载新版本异常！");
				}

				break;
				
			case ConstantCode.ACK_DATA_FAILT: // 接受ack失败
				// Reply-reading failure. The socket is closed before the interrupt because closing
				// is what ends a blocked DatagramSocket receive; then the stored menu of the
				// configured type is loaded.
				logger.debug("接受ack失败！");
				closeProgressDialog();
				if (readAck != null) {
					DatagramSocket socket = readAck.getSocket();
					if (socket != null){
						socket.close();
					}
					
					if (UDP_KIND_FLG == 2) {
						ToastUtil.showToast(LauncherActivity.this,"注册信息已发送，未接收到处理结果...");
					}
					
					readAck.interrupt();
					readAck = null;
				}
				
				LogX.e("TSM_MENU", "注册失败,读取本地菜谱本");
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					loadLocalMenu();
				} else {
					loadLocalBaseMenu();
				}
		
				break;
			case ConstantCode.ACK_FAILT: // 接受数据错误
				// Same clean-up as ACK_DATA_FAILT, except that here the registration toast is
				// shown even when readAck is already null.
				closeProgressDialog();
				logger.debug("接受ACK接受数据失败！");	
				if (readAck != null) {
					DatagramSocket socket = readAck.getSocket();
					if (socket != null){
						socket.close();
					}
					readAck.interrupt();
					readAck = null;
				}
				
				if (UDP_KIND_FLG == 2) {
					ToastUtil.showToast(LauncherActivity.this,"注册信息已发送，未接收到处理结果...");
				}
				
				LogX.e("TSM_MENU", "注册失败,读取本地菜谱本");
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					loadLocalMenu();
				} else {
					loadLocalBaseMenu();
				}
				
				break;
				
			case ConstantCode.ACK_SUCCESS: // 接受数据成功
				// Only a registration exchange (UDP_KIND_FLG 2) reads the reply: RT is parsed as
				// the result code and ERR as the message. RT=1 marks the app registered and
				// requests tsm_pad.xml from the configured server and port, with the answer going
				// to mPADHandler. Any other value shows ERR in an alert and loads the stored menu.
				closeProgressDialog();
				String strErrorMsg = "";
				String strVerMsg = "";
				String strTbMsg = "";
				int rt = 0;
				if (UDP_KIND_FLG == 2 && readAck != null) {
					DatagramSocket socket = readAck.getSocket();
					if (socket != null){
						socket.close();
					}
					String strRtMsg = readAck.getStringMsg("RT=");
					if(UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6){
						strTbMsg = readAck.getStringMsg("TB=");
					}
					strErrorMsg = readAck.getStringMsg("ERR=");
					readAck.interrupt();
					readAck = null;
					strVerMsg = strRtMsg;
				}
				// If parserInt throws NumberFormatException, rt stays 0 and the failure branch
				// runs.
				try {
					rt = DataUtils.parserInt(strVerMsg);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (UDP_KIND_FLG == 2) {
					if (rt == 1) {
						mTaiuMenuApp.setResgister(true);
						// 请求PAD xml
						PadRequest padRequest = new PadRequest(mPADHandler, "http://"
								+ MenuSettingsHelper.getServerUrl(LauncherActivity.this)
								+ ":"
								+ MenuSettingsHelper.getServerPort(LauncherActivity.this)
								+ "/tsm/pubxml/tsm_pad.xml");
						padRequest.sendHttpRequest();
					} else {
						showAlertDialog(1, null, strErrorMsg);
						LogX.e("TSM_MENU", "注册失败,读取本地菜谱本");
						if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
							loadLocalMenu();
						} else {
							loadLocalBaseMenu();
						}
					}
				}
				logger.debug("PAD注册:" + strTbMsg);
				// The ERR text is toasted on every ACK_SUCCESS, after the alert when registration
				// failed.
				ToastUtil.showToast(LauncherActivity.this, strErrorMsg); 
				break;

			case ConstantCode.SKIP_ACTIVITY: // 打开菜谱
				// Starts MenuActivity over the cover without finishing this activity.
				openMenu();
				break;
			// LOCAL_MENU and OPEN_BASE_MENU let other steps fall back to the stored full menu or
			// base menu.
			case ConstantCode.LOCAL_MENU:
				loadLocalMenu();
				break;
			case ConstantCode.OPEN_BASE_MENU:
				loadLocalBaseMenu();
				break;
			case PREPARE_LOADING:
				// Entry to device preparation and registration, reached after the version check or
				// any of its failures.
				_initPrepare();
				break;
			case QUERY_SUCCESS:
				// 14 queries: the first 13 step the bar, the last one builds the pages.
				if (l0_progressbar.getProgress() < 91) {
					// Worked through: the first 13 messages move the bar 0, 7, 14 and so on up to
					// 91. The fourteenth finds 91, which is not below 91, and starts page
					// building. This works only because queryPage is submitted last and the worker
					// runs tasks in order, so the page list is stored before that message is sent.
					l0_progressbar.setProgress(l0_progressbar.getProgress() + 7);
				} else {
					loadMenuPageViews();
				}
				break;
			case QUERY_BASE_SUCCESS:
				// Seven queries feed this path: six messages move the bar 0, 8, 16 and so on up to
				// 48. The seventh finds 48, which is not below 46, so it fills the bar and
				// replaces this activity with NavigationActivity.
				if (l0_progressbar.getProgress() < 46) {
					l0_progressbar.setProgress(l0_progressbar.getProgress() + 8);
				} else {
					l0_progressbar.setProgress(100);
					Intent intent = new Intent(LauncherActivity.this,
							NavigationActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					finish();
				}
				break;
			case LOAD_MENUVIEWS_SUCCESS:
				// Runs once loadMenuPageViews has stored every page view. Setting progress to 100
				// also unlocks the fling and double-tap gestures.
				l0_progress_prompt_txtv.setText("菜谱页面加载完成~~~");
				l0_progressbar.setProgress(100);
				l0_progress_layout.setVisibility(View.GONE);
				l0_enter_layout.setVisibility(View.VISIBLE);
				break;
			case LOADING_MENUVIEWS:
				// arg1 is zero-based, so the first page built shows as page 0.
				l0_progress_prompt_txtv.setText("正在加载页面第 " + msg.arg1 + " 页...");
				break;
			case CHOOSE_TYPE:
				// Only arg1 equal to 1 opens the server-IP dialog, which is given mHandler; any
				// other value does nothing here.
				if (msg.arg1 == 1) {
					MyDialog.showSettingIPDialog(LauncherActivity.this,
							mHandler);
				}
				break;
			case SETTING_SERVER_IP:
				// Registration starts only once the server address is known, either from the IP
				// dialog or directly from startLoadingMenu on later starts.
				registerPAD();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Receives the pad-list HTTP reply requested after a successful registration. Errors fall back
	 * to the stored menu of the configured type. Success stores the matching pad row and then
	 * downloads the menu tables for its i_mid.
	 */
	private Handler mPADHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantCode.PARSER_ERR: // 解析错误
				ProgressDialogUtil.close();
				// 输出 日志
				LogX.e("TSM_MENU", "Get a Parsing Error Identification.");
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					loadLocalMenu();
				} else {
					loadLocalBaseMenu();
				}
				break;
			case ConstantCode.NETWORK_ERROR_ID: // 网络错误
				ProgressDialogUtil.close();
				ToastUtil.showToast(LauncherActivity.this, "连接后台服务异常...");
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					loadLocalMenu();
				} else {
					loadLocalBaseMenu();
				}

				break;
			case ConstantCode.GET_PAD_SUCCESSED: // PAD 列表
				// The cast relies on the request putting a list of TsmPadBean in msg.obj; a null
				// list ends this branch with no further step.
				List<TsmPadBean> listPad = (ArrayList<TsmPadBean>) msg.obj;
				if (listPad != null) {
					LogX.v("TSM_MENU", "" + listPad.size());
					for (TsmPadBean bean : listPad) {
						// Only the entry whose c_uid equals this device's id is kept. With several
						// matches, each one repeats the drop and insert, and the field ends up
						// holding the last.
						if (bean == null || !mDeviceId.equals(bean.c_uid)) {
							continue;
						}
						tsmPadBean = bean;

						// loadLocalMenu and loadLocalBaseMenu later read this stored row back with
						// padService.query to decide whether the device is registered.
						padService.dropTable();
						ContentValues values = new ContentValues();
						values.put("c_uid",
								tsmPadBean.getC_uid());
						values.put("c_os", tsmPadBean.getC_os());
						values.put("c_ver",
								tsmPadBean.getC_ver());
						values.put("i_mid",
								tsmPadBean.getI_mid());
						values.put("c_posid",
								tsmPadBean.getC_posid());
						values.put("i_comport",
								tsmPadBean.getI_comport());
						values.put("c_regid",
								tsmPadBean.getC_regid());
						values.put("c_lastuser",
								tsmPadBean.getC_lastuser());
						values.put("dt_last",
								tsmPadBean.getDt_last());
						values.put("i_sign",
								tsmPadBean.getI_sign());
						values.put("i_sign",
								tsmPadBean.getI_sign());
						values.put("i_cpid",
								tsmPadBean.getI_cpid());
						padService.insert(values);
					}

					// With no matching entry, the stored menu is loaded instead; it shows the
					// unregistered prompt if no pad row was stored earlier.
					String menuType = MenuSettingsHelper.getMenuType(LauncherActivity.this);
					if (tsmPadBean != null) {
						// The cpid is saved through MenuSettingsHelper so it is kept across
						// starts.
						MenuSettingsHelper.setCPIDSP(LauncherActivity.this,
								tsmPadBean.getI_cpid());
					}
					mTaiuMenuApp.setTsmPadBean(tsmPadBean);
					// Menu type "0" downloads the version table for the full menu, and any other
					// value the base tables; both calls get mHandler and this activity.
					if ("0".equals(menuType)) {
						if (tsmPadBean != null) {
							DownloadXML.downloadVerTableXML(mHandler,
									tsmPadBean.i_mid, LauncherActivity.this);
						} else {
							LogX.e("TSM_MENU",
									"获取PAD.xml失败,读取本地菜谱本");
							loadLocalMenu();
						}
					} else {
						if (tsmPadBean != null) {
							DownloadBaseXML.downloadBaseTableXML(mHandler,
									tsmPadBean.i_mid, LauncherActivity.this);
						} else {
							LogX.e("TSM_MENU",
									"获取PAD.xml失败,读取本地菜谱本");
							loadLocalBaseMenu();
						}
					}

				}

				break;
			}
		}
	};

	/**
	 * Binds the cover's views and listeners and applies the stored cover image and font. It must
	 * run before any message that touches the progress views is handled. There are two detectors:
	 * detector feeds the activity's own OnGestureListener from onTouchEvent, while gd serves only
	 * the settings button.
	 */
	private void setupView() {
		launcher_layout = (RelativeLayout) findViewById(R.id.l0_cover_layout);
		setBackground();
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper01);
		detector = new GestureDetector(this);

		l0_progress_layout = (LinearLayout) findViewById(R.id.l0_progress_layout);
		l0_progressbar = (ProgressBar) findViewById(R.id.l0_progressbar);
		l0_progress_prompt_txtv = (TextView) findViewById(R.id.l0_progress_prompt_txtv);

		l0_enter_layout = (LinearLayout) findViewById(R.id.l0_enter_layout);
		TextView cover_text_en = (TextView) findViewById(R.id.cover_text_en);
		ImageButton l0_user_login_imgbt = (ImageButton) findViewById(R.id.l0_user_login_imgbt);
		l0_examine_dish_layout = (LinearLayout) findViewById(R.id.l0_examine_dish_layout);

		// The login button is registered as well, but onClick has no case for its id, so its taps
		// do nothing.
		l0_user_login_imgbt.setOnClickListener(this);
		l0_examine_dish_layout.setOnClickListener(this);

		Button l0_setting_bt = (Button) findViewById(R.id.l0_setting_bt);
		gd = new GestureDetector(this, new LearnGestureListener());

		// A touch listener rather than a click listener, so the button's raw events reach gd and a
		// double tap can be recognised.
		l0_setting_bt.setOnTouchListener(this);
		AssetManager am = getAssets();
		try {
			// Opening and closing the asset first makes a missing font raise IOException, which is
			// caught below, before createFromAsset is tried; the views then keep their default
			// typeface.
			am.open("BRUSHSCI.TTF").close();
			cover_text_en.setTypeface(Typeface.createFromAsset(am, "BRUSHSCI.TTF"));
			l0_progress_prompt_txtv.setTypeface(Typeface.createFromAsset(am, "BRUSHSCI.TTF"));
		} catch (IOException e) {
			logger.debug("Can not find folder: BRUSHSCI.TTF" + e);
			e.printStackTrace();
		}
		// Both layouts start hidden until loading shows one of them.
		setViewState(0);
	}

	/**
	 * Decides whether the ordered-dishes entry is visible. It looks up the record id for "0",
	 * falling back to "0" when none is found, lists the dishes under that record, and shows the
	 * entry only when at least one dish exists and the menu type is "0".
	 */
	private void contorlView() {
		Record_10Service rds = new Record_10Service(this);
		OrderDishService ods = new OrderDishService(this);
		String record_id = rds.queryID("0");
		if (record_id == null || "".equals(record_id)) {
			record_id = "0";
		}
		List<OrderDish> listDishes = ods.queryDish("record_id=?",
				new String[] { record_id });
		if (listDishes == null || listDishes.size() == 0) {
			l0_examine_dish_layout.setVisibility(View.GONE);
		} else {
			if (MenuSettingsHelper.getMenuType(this).equals("0")) {
				l0_examine_dish_layout.setVisibility(View.VISIBLE);
			} else {
				l0_examine_dish_layout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Reads the cover path that queryMBookParm saved on an earlier load; when no value has been
	 * saved yet, the bundled cover is shown.
	 */
	private void setBackground() {
		String path = MenuSettingsHelper.getFrontCover(this);
		if (path == null || "".equals(path) || "null".equals(path)) {
			logger.debug("封面数据库"+path);
			
			//路径不存在，就用默认的图片
			launcher_layout.setBackgroundResource(R.drawable.menu_cover);
		} else {
			// The saved value is a backslash-separated path. Only the base name is kept and looked
			// up under TSM_menu/pic on external storage, without its extension: D:\img\cover.jpg
			// becomes cover, giving the external storage directory plus /TSM_menu/pic/cover.
			String imgname = path.substring(path.lastIndexOf("\\") + 1,
					path.lastIndexOf("."));
			path = Environment.getExternalStorageDirectory()
					+ "/TSM_menu/pic/" + imgname;
			logger.debug("封面背景图片地址:" + path);
			File file = new File(path);
			if (file.exists()) {

				BitmapFactory.Options options = new BitmapFactory.Options();

				// Purgeable, shareable decoding lets the system reclaim the bitmap's pixel memory
				// under pressure on the platform versions that honour these flags.
				options.inPurgeable = true;
				options.inInputShareable = true;
				
				try {
					FileInputStream fis = new FileInputStream(path);
					Bitmap bitmap;
					try {
						// The finally block closes the stream whether or not decoding succeeds.
						bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
					} finally {
						fis.close();
					}
					
					BitmapDrawable drawable=new BitmapDrawable(bitmap);
					launcher_layout.setBackgroundDrawable(drawable);
				}
				catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
				
			} else {
				// A missing file leaves the layout's current background in place.
				logger.debug("TSM_MENU" + "封面背景不存在...." + path);
			}
		}
	}

	/**
	 * 0 hides both layouts, 1 shows only the progress layout, and 2 shows only the enter layout;
	 * any other value changes nothing.
	 */
	private void setViewState(int flag) {
		if (flag == 0) {
			l0_progress_layout.setVisibility(View.GONE);
			l0_enter_layout.setVisibility(View.GONE);
		} else if (flag == 1) {
			l0_progress_layout.setVisibility(View.VISIBLE);
			l0_enter_layout.setVisibility(View.GONE);
		} else if (flag == 2) {
			l0_progress_layout.setVisibility(View.GONE);
			l0_enter_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Sends a PADREG registration packet to the configured server and starts readAck to wait for
	 * the reply, which comes back to mHandler as one of the ACK codes. Any send result other than
	 * "1" loads the stored menu of the configured type and toasts the result code.
	 */
	private void registerPAD() {
		showProgressDialog(LauncherActivity.this, "正在注册设备，请稍后...");

		String serverIp = MenuSettingsHelper.getServerUrl(LauncherActivity.this);
		logger.debug("正在注册设备，请稍后...");

		// A random whole number from 0 to 9999, placed in the header through padLenght.
		int RRData = (int) (Math.random() * 10000);
		// Each key=value field is passed through UDPUtil.formatString; RR is always 1 here.
		String sendMsg = "PADREG:" + UDPUtil.formatString("UID=" + mDeviceId)
				+ UDPUtil.formatString("OS=android")
				+ UDPUtil.formatString("VER=" + android.os.Build.VERSION.RELEASE)
				+ UDPUtil.formatString("RR=" + 1);

		// The header is made of the decoded "04" prefix, the padded random value, a padded zero,
		// twelve zero characters and the padded length of the body. That length counts getBytes()
		// in the platform charset, so it is larger than the character count when the body has
		// multi-byte characters.
		sendMsg = UDPUtil.decode("04") + UDPUtil.padLenght(RRData)
				+ UDPUtil.padLenght(0) + "000000000000"
				+ UDPUtil.padLenght(sendMsg.getBytes().length) + sendMsg;

		Log.e("UDP_MSG", sendMsg);
		// Any earlier listener is cancelled first, so only one thread waits for a reply.
		if (readAck != null) {
			readAck.cancel();
			readAck = null;
		}

		if (readAck == null) {
			readAck = new ReadACKThread();
			readAck.setMyMessageHandler(mHandler);
			readAck.setCommu_ip(serverIp);
			readAck.setPort(8668);
			// Set before sending, so the ACK branches of mHandler treat the reply as a
			// registration.
			UDP_KIND_FLG = 2;
			// sendUDP returns a status string; the numeric arguments after the message are passed
			// through as given.
			String sendFlg = UDPUtil.sendUDP(serverIp, 8668,
					sendMsg, 3000, 43014);
			// Only "1" starts listening, and the spinner text changes to say the result is being
			// awaited.
			if (sendFlg.equals("1")) {
				if(waitingDialog != null) {
					waitingDialog.setMessage("等待处理结果，请稍后...");
				}
				// The thread starts only after the send and reports through the handler set on it
				// above.
				readAck.start();
				
				
			} else if (sendFlg.equals("3")) {
				// Codes 3, 4 and 5, and any other value, share the same fallback; they differ only
				// in the number shown in the toast.
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					loadLocalMenu();
				} else {
					loadLocalBaseMenu();
				}
				closeProgressDialog();
				ToastUtil.showToast(LauncherActivity.this, "连接服务器失败(3)...");
			} else if (sendFlg.equals("4")) {
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					loadLocalMenu();
				} else {
					loadLocalBaseMenu();
				}
				closeProgressDialog();
				ToastUtil.showToast(LauncherActivity.this, "连接服务器失败(4)...");
			} else if (sendFlg.equals("5")) {
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					loadLocalMenu();
				} else {
					loadLocalBaseMenu();
				}
				closeProgressDialog();
				ToastUtil.showToast(LauncherActivity.this, "连接服务器失败(5)...");
			}else {
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					loadLocalMenu();
				} else {
					loadLocalBaseMenu();
				}
				closeProgressDialog();
				ToastUtil.showToast(LauncherActivity.this, "连接服务器失败(0)...");
			}
		} else {
			if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
				loadLocalMenu();
			} else {
				loadLocalBaseMenu();
			}
			closeProgressDialog();
			ToastUtil.showToast(LauncherActivity.this, "读取UDP包异常！");
		}

	}
	
	/**
	 * Creates and shows the spinner only when none is open. While one is open the call does
	 * nothing, so its message is not replaced; registerPAD changes the text directly instead.
	 */
	public void showProgressDialog(Context context, String msg) {
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(context);
			waitingDialog.setCancelable(false); //不能手动取消
			waitingDialog.setIndeterminate(false);
			waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitingDialog.setMessage(msg);
			waitingDialog.show();
		}
	}

    /**
     * Dismisses and clears the spinner, so the next showProgressDialog builds a new one; with no
     * dialog open it does nothing.
     */
    public void closeProgressDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cover's views are set up only once the permissions are granted.
		if (l0_examine_dish_layout != null) {
			// Runs on every return to the cover, so dishes ordered in other activities are
			// reflected in the entry's visibility.
			contorlView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens the exit confirmation instead of leaving directly; every key returns false,
		// and super is never called.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ExitDialog.alertFinishDialog(this, launcher_layout);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only the ordered-dishes entry is handled; it opens a popup anchored to that view and
		// given the app object and mHandler.
		switch (v.getId()) {
		case R.id.l0_examine_dish_layout:
			MyOrderedWindow.openPopupwin(this, mTaiuMenuApp, mHandler,
					findViewById(R.id.l0_examine_dish_layout));
			break;
		default:
			break;
		}

	}

	/**
	 * Records this activity in the application's activity list before starting SettingsActivity,
	 * so a later CLEAR_TOP start handled in _initVersionInfo can finish it.
	 */
	private void openSetting() {

		List<Activity> listActivity = mTaiuMenuApp.getListActivity();
		if (listActivity == null) {
			listActivity = new ArrayList<Activity>();
		}
		listActivity.add(this);
		mTaiuMenuApp.setListActivity(listActivity);

		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result means the button keeps receiving the rest of the gesture
		// once onDown has returned true.
		return gd.onTouchEvent(event);
	}

	// 继承手势功能
	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// 双击打开设置
			if (l0_progressbar.getProgress() == 100) {
				openSetting();
			} else {
				ToastUtil.showToast(LauncherActivity.this, "正在初始化菜谱本,请稍后...");
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent ev) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent ev) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			return true;
		}
	}

	private void openMenu() {
		// Starts MenuActivity with slide animations and keeps this cover on the back stack.
		startActivity(new Intent(this, MenuActivity.class));
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Compares the installed version code with the server's, parsed as a float. A local 5 against
	 * "6" asks for an update through UPDATA_CLIENT; against "5" or "4", loading continues.
	 */
	private void checkVersion(VersionInfo mInfo) {
		if (VersionUtil.getVersionCode(this) < Float.parseFloat(mInfo
				.getVersioncode())) {
			LogX.i("TSM_MENU", "版本号不同 ,提示用户升级 ");
			Message message = mHandler.obtainMessage();
			message.obj = mInfo;
			message.what = ConstantCode.UPDATA_CLIENT;
			mHandler.sendMessage(message);
		} else {
			LogX.i("TSM_MENU", "服务器版本低于本地版本！ ");
			Message message = mHandler.obtainMessage();
			message.what = PREPARE_LOADING;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Switches the cover to its progress view. When a pad row is stored, it marks the device
	 * registered and submits the fourteen full-menu queries in the worker's execution order, with
	 * queryPage last so page data exists when its message triggers page building. Without a stored
	 * row, it shows the unregistered message and sets the bar to 100, which unlocks the settings
	 * gestures so a server can be configured.
	 */
	private void loadLocalMenu() {
		logger.debug("++++dev +++++ loadLocalMenu ");
		l0_enter_layout.setVisibility(View.GONE);
		l0_progress_layout.setVisibility(View.VISIBLE);
		l0_progressbar.setProgress(0);
		l0_progress_prompt_txtv.setText("初始化菜谱本资源...");
		// A null result is the only thing here that marks the device as unregistered.
		TsmPadBean padBean = padService.query(null, null, null);
		logger.debug(padBean);
		if (padBean != null) {
			mTaiuMenuApp.setResgister(true);
			mTaiuMenuApp.setTsmPadBean(padBean);// 存储PAD信息

			queryBClasses();
			queryMBook();
			queryMBookParm();

			queryAllCata();
			queryCataSequence();

			queryCookBean();

			queryPicture();
			queryMedia();
			queryLabel();
			queryButton();

			queryTable();

			queryKitRoom();
			queryCateEnd();
			queryPage();
		} else {
			l0_enter_layout.setVisibility(View.VISIBLE);
			l0_progress_layout.setVisibility(View.GONE);
			l0_progressbar.setProgress(100);
			l0_progress_prompt_txtv.setText("您的设备没有注册...");
		}

	}

	/**
	 * Works like loadLocalMenu but submits only the seven queries the base menu needs. With a menu
	 * type other than "0", each one posts QUERY_BASE_SUCCESS, and the seventh opens
	 * NavigationActivity.
	 */
	private void loadLocalBaseMenu() {
		logger.debug("+++++ dev ++++++++ loadLocalBaseMenu");
		l0_enter_layout.setVisibility(View.GONE);
		l0_progress_layout.setVisibility(View.VISIBLE);
		l0_progressbar.setProgress(0);
		l0_progress_prompt_txtv.setText("初始化菜谱本资源...");
		TsmPadBean padBean = padService.query(null, null, null);
		logger.debug(padBean);

		if (padBean != null) {
			mTaiuMenuApp.setResgister(true);

			mTaiuMenuApp.setTsmPadBean(padBean);// 存储PAD信息

			queryBClasses();
			queryAllCata();
			queryCataSequence();

			queryCookBean();

			queryTable();

			queryKitRoom();
			queryCateEnd();
		} else {
			l0_enter_layout.setVisibility(View.VISIBLE);
			l0_progress_layout.setVisibility(View.GONE);
			l0_progressbar.setProgress(100);
			l0_progress_prompt_txtv.setText("您的设备没有注册...");
		}

	}

	/**
	 * Shows a horizontal progress dialog and hands a download of the reported URL to DownLaodUtils
	 * with mHandler. The item names Tsmartmenu.apk at the root of external storage as its target,
	 * and the REFLASH_DOWNLOADING branch installs from the name it gets back.
	 */
	private void downLoadApk(VersionInfo downloadInfo) {
		LogX.i("TSM_MENU", "ApkFile: " + downloadInfo.getDownloadurl());
		progressDialog = new ProgressDialog(this);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载更新,请等待....");
		progressDialog.show();

		// Consuming every key, Back included, keeps the dialog open while the download runs.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				ToastUtil.showToast(LauncherActivity.this, "正在下载新版本，请稍候！");
				return true;
			}
		});

		final String apkName = Environment.getExternalStorageDirectory()
				+ "/Tsmartmenu.apk";
		DownLoadItem item = new DownLoadItem(apkName,
				downloadInfo.getDownloadurl());
		DownLaodUtils.universalDownload(mHandler, item);

	}

	/**
	 * Takes the device id from Util.getMacAddress and stores it in the app. Before loading starts,
	 * it makes sure a per-device .tsmsno_<id>.sys file exists under Util.getPath, writing "0" into
	 * it when the file is created.
	 */
	private void _initPrepare() {

		mDeviceId = Util.getMacAddress(this);
		mTaiuMenuApp.setmDeviceId(mDeviceId);

		String path = Util.getPath(this) + ".tsmsno_" + mDeviceId + ".sys";
		File Fpath = new File(path);
		try {
			// An existing file keeps its content. A failure to create it is only logged, and
			// loading still goes on.
			if (!Fpath.exists()) {
				Fpath.createNewFile();
				SNOFileUtil.writeFileSdcard(Fpath.toString(), "0");
			}
		} catch (IOException e) {
			logger.debug("程序创建tsmsno.sys时失败" + e);
			e.printStackTrace();
		}

		startLoadingMenu();
	}

	/**
	 * A first-start flag of "0" shows the menu-type dialog, which continues through CHOOSE_TYPE;
	 * otherwise registration begins at once through SETTING_SERVER_IP.
	 */
	private void startLoadingMenu() {
		if ("0".equals(MenuSettingsHelper.getIsFristStart(this))) {
			MyDialog.showChooseTypeDialog(this, mHandler, null);
		} else {// 注册设备
			Message message = mHandler.obtainMessage();
			message.what = SETTING_SERVER_IP;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * The activity's own detector reports scrolls, long presses, downs and taps here as well; only
	 * onFling acts on them.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Handles flings that detector reports from onTouchEvent. With progress at 100 and menu type
	 * "0", a right-to-left swipe of more than 120 pixels opens MenuActivity: from x 500 to x 350
	 * gives 150 and qualifies, while 500 to 420 gives 80 and only returns true. With any other
	 * menu type, every fling opens settings. Before loading ends, a toast asks the user to wait.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (l0_progressbar.getProgress() == 100) {
			if ("0".equals(MenuSettingsHelper.getMenuType(this))) {
				if (e1.getX() - e2.getX() > 120) {
					// 从右像左滑动
					this.flipper.showNext();
					Intent intent = new Intent(this, MenuActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					return true;
				}
			} else {
				openSetting();
			}
		} else {

			ToastUtil.showToast(this, "正在初始化菜谱本,请稍后...");
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("Fling", "Activity onTouchEvent!");
		// detector stays null until setupView runs, and setupView is skipped when permissions are
		// refused, so touches are then ignored.
		if (this.detector != null) {
			return this.detector.onTouchEvent(event);
		}
		return false;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Loads the big categories and the small ones, both ordered by c_ord, and builds three lookups
	 * from the small ones: class id to big-class id, big-class id to its classes in c_ord order,
	 * and class id to name. A repeated class id keeps the last row's values, and null rows are
	 * skipped.
	 */
	private void queryBClasses() {

		final BClassesSQLService bClassService = new BClassesSQLService(this);
		final ClassesSQLService classService = new ClassesSQLService(this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {

				// 查询大分类
				List<BClassesBean> listBClasses = null;

				String orderBy = "c_ord ASC";
				listBClasses = bClassService.query(null, null, orderBy);

				// 查询小分类
				List<ClassesBean> listClasses = null;
				Map<String, String> mapClassId2BClassId = new HashMap<String, String>();
				Map<String, List<ClassesBean>> mapBClassId2ClassBean = new HashMap<String, List<ClassesBean>>();
				Map<String, String> mapClassId2Name = new HashMap<String, String>();
				orderBy = "c_ord ASC";
				listClasses = classService.query(null, null, orderBy);
				if (listClasses != null) {
					String classId;
					String bClassId;
					String className;
					for (ClassesBean classesBean : listClasses) {
						if (classesBean == null)
							continue;
						classId = classesBean.getC_classid();
						bClassId = classesBean.getC_bid();
						className = classesBean.getC_class();
						mapClassId2BClassId.put(classId, bClassId);
						mapClassId2Name.put(classId, className);

						List<ClassesBean> listClassesBean = null;

						// For rows (c1, b1), (c2, b1) and (c3, b2), the grouping map ends as b1
						// mapped to [c1, c2] and b2 mapped to [c3].
						if (mapBClassId2ClassBean.containsKey(bClassId)) {
							listClassesBean = mapBClassId2ClassBean.get(bClassId);
						} else {
							listClassesBean = new ArrayList<ClassesBean>();
						}
						listClassesBean.add(classesBean);
						mapBClassId2ClassBean.put(bClassId, listClassesBean);
					}
				}

				mTaiuMenuApp.setListClassesBean(listClasses);
				mTaiuMenuApp.setMapClassId2BClassId(mapClassId2BClassId);
				mTaiuMenuApp.setMapBClassId2ClassBean(mapBClassId2ClassBean);
				mTaiuMenuApp.setMapClassId2Name(mapClassId2Name);

				mTaiuMenuApp.setListBClassesBean(listBClasses);

				Message msg = mHandler.obtainMessage();
				// The message code follows the menu type because both loading paths use this
				// query.
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					msg.what = QUERY_SUCCESS;
				} else {
					msg.what = QUERY_BASE_SUCCESS;
				}

				mHandler.sendMessage(msg);

			}
		});
	}

	/**
	 * Stores every page ordered by i_pageno and, for each class id, the smallest page number among
	 * its pages. Submitted last by loadLocalMenu, its message is the fourteenth and starts page
	 * building.
	 */
	private void queryPage() {
		final MPageSQLService mPageService = new MPageSQLService(this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {

				List<MPageBean> listMpage = null;
				String orderBy2 = "i_pageno ASC";
				listMpage = mPageService.queryMPage(null, null, orderBy2);// 所有的页面
				Map<String, Integer> mapClassId2PageNo = new HashMap<String, Integer>();
				int i_pageno = 0;

				for (MPageBean mPage : listMpage) {
					i_pageno = DataUtils.parserInt(mPage.getI_pageno());
					// For a class with pages 5, 3 and 8, the map holds 5, then 3 because 5 is not
					// smaller, then stays at 3 because 3 is below 8.
					if (!mapClassId2PageNo.containsKey(mPage.getC_classid())) {
						i_pageno = DataUtils.parserInt(mPage.getI_pageno());
					} else {
						int old_pageno = mapClassId2PageNo.get(mPage
								.getC_classid());
						if (old_pageno < i_pageno) {
							i_pageno = old_pageno;
						}
					}
					mapClassId2PageNo.put(mPage.getC_classid(), i_pageno);
				}
				mTaiuMenuApp.setMapClassId2PageNo(mapClassId2PageNo);

				// 排序后的全部Mpage
				mTaiuMenuApp.setListMPageBean(listMpage);

				Message msg = mHandler.obtainMessage();
				msg.what = QUERY_SUCCESS;
				mHandler.sendMessage(msg);

			}
		});

	}

	/**
	 * Looks up the menu book for the pad's i_mid, defaulting to "1" when no pad is stored or the
	 * id is blank, and only logs its name; it still counts as one of the fourteen progress steps.
	 */
	private void queryMBook() {
		final MBooksSQLService mbookService = new MBooksSQLService(this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {

				String name = "";

				TsmPadBean tsmPadBean = mTaiuMenuApp.getTsmPadBean();
				String i_mid = "1";
				if (tsmPadBean != null) {
					i_mid = tsmPadBean.getI_mid();
				}
				if (i_mid == null || "".equals(i_mid)) {
					i_mid = "1";
				}
				List<MBookBean> listbook = mbookService.query("i_mid=?", new String[] { i_mid }, null);

				if (listbook != null && listbook.size() != 0) {
					name = listbook.get(0).getC_name();
				}
				logger.debug("本次加载：" + name);

				Message msg = mHandler.obtainMessage();
				msg.what = QUERY_SUCCESS;
				mHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * Applies the book's layout parameters, matched by their Chinese id text, to the application:
	 * the four page margins, the front and back cover images and the menu resolution. DeviceUtils
	 * is then initialised with the resolution the app holds, whether or not this book sets one.
	 */
	private void queryMBookParm() {
		final MBookParmSQLService mBookParmService = new MBookParmSQLService(
				this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				String i_mid = "1";
				TsmPadBean tsmPadBean = mTaiuMenuApp.getTsmPadBean();
				if (tsmPadBean != null) {
					i_mid = tsmPadBean.getI_mid();
				}
				if (i_mid == null || "".equals(i_mid)) {
					i_mid = "1";
				}
				List<MBookParmBean> mBookParmList = mBookParmService.query(
						"i_mid=?", new String[] { i_mid }, null);
				if (mBookParmList != null) {

					for (MBookParmBean parmBean : mBookParmList) {

						if ("菜单页距左距离".equals(parmBean
								.getC_id())) {
							mTaiuMenuApp.setLeftMargin(Integer
									.parseInt(parmBean.getC_value()));
						} else if ("菜单页距上距离"
								.equals(parmBean.getC_id())) {
							mTaiuMenuApp.setTopMargin(Integer
									.parseInt(parmBean.getC_value()));
						} else if ("菜单页距下距离"
								.equals(parmBean.getC_id())) {
							mTaiuMenuApp.setBottomMargin(Integer
									.parseInt(parmBean.getC_value()));
						} else if ("菜单页距右距离"
								.equals(parmBean.getC_id())) {
							mTaiuMenuApp.setRightMargin(Integer
									.parseInt(parmBean.getC_value()));
						}
						// 封面背景
						else if ("封皮背景图".equals(parmBean
								.getC_id())) {
							// The front cover is also saved to preferences, where setBackground
							// reads it; because setBackground has already run, a changed cover
							// shows from the next start.
							MenuSettingsHelper.setFrontCover(
									LauncherActivity.this, parmBean.getC_value());// 存储SP
							mTaiuMenuApp.setFrontCover(parmBean.getC_value());
						}
						// 封底背景
						else if ("封底背景图".equals(parmBean
								.getC_id())) {
							mTaiuMenuApp.setWrapPage(parmBean.getC_value());
						}
						// 菜谱分辨率
						else if ("菜谱分辨率".equals(parmBean
								.getC_id())) {
							// The value has the form width*height: "1024*768" splits at the star
							// into 1024 and 768.
							String wh = parmBean.getC_value();
							// w+"*"+h
							String resultion_w = wh.substring(0,
									wh.indexOf("*"));
							String resultion_h = wh.substring(wh.indexOf("*") + 1);
							mTaiuMenuApp.setSystem_weidth(Integer
									.parseInt(resultion_w));
							mTaiuMenuApp.setSystem_height(Integer
									.parseInt(resultion_h));
							logger.debug(">:菜谱自定义长：" + resultion_w + " 高："
									+ resultion_h);
						}
					}

				}
				DeviceUtils.init(mTaiuMenuApp.getSystem_weidth(),
						mTaiuMenuApp.getSystem_height(),
						getApplicationContext());

				Message msg = mHandler.obtainMessage();
				msg.what = QUERY_SUCCESS;
				mHandler.sendMessage(msg);

			}
		});

	}

	/**
	 * Loads three views of the catalogue: a map of every entry, the list ordered by c_id, and the
	 * promoted entries whose i_hot is not "0", hottest first. listAllCata copies the map's values
	 * in the map's own iteration order and stays empty when the map is null.
	 */
	private void queryAllCata() {
		final MPageSQLService mPageService = new MPageSQLService(this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, CataBean> mapCataBean = mPageService.queryAllCata(
						null, null, null);

				// 查询分类
				List<CataBean> listCata = mPageService.queryCata(null, null,
						"c_id asc");

				List<CataBean> listCataProm = mPageService.queryCata(
						"i_hot!=?", new String[] { "0" }, "i_hot desc");
				List<CataBean> listAllCata = new ArrayList<CataBean>();

				if (mapCataBean != null) {
					Set<Entry<String, CataBean>> set = mapCataBean.entrySet();
					Iterator<Entry<String, CataBean>> it = set.iterator();
					while (it.hasNext()) {
						listAllCata.add(it.next().getValue());
					}

				}

				mTaiuMenuApp.setMapCataBean(mapCataBean);
				mTaiuMenuApp.setListCataProm(listCataProm);
				mTaiuMenuApp.setListCata(listCata);
				mTaiuMenuApp.setListAllCata(listAllCata);

				Message msg = mHandler.obtainMessage();
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					msg.what = QUERY_SUCCESS;
				} else {
					msg.what = QUERY_BASE_SUCCESS;
				}
				mHandler.sendMessage(msg);

			}
		});

	}

	/**
	 * Stores the catalogue order for the pad's menu id, which defaults to "1" here as in the other
	 * menu-id queries.
	 */
	private void queryCataSequence() {
		final MPageSQLService mPageService = new MPageSQLService(this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				String menuId = "1";
				TsmPadBean tsmPadBean = mTaiuMenuApp.getTsmPadBean();
				if (tsmPadBean != null) {
					menuId = tsmPadBean.getI_mid();
				}

				if (menuId == null || "".equals(menuId)) {
					menuId = "1";
				}
				List<String> listCata = mPageService.queryCataSequence(menuId);

				mTaiuMenuApp.setListCataSequence(listCata);
				Message msg = mHandler.obtainMessage();
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					msg.what = QUERY_SUCCESS;
				} else {
					msg.what = QUERY_BASE_SUCCESS;
				}
				mHandler.sendMessage(msg);

			}
		});

	}

	/**
	 * Groups cooking options by c_class, putting blank classes under "默认", and records the classes
	 * in the order they first appear. Rows with classes "A", "" and "A" give mList ["A", "默认"] and
	 * map A to two items.
	 */
	private void queryCookBean() {
		final CookSQLService cookService = new CookSQLService(this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				List<CookBean> cookList = null;
				String orderBy = "c_id ASC";
				cookList = cookService.query(null, null, orderBy);

				Map<String, List<CookBean>> mapListCook = new HashMap<String, List<CookBean>>();
				List<String> mList = new ArrayList<String>();
				String c_class = "";

				for (CookBean cookBean : cookList) {
					c_class = cookBean.getC_class();
					if (c_class == null || "".equals(c_class)) {
						c_class = "默认";
					}
					List<CookBean> listCookBean = null;
					if (mapListCook.containsKey(c_class)) {
						listCookBean = mapListCook.get(c_class);
					} else {
						listCookBean = new ArrayList<CookBean>();
					}

					if (!mList.contains(c_class)) {
						mList.add(c_class);
					}
					listCookBean.add(cookBean);
					mapListCook.put(c_class, listCookBean);

				}

				mTaiuMenuApp.setMapListCook(mapListCook);

				mTaiuMenuApp.setListCookDept(mList);

				mTaiuMenuApp.setListCookBean(cookList);

				Message msg = mHandler.obtainMessage();
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					msg.what = QUERY_SUCCESS;
				} else {
					msg.what = QUERY_BASE_SUCCESS;
				}
				mHandler.sendMessage(msg);

			}
		});

	}

	/**
	 * Groups the book's picture items by i_mpage so each page can fetch its own list; the media,
	 * label and button queries below build the same kind of map for their items.
	 */
	private void queryPicture() {
		final LayPictureSQLService layPictureService = new LayPictureSQLService(
				this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				String i_mid = "1";
				TsmPadBean tsmPadBean = mTaiuMenuApp.getTsmPadBean();
				if (tsmPadBean != null) {
					i_mid = tsmPadBean.getI_mid();
				}
				if (i_mid == null || "".equals(i_mid)) {
					i_mid = "1";
				}
				List<LayPictureBean> mLayPictureList = layPictureService
						.queryPicture("i_mid=?", new String[] { i_mid }, null);

				Map<String, List<LayPictureBean>> mapListPicture = new HashMap<String, List<LayPictureBean>>();

				for (LayPictureBean layPictureBean : mLayPictureList) {
					List<LayPictureBean> listLayPictureBean = null;
					if (mapListPicture.containsKey(layPictureBean.getI_mpage())) {
						listLayPictureBean = mapListPicture.get(layPictureBean
								.getI_mpage());
					} else {
						listLayPictureBean = new ArrayList<LayPictureBean>();
					}
					listLayPictureBean.add(layPictureBean);
					mapListPicture.put(layPictureBean.getI_mpage(),
							listLayPictureBean);
				}

				mTaiuMenuApp.setMapListPicture(mapListPicture);

				Message msg = mHandler.obtainMessage();
				msg.what = QUERY_SUCCESS;
				mHandler.sendMessage(msg);

			}
		});
	}

	/**
	 * synchronized covers only the submission; the query itself runs later on the worker thread,
	 * outside the lock.
	 */
	private synchronized void queryLabel() {
		final LayLabelSQLService layLabelService = new LayLabelSQLService(this);
		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {

				String i_mid = "1";
				TsmPadBean tsmPadBean = mTaiuMenuApp.getTsmPadBean();
				if (tsmPadBean != null) {
					i_mid = tsmPadBean.getI_mid();
				}
				if (i_mid == null || "".equals(i_mid)) {
					i_mid = "1";
				}
				String orderBy1 = "i_mid ASC";
				List<LayLabelBean> mLayLabelList = layLabelService
						.queryLabel("i_mid=?", new String[] { i_mid }, orderBy1);

				Map<String, List<LayLabelBean>> mapListLabel = new HashMap<String, List<LayLabelBean>>();

				for (LayLabelBean layLabelBean : mLayLabelList) {
					List<LayLabelBean> listLayLabelBean = null;
					if (mapListLabel.containsKey(layLabelBean.getI_mpage())) {
						listLayLabelBean = mapListLabel.get(layLabelBean
								.getI_mpage());
					} else {
						listLayLabelBean = new ArrayList<LayLabelBean>();
					}
					listLayLabelBean.add(layLabelBean);
					mapListLabel.put(layLabelBean.getI_mpage(), listLayLabelBean);
				}

				mTaiuMenuApp.setMapListLabel(mapListLabel);

				Message msg = mHandler.obtainMessage();
				msg.what = QUERY_SUCCESS;
				mHandler.sendMessage(msg);

			}
		});
	}

	/**
	 * Builds the same per-page grouping as queryPicture, for media items of the pad's menu id.
	 */
	private void queryMedia() {
		final LayMediaSQLService layMediaSQLService = new LayMediaSQLService(
				this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				String i_mid = "1";
				TsmPadBean tsmPadBean = mTaiuMenuApp.getTsmPadBean();
				if (tsmPadBean != null) {
					i_mid = tsmPadBean.getI_mid();
				}
				if (i_mid == null || "".equals(i_mid)) {
					i_mid = "1";
				}
				List<LayMediaBean> mLayMediaList = layMediaSQLService
						.queryMedia("i_mid=?", new String[] { i_mid }, null);

				Map<String, List<LayMediaBean>> mapListMedia = new HashMap<String, List<LayMediaBean>>();

				for (LayMediaBean layMediaBean : mLayMediaList) {
					List<LayMediaBean> listLayMediaBean = null;
					if (mapListMedia.containsKey(layMediaBean.getI_mpage())) {
						listLayMediaBean = mapListMedia.get(layMediaBean
								.getI_mpage());
					} else {
						listLayMediaBean = new ArrayList<LayMediaBean>();
					}
					listLayMediaBean.add(layMediaBean);
					mapListMedia.put(layMediaBean.getI_mpage(), listLayMediaBean);
				}

				mTaiuMenuApp.setMapListMedia(mapListMedia);

				Message msg = mHandler.obtainMessage();
				msg.what = QUERY_SUCCESS;
				mHandler.sendMessage(msg);

			}
		});

	}

	/**
	 * Builds the same per-page grouping as queryPicture, for button items of the pad's menu id.
	 */
	private void queryButton() {
		final LayButtonSQLService layButtonService = new LayButtonSQLService(
				this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				String i_mid = "1";
				TsmPadBean tsmPadBean = mTaiuMenuApp.getTsmPadBean();
				if (tsmPadBean != null) {
					i_mid = tsmPadBean.getI_mid();
				}
				if (i_mid == null || "".equals(i_mid)) {
					i_mid = "1";
				}
				List<LayButtonBean> mLayButtonList = layButtonService
						.queryButton("i_mid=?", new String[] { i_mid }, null);

				Map<String, List<LayButtonBean>> mapListButton = new HashMap<String, List<LayButtonBean>>();

				for (LayButtonBean LayButtonBean : mLayButtonList) {
					List<LayButtonBean> listLayButtonBean = null;
					if (mapListButton.containsKey(LayButtonBean.getI_mpage())) {
						listLayButtonBean = mapListButton.get(LayButtonBean
								.getI_mpage());
					} else {
						listLayButtonBean = new ArrayList<LayButtonBean>();
					}
					listLayButtonBean.add(LayButtonBean);
					mapListButton
							.put(LayButtonBean.getI_mpage(), listLayButtonBean);
				}

				mTaiuMenuApp.setMapListButton(mapListButton);

				Message msg = mHandler.obtainMessage();
				msg.what = QUERY_SUCCESS;
				mHandler.sendMessage(msg);

			}
		});

	}

	/**
	 * Groups tables by department, giving every department from the dept table an entry even when
	 * it has no tables. A table whose department is not listed still gets its own group in the
	 * map, but that department does not appear in the department list.
	 */
	private void queryTable() {
		final TableSQLService tableSQLService = new TableSQLService(this);
		final DeptRowSQLService deptSQLService = new DeptRowSQLService(this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {

				List<TableBean> listTable = null;
				String orderBy = "_id ASC";
				listTable = tableSQLService.query(null, null, orderBy);

				List<DeptRowBean> listDept = null;
				List<String> dept = new ArrayList<String>();

				Map<String, List<TableBean>> mapListTableBean = new HashMap<String, List<TableBean>>();

				String sort = " c_id DESC";
				listDept = deptSQLService.query(null, null, sort);
				if (listDept != null) {
					for (DeptRowBean deptRowBean : listDept) {
						// Rows arrive sorted by c_id descending and each is inserted at the front,
						// which reverses them: 3, 2, 1 becomes [1, 2, 3].
						dept.add(0, deptRowBean.getC_dept());
						List<TableBean> listTableInDept = new ArrayList<TableBean>();
						mapListTableBean.put(deptRowBean.getC_dept(),
								listTableInDept);// 装载科室
					}

				}

				List<TableBean> tables = null;
				if (listTable != null) {
					for (TableBean tableBean : listTable) {
						if (mapListTableBean.containsKey(tableBean.getC_dept())) {
							tables = mapListTableBean.get(tableBean.getC_dept());
						} else {
							tables = new ArrayList<TableBean>();
						}

						tables.add(tableBean);
						mapListTableBean.put(tableBean.getC_dept(), tables);

					}
				}
				mTaiuMenuApp.setMapListTable(mapListTableBean);
				mTaiuMenuApp.setTableDept(dept);

				Message msg = mHandler.obtainMessage();
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					msg.what = QUERY_SUCCESS;
				} else {
					msg.what = QUERY_BASE_SUCCESS;
				}
				mHandler.sendMessage(msg);

			}
		});

	}

	/**
	 * Stores the kitchen rooms in _id order; it counts as one progress step on either loading
	 * path.
	 */
	private void queryKitRoom() {
		final KitRoomSQLService kitRoomSQLService = new KitRoomSQLService(this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				List<KitRoom> listKitRoom = null;
				String orderBy = "_id ASC";
				listKitRoom = kitRoomSQLService.query(null, null, orderBy);
				mTaiuMenuApp.setListKitRoom(listKitRoom);
				Message msg = mHandler.obtainMessage();
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					msg.what = QUERY_SUCCESS;
				} else {
					msg.what = QUERY_BASE_SUCCESS;
				}
				mHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * Stores the list and, through excuteCateEnd, a c_id lookup; both are built on the worker
	 * thread before the progress message is sent.
	 */
	private void queryCateEnd() {
		final CateEndSQLService cateEndSQLService = new CateEndSQLService(this);
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				List<Tsm_cataend_row> listCateEnd = null;
				String orderBy = "_id ASC";
				listCateEnd = cateEndSQLService.query(null, null, orderBy);
				mTaiuMenuApp.setListGuQing(listCateEnd);
				excuteCateEnd(listCateEnd);
				Message msg = mHandler.obtainMessage();
				if ("0".equals(MenuSettingsHelper.getMenuType(LauncherActivity.this))) {
					msg.what = QUERY_SUCCESS;
				} else {
					msg.what = QUERY_BASE_SUCCESS;
				}

				mHandler.sendMessage(msg);
			}

		});
	}

	/**
	 * A null list yields an empty map; with duplicate c_id values, the later row wins.
	 */
	private void excuteCateEnd(List<Tsm_cataend_row> listCateEnd) {
		HashMap<String, Tsm_cataend_row> id_cateEnd = new HashMap<String, Tsm_cataend_row>();
		if (listCateEnd != null) {
			for (Tsm_cataend_row end : listCateEnd) {
				id_cateEnd.put(end.c_id, end);
			}
		}

		mTaiuMenuApp.setId_cateEnd(id_cateEnd);

	}

	/**
	 * Builds one MenuPageViews per stored page on the worker thread, posting each index as it
	 * goes, then stores the list and posts LOAD_MENUVIEWS_SUCCESS. A missing or empty page list
	 * still completes, with an empty list.
	 */
	private void loadMenuPageViews() {

		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The worker thread is reused, and Looper.prepare throws if it is called twice on
				// the same thread, so it only runs when no looper exists yet.
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				List<MenuPageViews> listMenuPageViews = new ArrayList<MenuPageViews>();
				List<MPageBean> listMPageBeans = mTaiuMenuApp.getListMPageBean();
				if (listMPageBeans != null) {

					for (int i = 0; i < listMPageBeans.size(); i++) {
						logger.debug("===dev========== position = " + i);
						listMenuPageViews.add(new MenuPageViews(
								LauncherActivity.this, mTaiuMenuApp, listMPageBeans
										.get(i), i));
						Message msg = mHandler.obtainMessage();
						msg.what = LOADING_MENUVIEWS;
						msg.arg1 = i;
						mHandler.sendMessage(msg);
					}
				}

				mTaiuMenuApp.setLisMenuPageViews(listMenuPageViews);
				Message msg = mHandler.obtainMessage();
				msg.what = LOAD_MENUVIEWS_SUCCESS;
				mHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * 弹出窗体
	 * 
	 * @param flg
	 *            为 1 时弹出提示窗口，其他值不弹出
	 * @param num
	 *            弹出窗口显示的信息
	 */
	private void showAlertDialog(int flg, String title, String num) {
		// 判断 提示 选择的图标
		int icon;
		// flg chooses the icon, and only flg 1 builds the dialog; the progress spinner is closed
		// in every case.
		if (flg == 1) {
			icon = R.drawable.icon_tishi;
		} else {
			icon = R.drawable.ico_wrong;
		}
		// A null title falls back to the default prompt title.
		if (title == null) {
			title = "提  示！";
		}
		closeProgressDialog(); // 关闭进度条窗体
		if (flg == 1) {
			new AlertDialog.Builder(this).setTitle(title).setMessage(num)
					.setIcon(icon)
					.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
		}
	}

}
