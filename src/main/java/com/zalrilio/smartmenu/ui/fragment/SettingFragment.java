/*
 * Backs the device settings screen. It holds switches stored through MenuSettingsHelper, shows the
 * pad's identity fields and has buttons for password change, pad registration, server IP, data
 * reset, log upload or clearing, and a full restart. A password change goes out either as a framed
 * UDP packet or through the 433M, ZIME or posapi channel picked in the advanced settings.
 * Registration always uses UDP. For each UDP send, a fresh ReadACKThread waits for the reply and
 * posts the outcome to myMessageHandler. UDP_KIND_FLG tells that handler what was sent, and
 * MORE_FLG_UDP with TEM_SNO let the retry dialog resend the same password request. A successful
 * registration fetches the pad list, stores this device's row and relaunches the app through
 * restart().
 */
package com.zalrilio.smartmenu.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.lib.glide.GlideCacheUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiUMenuEvent;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.bl433m.Send433M;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.impl.GetUrlParamsRequest;
import com.zalrilio.smartmenu.network.impl.PadRequest;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.posapi.dao.AskCMDDAO;
import com.zalrilio.smartmenu.posapi.dao.PosapiBean;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.TsmPadSQLService;
import com.zalrilio.smartmenu.sqlite.bean.TsmPadBean;
import com.zalrilio.smartmenu.udp.ReadACKThread;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.DownloadXML;
import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.ui.SettingsActivity;
import com.zalrilio.smartmenu.ui.dialog.AdvancedSettingsPopup;
import com.zalrilio.smartmenu.ui.dialog.ExitDialog;
import com.zalrilio.smartmenu.ui.dialog.MyDialog;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.FTPUtil;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.ProgressDialogUtil;
import com.zalrilio.smartmenu.util.SNOFileUtil;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.Util;
import com.zalrilio.smartmenu.util.version.VersionUtil;
import com.zalrilio.smartmenu.util.voice.VoiceUtil;
import com.zalrilio.smartmenu.zimi.Zimi433MUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramSocket;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment implements View.OnClickListener {
	private static final Logger logger = LoggerFactory.getLogger();
	
	private Activity mActivity;
	private TaiuMenuApp mTaiuMenuApp;
	
	private Button a0_choose_type,reset_data_btn;
	
	private EditText editText;
	private EditText changer_psd_userid,changer_psd_old,changer_psd_new,changer_psd_again;
	private TextView manager_setting_uid,manager_setting_posid,manager_setting_port, manager_setting_bookid;
	
	private TsmPadBean tsmPadBean;
	
	// 发送数据编号
	private int TEM_SNO = 0;
	// 设置失败时需要重载数据
	private int MORE_FLG_UDP = -1;
	// 标识上传UDP的内容
	private int UDP_KIND_FLG = 0;
	
	// 接收ACK句柄
	private ReadACKThread readAck;
	
	// 等待ACK返回时的进度框
	public ProgressDialog waitingDialog;
	
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
    	// Most helpers here take the Activity as their context. onCreateView reads the application
    	// from it, which works because attach always precedes view creation.
    	this.mActivity = activity;
    }
    
    @Override
    public void  onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		// Replaces the thread policy with one that permits every operation. The disk and send
		// calls made directly from the click handlers on the main thread are therefore not checked
		// by StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll()
				.build();
		StrictMode.setThreadPolicy(policy);
		
		// Registration is paired with unregister in onDestroy. Between the two, onEventMainThread
		// receives posted TaiUMenuEvent objects on the main thread.
		EventBus.getDefault().register(this);
    }
    
    // This method will be called when a MessageEvent is posted
    public void onEventMainThread(TaiUMenuEvent event){
        switch (event.id) {
        case 10:
        	final String is_start = (String) event.data;
        	if(is_start.startsWith("http:")){
        		// 请求后台posapi参数列表...
        		GetUrlParamsRequest btrequest = new GetUrlParamsRequest(myMessageHandler,is_start);
				btrequest.sendHttpRequest();
        	}else{
        		AdvancedSettingsPopup.setPosApiValue(is_start);
        	}
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    	
    	// The application object holds the pad bean, device id, screen size, user and activity
    	// list that the rest of the fragment reads.
    	mTaiuMenuApp = (TaiuMenuApp)this.mActivity.getApplication();
    	
    	LayoutInflater factory = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// attachToRoot is false because the fragment manager adds the returned view to the
    	// container itself.
    	View view = factory.inflate(R.layout.fragment_setting_layout, container, false);
    	
    	// setupViews must run before initData, since initData writes into the TextViews that
    	// setupViews looks up.
    	setupViews(view);
    	initData();
    	
        return view;
    }
	
	/**
	 * 初始化试图组件
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	private void setupViews(View view){
		 changer_psd_userid = (EditText)view.findViewById(R.id.changer_psd_userid);
		 changer_psd_old = (EditText)view.findViewById(R.id.changer_psd_old);
		 changer_psd_new = (EditText)view.findViewById(R.id.changer_psd_new);
		 changer_psd_again = (EditText)view.findViewById(R.id.changer_psd_again);
		 final Button changer_psd_sure = (Button)view.findViewById(R.id.changer_psd_sure);
		 manager_setting_uid = (TextView)view.findViewById(R.id.manager_setting_uid);
		 manager_setting_posid = (TextView)view.findViewById(R.id.manager_setting_posid);
		 manager_setting_port = (TextView)view.findViewById(R.id.manager_setting_port);
		 manager_setting_bookid = (TextView)view.findViewById(R.id.manager_setting_bookid);

		 TextView version_TextView = (TextView)view.findViewById(R.id.version_TextView);
		 version_TextView.setText(VersionUtil.getVersionName(mActivity));

		 final ImageView manager_setting_is_open = (ImageView)view.findViewById(R.id.manager_setting_is_open);
		 // For this switch the stored "0" means shown (open icon) and anything else means hidden.
		 if (MenuSettingsHelper.getMenuShowWindow(mActivity).equals("0")) {
			 manager_setting_is_open.setBackgroundResource(R.drawable.m0_setting_is_open);
		 }else{
			 manager_setting_is_open.setBackgroundResource(R.drawable.m0_setting_is_close);
		 }
		 manager_setting_is_open.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // The preference is read again on every click rather than cached, so the icon
				 // always follows the stored value. For example, stored "0" changes the icon to
				 // closed and saves "1", and the next click saves "0" again.
				 String value = MenuSettingsHelper.getMenuShowWindow(mActivity);
				 String curValue = "0";
				 if (value.equals("0")) {
					 manager_setting_is_open.setBackgroundResource(R.drawable.m0_setting_is_close);
					 curValue = "1";
				 }else{
					 manager_setting_is_open.setBackgroundResource(R.drawable.m0_setting_is_open);
				 }
				 MenuSettingsHelper.setMenuShowWindow(mActivity, curValue);
			 }
		 });

		 final ImageView manager_search_is_open = (ImageView)view.findViewById(R.id.manager_search_is_open);
		 if (MenuSettingsHelper.getMenuShowSearch(mActivity).equals("0")) {
			 manager_search_is_open.setBackgroundResource(R.drawable.m0_setting_is_open);
		 }else{
			 manager_search_is_open.setBackgroundResource(R.drawable.m0_setting_is_close);
		 }
		 manager_search_is_open.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 String value = MenuSettingsHelper.getMenuShowSearch(mActivity);
				 String curValue = "0";
				 if (value.equals("0")) {
					 manager_search_is_open.setBackgroundResource(R.drawable.m0_setting_is_close);
					 curValue = "1";
				 }else{
					 manager_search_is_open.setBackgroundResource(R.drawable.m0_setting_is_open);
				 }
				 MenuSettingsHelper.setMenuShowSearch(mActivity, curValue);
			 }
		 });

		 final ImageView waiter_id_is_open = (ImageView)view.findViewById(R.id.waiter_id_is_open);
		 // This switch is inverted compared with the two above: stored "0" shows the closed icon,
		 // and a click on "0" saves "1" with the open icon.
		 if (MenuSettingsHelper.getWaiterId(mActivity).equals("0")) {
			 waiter_id_is_open.setBackgroundResource(R.drawable.m0_setting_is_close);
		 }else{
			 waiter_id_is_open.setBackgroundResource(R.drawable.m0_setting_is_open);
		 }
		 waiter_id_is_open.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 String value = MenuSettingsHelper.getWaiterId(mActivity);
				 String curValue = "0";
				 if (value.equals("0")) {
					 waiter_id_is_open.setBackgroundResource(R.drawable.m0_setting_is_open);
					 curValue = "1";
				 }else{
					 waiter_id_is_open.setBackgroundResource(R.drawable.m0_setting_is_close);
				 }
				 MenuSettingsHelper.setWaiterId(mActivity, curValue);
			 }
		 });

		 a0_choose_type = (Button)view.findViewById(R.id.a0_choose_type);
		 Button a0_setting_info = (Button)view.findViewById(R.id.a0_setting_info);
		 LinearLayout a0_setting_info_layout = (LinearLayout)view.findViewById(R.id.a0_setting_info_layout);
		 String type = MenuSettingsHelper.getMenuType(mActivity);
		 if (type.equals("2")) {
			 a0_setting_info_layout.setVisibility(View.VISIBLE);
		 }else{
			 a0_setting_info_layout.setVisibility(View.VISIBLE);
		 }
		 final Button setting_update_data = (Button)view.findViewById(R.id.setting_update_data);
		 final Button setting_conn_server = (Button)view.findViewById(R.id.setting_conn_server);
		 reset_data_btn = (Button)view.findViewById(R.id.reset_data_btn);
		 final Button setting_pad_resgi = (Button)view.findViewById(R.id.setting_pad_resgi);
		 final Button setting_pad_advanced = (Button)view.findViewById(R.id.setting_pad_advanced);
		 
		 // All these buttons share the id switch in onClick(View) below. Only the three image
		 // switches above have their own listeners.
		 setting_pad_advanced.setOnClickListener(this);
		 changer_psd_sure.setOnClickListener(this);
		 setting_update_data.setOnClickListener(this);
		 setting_conn_server.setOnClickListener(this);
		 setting_pad_resgi.setOnClickListener(this);
		 a0_choose_type.setOnClickListener(this);
		 reset_data_btn.setOnClickListener(this);
		 a0_setting_info.setOnClickListener(this);
		 
		 /*上传、清空日志*/
		 Button setting_upload_log = (Button) view.findViewById(R.id.setting_upload_log);
		 Button setting_clean_log = (Button) view.findViewById(R.id.setting_clean_log);
		 setting_upload_log.setOnClickListener(this);
		 setting_clean_log.setOnClickListener(this);
	}
	private void initData() {
		// A local copy from the application. The field of the same name is only set when the pad
		// list arrives in GET_PAD_SUCCESSED.
		TsmPadBean tsmPadBean = mTaiuMenuApp.getTsmPadBean();
		if (tsmPadBean != null) {
			manager_setting_uid.setText(tsmPadBean.getC_uid());
			manager_setting_posid.setText(tsmPadBean.getC_posid());
			manager_setting_port.setText(tsmPadBean.getI_comport());
			manager_setting_bookid.setText(tsmPadBean.getI_mid());
		}

		// With no pad bean, or one without a uid, the MAC address is shown in its place.
		if(TextUtils.isEmpty(manager_setting_uid.getText().toString())){
			manager_setting_uid.setText(Util.getMacAddress(getActivity()));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a0_choose_type:
			MyDialog.showChooseTypeDialog(mActivity, myMessageHandler, MenuSettingsHelper.getMenuType(mActivity));
			break;

		case R.id.a0_setting_info:
			MyDialog.showSettingInfoDialog(mActivity);
			break;
			
		case R.id.changer_psd_sure:
			// -1 marks a fresh send: updatePasswd reads the sequence file and advances it, while a
			// retry passes the saved number instead.
			updatePasswd(-1);
			break;
			
		case R.id.setting_update_data: // 自动更新
			ToastUtil.showToast(mActivity, "重启菜谱本自动更新数据...");
			restart();
			break;
		case R.id.setting_conn_server: // IP设置
			MyDialog.showSettingIPDialog(mActivity,myMessageHandler);
			break;
		case R.id.setting_pad_resgi: // PAD注册
			VoiceUtil.play(88808, 0);
			registerPAD();
			break;
		case R.id.setting_pad_advanced: // 高级设置
			VoiceUtil.play(88808, 0);
			// The popup is anchored on the user-id field and takes the full screen width and four
			// fifths of the height, so a height of 800 gives 640 by integer arithmetic.
			AdvancedSettingsPopup.showPopup(mActivity, changer_psd_userid, mTaiuMenuApp.getANDROID_WIDTH(), mTaiuMenuApp.getANDROID_HEIGHT() * 4 / 5);
			break;
		case R.id.reset_data_btn: // 重置数据
			// The reset confirmation gets mHandler, whose case 0 in handleMessage clears the image
			// cache and performs the reset.
			Util.resetDialog(mActivity, reset_data_btn,mHandler);
			break;
		case R.id.setting_clean_log:
			cleanLog(Environment.getExternalStorageDirectory()+"/tsmmenu.log");
			break;
		case R.id.setting_upload_log:
			/*上传日志*/
			showProgressDialog(mActivity, "正在上传日志.请稍后...");
			String filePath = Environment.getExternalStorageDirectory()+"/tsmmenu.log";
			File logFile = new File(filePath);
			String file_nm = "";
			String result = "";
			// java.sql.Date extends java.util.Date and keeps the full millisecond time, so this
			// pattern still yields hours, minutes and seconds.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
			Date time = new Date(System.currentTimeMillis());
			file_nm = "/tsmmenu_"+ mTaiuMenuApp.getmDeviceId()+"_"+df.format(time) + ".log";
			// The log is renamed to a name carrying the device id and timestamp, and that name is
			// what gets uploaded. If the rename fails, result stays empty, so the failure branch
			// below runs as well and a second toast follows.
			if(logFile.renameTo(new File(Environment.getExternalStorageDirectory()+file_nm))){
				result = FTPUtil.ftpUpload(file_nm);
			}else{
				result="";
				ToastUtil.showToast(mActivity, "上传文件错误,请稍后再试...");
			}
			closeProgressDialog();
			// "1" is the success code from FTPUtil.ftpUpload. On success the renamed copy is
			// deleted and an empty log is recreated under the old name.
			if("1".equals(result)){
				ToastUtil.showToast(mActivity, "上传日志成功...");
				File f = new File(Environment.getExternalStorageDirectory()+file_nm);
				if(f.exists()){
					f.delete();
				}
				//清空日志
				if(!logFile.exists()){
					try {
						logFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}else{
				// On failure the renamed file is moved back, but only if no new log has appeared
				// at the original path in the meantime.
				File renamed = new File(Environment.getExternalStorageDirectory()+file_nm);
				if(renamed.exists() && !logFile.exists()){
					renamed.renameTo(logFile);
				}
				ToastUtil.showToast(mActivity, "上传日志失败,请稍后重试...");
			}
			break;
		default:

			break;
		}
	}
	
	/**
	 * Clears the log by deleting it and creating an empty file. If the delete fails, the file
	 * still exists and is left as it was, and an IOException from createNewFile is only printed.
	 */
	private void cleanLog(String log_path) {
		File f = new File(log_path);
		f.isFile();
		if(f.exists()){
			f.delete();
		}
		//清空日志
		if(!f.exists()){
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void onDestroy() {
		// Matches the register call in onCreate, so the bus holds no reference to a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	


	
	/**
	 * A static nested Handler holding only a weak reference, so queued messages do not keep the
	 * fragment reachable. Once the fragment is collected, its messages are dropped.
	 */
	public SafeHandler mHandler = new SafeHandler(this);
	
	public static class SafeHandler extends Handler {

		private WeakReference<SettingFragment> nWeakReference;

		public SafeHandler(SettingFragment activity) {
			nWeakReference = new WeakReference<SettingFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SettingFragment nInstance = null;
			if (null != (nInstance = nWeakReference.get()))
				nInstance.handleMessage(msg);
		}
	}

	/**
	 * Case 0 is the data reset: it first clears the Glide image cache, then calls Util.reset in
	 * mode 1 with the reset button.
	 */
	public synchronized void  handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		GlideCacheUtil.getInstance().clearImageAllCache(mActivity);
		Util.reset(mActivity, 1, reset_data_btn);
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Cancels any pending ACK wait before the views go away and closes a spinner that may
		// still be open.
		if (readAck != null) {
			readAck.cancel();
			readAck = null;
		}
		super.onDestroyView();
		closeProgressDialog();
	}
	
	// 检查密码
	private void showPasCheckDialog(View vw) {
		LayoutInflater fac = LayoutInflater.from(mActivity);
		View row = fac.inflate(R.layout.prompt_password, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		dialog.setTitle("  警  告");
		dialog.setIcon(R.drawable.warning);
		dialog.setView(row);
		editText = (EditText) row.findViewById(R.id.editText_prompt);

		MyDialogListen myDialogListen = new MyDialogListen(vw);
		dialog.setPositiveButton(" 确  定 ", myDialogListen);
		dialog.setNegativeButton(" 取  消 ", myDialogListen);

		dialog.create().show();
	}

	/*
	 * <1>Main_Kind = 04(客户端发行数据)
	 * <2>Sub_Params = CL=xxx&&POLD=xxx&&PNEW=xxx&&POS=xxx&&SNO=xxx&&RR=1
	 */
	private void updatePasswd(int send_sno) {
		// Sends a change-password command for the waiter ID typed in the form, over the channel
		// chosen in the advanced settings. It requires the application to hold a pad bean, because
		// its posid and port are read before any check.
		String commu_ip = MenuSettingsHelper.getServerUrl(mActivity);
		int server_port = MenuSettingsHelper.getServerPort(mActivity);

		// 参数
		String clz = changer_psd_userid.getEditableText().toString();
		String oldPassword = changer_psd_old.getEditableText().toString();
		String newPassword = changer_psd_new.getEditableText().toString();
		String confirmPassword = changer_psd_again.getEditableText().toString();
		String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
		int comport;
		try {
			comport = Integer
					.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
			comport = 0;
		}

		// 从文件中读取SNO创建可No递增且不跟上一次传值相同的No
		String FilePath = Environment.getExternalStorageDirectory()
				+ "/.tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
		int sno;
		// step1.读取SNO文件
		if (send_sno == -1) {
			String tempStrings = SNOFileUtil.readFileSdcard(FilePath);
			int itempStrings = 0;
			try {
				itempStrings = DataUtils.parserInt(tempStrings);
			} catch (NumberFormatException e) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
				e.printStackTrace();
			}

			if (itempStrings >= 86400)
				itempStrings = 0;
			sno = itempStrings;
		} else {
			sno = send_sno;
		}

		String exec_way = TaiuSettingsHelper.getAdvsetComm(mActivity);
		// Reachability is checked first, and no field is validated while the server is
		// unreachable.
		if (UDPUtil.ping(commu_ip, server_port)) {
			// Every channel except wifi and posapi replaces the pad's posid and port with the
			// fixed 12345, so the following check always passes for them.
			if (!"wifi".equals(exec_way) && !"posapi".equals(exec_way)) {
				// 默认POS号
				c_posid = "12345";
				comport = 12345;
			}

			if (c_posid == null || "".equals(c_posid) || comport == 0) {
				showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
				return;
			}

			if (clz == null || "".equals(clz)) {
				showAlertDialog(1, null, "对不起，服务员ID不能为空！");
				return;
			}

			// Only the new password and its repetition are compared. On a mismatch a toast is
			// shown and nothing is sent or written.
			if (newPassword.equals(confirmPassword)) {
				// 构造发送数据
				showProgressDialog(mActivity, "数据发送中，请稍后...");

				MORE_FLG_UDP = 7;
				System.out.println("TEM_SNO = " + TEM_SNO);
				// Only fresh sends write the advanced number back. A retry resends TEM_SNO and
				// leaves the file untouched.
				if (send_sno == -1) {
					SNOFileUtil.writeFileSdcard(FilePath, "" + (++sno));
				}
				TEM_SNO = sno;

				// A random 0 to 9999 value placed in the packet header.
				int randomNumber = (int) (Math.random() * 10000);

				// Each key=value pair is wrapped by formatString between two marker characters and
				// the pairs are chained after the command prefix.
				String params = "FIXPWD:"
						+ formatString("CL=" + clz)
						+ formatString("POLD=" + oldPassword)
						+ formatString("PNEW=" + newPassword)
						+ formatString("POS=" + c_posid)
						+ formatString("SNO="
								+ Util.formatTime(sno))
						+ formatString("RR=1");

				// Frame layout: kind "04", the random number, a zero field, twelve "0" characters,
				// the byte length of params and then params. getBytes uses the default charset, so
				// non-ASCII input counts more than one byte per character.
				String msg = UDPUtil.decode("04")
						+ UDPUtil.padLenght(randomNumber) + UDPUtil.padLenght(0)
						+ "000000000000"
						+ UDPUtil.padLenght(params.getBytes().length) + params;

				// The 433M, ZIME and posapi channels get only params without the frame header,
				// close the spinner at once and deliver their answers to myMessageHandler.
				if ("433M".equals(exec_way)) {
					closeProgressDialog();
					UDP_KIND_FLG = 1;
					Send433M.sendTaiuMessage(
							mActivity,
							params,
							Util.formatTime(sno),myMessageHandler);
				} else if ("ZIME".equals(exec_way)) {
					closeProgressDialog();
					UDP_KIND_FLG = 1;
					Zimi433MUtil.sendZimiMessage(
							mActivity,
							params,
							Util.formatTime(sno),myMessageHandler);
				} else if ("posapi".equals(exec_way)) {
					closeProgressDialog();
					UDP_KIND_FLG = 1;
					AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", params);
				} else {
					// The UDP path: any earlier listener is cancelled before a new one is set up
					// for this request.
					if (readAck != null) {
						readAck.cancel();
						readAck = null;
					}

					if (readAck == null) {
						readAck = new ReadACKThread();
						readAck.setMyMessageHandler(myMessageHandler);
						readAck.setCommu_ip(commu_ip);
						readAck.setPort(comport);

						UDP_KIND_FLG = 1;
						// "1" means the packet went out. Only then is the listener started and,
						// while the spinner exists, the form cleared.
						String flg = UDPUtil.sendUDP(commu_ip, comport, msg, 3000, 43014);
						if (flg.equals("1")) {
							if(waitingDialog!=null){
								waitingDialog.setMessage("等待处理结果，请稍后...");
								changer_psd_userid.setText("");
								changer_psd_old.setText("");
								changer_psd_new.setText("");
								changer_psd_again.setText("");
							}
							readAck.start();
						} else if (flg.equals("3")) {
							// Every other send result shows the same retryable error, whose retry
							// button calls updatePasswd with TEM_SNO.
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						} else if (flg.equals("4")) {
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						} else if (flg.equals("5")) {
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						} else {
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						}
					} else {
						showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
					}
				}
			} else {
				Toast.makeText(mActivity, "对不起，新密码与重复密码不相同！",
						Toast.LENGTH_LONG).show();
			}

		} else {
			showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
		}
	}
	/**
	 * Marks one key=value field by placing it between the two markers used in the password
	 * command.
	 */
	public String formatString(String s) {
		return UDPUtil.decode("02") + s + UDPUtil.decode("03");
	}

	/**
	 * Does nothing while a dialog is already showing, so the context and text are only used when a
	 * new one is created.
	 */
	public void showProgressDialog(Context mContext,String stringMsg) {
		if (waitingDialog == null) {
			this.waitingDialog = new ProgressDialog(mContext);
			waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitingDialog.setMessage(stringMsg);
			this.waitingDialog.setIndeterminate(false);

			waitingDialog.show();

		}
	}

	public void closeProgressDialog() {
		if (this.waitingDialog != null) {
			// Clearing the field lets the next showProgressDialog create a fresh dialog instead of
			// skipping.
			this.waitingDialog.dismiss();
			this.waitingDialog = null;
		}
	}

	class MyDialogListen implements DialogInterface.OnClickListener {
		private View parentView;

		MyDialogListen(View p) {
			parentView = p;
		}

		public void onClick(DialogInterface dialog, int which) {
			if (which == AlertDialog.BUTTON_POSITIVE) {
				
				InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				
				if ("20060306".equals(editText.getEditableText().toString())) {
					MyDialog.showSettingIPDialog(mActivity, myMessageHandler);
				} else
					Toast.makeText(mActivity, "对不起，您输入的密码有误！",
							Toast.LENGTH_LONG).show();

				dialog.cancel();
				dialog.dismiss();
			}
		}
	};

	/**
	 * flg 1 shows an info dialog whose OK button clears the password form through reFlash. Any
	 * other value shows an error dialog that cannot be dismissed by touching outside and offers
	 * retry or abandon. Both first close the spinner.
	 */
	private void showAlertDialog(int flg, String title, String value) {
		int j = R.drawable.icon_tishi;
		if (flg != 1)
			j = R.drawable.ico_wrong;

		String TITLE = "提  示！";
		if (title != null)
			TITLE = title;

		closeProgressDialog();
		if (flg == 1) {
			new AlertDialog.Builder(mActivity)
					.setTitle(TITLE)
					.setMessage(value)
					.setIcon(j)
					.setPositiveButton("确  定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									reFlash();
								}
							}).show();
		} else {
			Dialog builder = new AlertDialog.Builder(mActivity)
					.setTitle(TITLE)
					.setMessage(value + "是否重新发送。")
					.setIcon(j)
					.setCancelable(false)
					.setPositiveButton("重  试",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									// A retry resends with TEM_SNO, so the server sees the same
									// sequence number as the first attempt.
									if (MORE_FLG_UDP == 7) {
										updatePasswd(TEM_SNO);
									}
								}
							})
					.setNegativeButton("放  弃",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									if (MORE_FLG_UDP == 7) {
										changer_psd_userid.setText("");
										changer_psd_old.setText("");
										changer_psd_new.setText("");
										changer_psd_again.setText("");
								}
								}
							}).create();

			builder.setCanceledOnTouchOutside(false);
			builder.show();
		}
	}

	// 用于刷新主界面
	private void reFlash() {
		// Clears the four password fields, but only once a password request has been sent.
		if (MORE_FLG_UDP == 7) {
			changer_psd_userid.setText("");
			changer_psd_old.setText("");
			changer_psd_new.setText("");
			changer_psd_again.setText("");
		}

	}

	// 用于处理返回的Handler
	Handler myMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetUrlParamsRequest.GET_URL_SUC:
				AdvancedSettingsPopup.setPosApiValue((String)msg.obj);
				break;
			case ConstantCode.PARSER_ERR:
				// These error paths close ProgressDialogUtil's spinner, which is separate from
				// waitingDialog.
				ProgressDialogUtil.close();
				LogX.e("TSM_MENU", "Get a Parsing Error Identification.");
				break;
			case ConstantCode.NETWORK_ERROR_ID:
				ProgressDialogUtil.close();
				LogX.e("TSM_MENU", "Get a Network Error Notification.");
				break;
			case ConstantCode.POSAPI_SUCCESS:
				// 解析posapi参数
				PosapiBean bean = (PosapiBean)msg.obj;
				if(bean != null){
					// A non-null posapi reply is shown through its getErr text in an info dialog.
					showAlertDialog(1, null, bean.getErr());
				}else{
					ToastUtil.showToast(mActivity,"数据加载异常.重新获取.");
				}
				break;
			case ConstantCode.ACK_SUCCESS:
				logger.debug("接受ack成功！");

				String RT = "";
				String TB = "";
				String ERR = "";
				int RT_INT = 0;
				// The channel is read again from settings to decide where the RT, TB and ERR
				// fields of the reply come from.
				String exec_way = TaiuSettingsHelper.getAdvsetComm(mActivity);
				if ("433M".equals(exec_way)) {
					RT = Send433M.getStringMsg("RT=");
					if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6)
						TB = Send433M.getStringMsg("TB=");
					ERR = Send433M.getStringMsg("ERR=");
				} else if ("ZIME".equals(exec_way)) {
					RT = Zimi433MUtil.getStringMsg("RT=");
					if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6)
						TB = Zimi433MUtil.getStringMsg("TB=");
					ERR = Zimi433MUtil.getStringMsg("ERR=");
				} else {
					// On UDP the socket is closed and the listener interrupted and dropped after
					// reading, so the next send starts a new one.
					if (readAck != null) {
						DatagramSocket d = readAck.getSocket();
						if (d != null)
							d.close();

						RT = readAck.getStringMsg("RT=");
						if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6)
							TB = readAck.getStringMsg("TB=");
						ERR = readAck.getStringMsg("ERR=");
						readAck.interrupt();
						readAck=null;
					}
				}

				// A non-numeric RT keeps RT_INT at 0, which the registration branch treats as
				// failure.
				try {
					RT_INT = DataUtils.parserInt(RT);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// After a password reply the logged-in user is cleared, the settings screen
				// refreshed and the server's ERR text shown, whatever RT says.
				if (UDP_KIND_FLG == 1 || UDP_KIND_FLG == 0) {

					mTaiuMenuApp.setmUser(null);
					SettingsActivity.updateUIView();
					showAlertDialog(1, null, ERR);
				} else if (UDP_KIND_FLG == 2) {
					// A registration with RT 1 marks the app registered and requests the pad XML
					// from the configured server URL and port under /tsm/pubxml/tsm_pad.xml. The
					// answer arrives as GET_PAD_SUCCESSED.
					if (RT_INT == 1) {
						mTaiuMenuApp.setResgister(true);
						// 获取PAD对象
						String pad_url = "http://"
								+ MenuSettingsHelper
										.getServerUrl(mActivity)
								+ ":"
								+ MenuSettingsHelper
										.getServerPort(mActivity)
								+ "/tsm/pubxml/tsm_pad.xml";
						PadRequest request = new PadRequest(myMessageHandler,pad_url);
						request.sendHttpRequest();
					} else	
						showAlertDialog(1, null, ERR);
				}else if(UDP_KIND_FLG == 3 || UDP_KIND_FLG == 5 || UDP_KIND_FLG == 6){
				}else if(UDP_KIND_FLG == 4){
				}
				break;
				
			case ConstantCode.ACK_DATA_FAILT://接收ack失败

				logger.debug("接受ack失败！");
				// Acts only while a UDP listener exists, so radio and posapi channels never show
				// this alert.
				if (readAck != null) {
					DatagramSocket d = readAck.getSocket();
					if (d != null)
						d.close();

					if (UDP_KIND_FLG == 4 || UDP_KIND_FLG == 2 || UDP_KIND_FLG == 3 || UDP_KIND_FLG == 5 || UDP_KIND_FLG == 6) {
					} else if (UDP_KIND_FLG == 4) {
					}

					showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
					readAck.interrupt();
					readAck=null;
				}
				break;
				
			case ConstantCode.ACK_FAILT:
				logger.debug("接受ACK接受数据失败！");
				if (readAck != null) {
					DatagramSocket d = readAck.getSocket();
					if (d != null)
						d.close();
					readAck.interrupt();
					readAck=null;
				}

				if (UDP_KIND_FLG == 4 || UDP_KIND_FLG == 2 || UDP_KIND_FLG == 3 || UDP_KIND_FLG == 5) {
				} else if (UDP_KIND_FLG == 4) {
				}

				// Shown even when no UDP listener exists, since this alert sits outside the null
				// check.
				showAlertDialog(0, "警  告！", "数据已发送，未接收到处理结果...");
				break;
				
			case GetUrlParamsRequest.GET_URL_ERROR:
				ToastUtil.showToast(mActivity, (String)msg.obj);
				break;
			case ConstantCode.GET_PAD_SUCCESSED:
				ArrayList<TsmPadBean> al = (ArrayList<TsmPadBean>) msg.obj;
				TsmPadSQLService serService = new TsmPadSQLService(mActivity);
				if (al != null) {
					LogX.v("TSM_MENU", al.size()+"");
					// Keeps only entries whose c_uid equals this device id, inserting each into
					// the local table. If several match, the last one stays in tsmPadBean.
					for (TsmPadBean tspad : al) {
						if (tspad != null && mTaiuMenuApp.getmDeviceId().equals(tspad.getC_uid())) {
							tsmPadBean = tspad;
							// 将数据插入数据库
							ContentValues values = new ContentValues();
							values.put("c_uid", tsmPadBean.getC_uid());
							values.put("c_os", tsmPadBean.getC_os());
							values.put("c_ver", tsmPadBean.getC_ver());
							values.put("i_mid", tsmPadBean.getI_mid());
							values.put("c_posid", tsmPadBean.getC_posid());
							values.put("i_comport", tsmPadBean.getI_comport());
							values.put("c_regid", tsmPadBean.getC_regid());
							values.put("c_lastuser",tsmPadBean.getC_lastuser());
							values.put("dt_last", tsmPadBean.getDt_last());
							values.put("i_sign", tsmPadBean.getI_sign());
							values.put("i_cpid", tsmPadBean.getI_cpid());
							serService.insert(values);
						}
					}

					// With a matching row, its cpid is saved, the bean handed to the application
					// and the app relaunched.
					if (tsmPadBean != null) {

						MenuSettingsHelper.setCPIDSP(mActivity,
								tsmPadBean.getI_cpid());
						mTaiuMenuApp.setTsmPadBean(tsmPadBean);
						
						Toast.makeText(mActivity, "注册PAD成功,菜谱本将重启...", Toast.LENGTH_LONG).show();
						restart();
					}else{
						LogX.e("TSM_MENU", "获取PAD.xml失败...");
					}
					
				}
				break;
			case LauncherActivity.CHOOSE_TYPE://解析清空台号的返回结果
				// arg1 1 means the type change was confirmed: rows with order_num "0" are reset to
				// an idle, empty table, their ordered dishes deleted and the app exited.
				if (msg.arg1 == 1) {
					// 清空台号数据库
					ContentValues tabV = new ContentValues();
					tabV.put("table_id", "");
					tabV.put("status", "空闲");
					tabV.put("cmht", "");
					tabV.put("number", "0");
					tabV.put("sno", "0");
					Record_10Service record10Service = new Record_10Service(mActivity);
					OrderDishService orderDishService = new OrderDishService(mActivity);
					record10Service.updateTab(tabV, "order_num=?", new String[] { "0" });
					String records_id = record10Service.queryID("0");
					orderDishService.deleteDish("record_id=?", new String[] { records_id });

					Toast.makeText(mActivity, "设置成功!请重新登录...", Toast.LENGTH_LONG).show();
					Button btn = a0_choose_type;
					ExitDialog.exitApp(btn);
				}
				break;
			case LauncherActivity.SETTING_SERVER_IP://解析设置服务器的返回结果
				// A confirmed server IP change relaunches the app so the new address is used from
				// the launcher onward.
				if (msg.arg1 == 1) {
					Toast.makeText(mActivity, "设置服务器连接IP成功,菜谱本将重启...", Toast.LENGTH_LONG).show();
					restart();
				}
				break;
			default:
				break;
			}

			// The base Handler implementation does nothing, so every message ends here after its
			// case.
			super.handleMessage(msg);
		}
	};
	

	/**
	 * 注册终端
	 */
	private void registerPAD() {

		showProgressDialog(mActivity, "正在注册设备，请稍后...");
		String commu_ip = MenuSettingsHelper.getServerUrl(mActivity);
		
		logger.debug("正在注册设备，请稍后...");

		int randomNumber = (int) (Math.random() * 10000);

		// The body names this device's id, the OS and the Android release, each field wrapped by
		// UDPUtil.formatString.
		String params = "PADREG:" + UDPUtil.formatString("UID="+ mTaiuMenuApp.getmDeviceId()) + UDPUtil.formatString("OS=android")
				+ UDPUtil.formatString("VER=" + Build.VERSION.RELEASE)
				+ UDPUtil.formatString("RR=1");

		String msg = UDPUtil.decode("04")
				+ UDPUtil.padLenght(randomNumber) + UDPUtil.padLenght(0)
				+ "000000000000"
				+ UDPUtil.padLenght(params.getBytes().length) + params;
		Log.e("UDP_MSG", msg);

		if (readAck != null) {
			readAck.cancel();
			readAck=null;
		}

		if (readAck == null) {
			readAck = new ReadACKThread();
			readAck.setMyMessageHandler(myMessageHandler);
			readAck.setCommu_ip(commu_ip);
			readAck.setPort(8668);

			UDP_KIND_FLG = 2;
			String flg = UDPUtil.sendUDP(commu_ip, 8668, msg, 3000, 43014);
			// As with the password send, only a "1" result starts the listener. Other codes close
			// the spinner and show the code in the toast, with 0 for any unlisted value.
			if (flg.equals("1")) {
				if(waitingDialog!=null){
					waitingDialog.setMessage("等待处理结果，请稍后...");
				}
				readAck.start();
			} else if (flg.equals("3")) {
				closeProgressDialog();
				Toast.makeText(mActivity, "注册设备失败(3)。", Toast.LENGTH_LONG).show();
			} else if (flg.equals("4")) {
				closeProgressDialog();
				Toast.makeText(mActivity, "注册设备失败(4)。", Toast.LENGTH_LONG).show();
			} else if (flg.equals("5")) {
				closeProgressDialog();
				Toast.makeText(mActivity, "注册设备失败(5)。", Toast.LENGTH_LONG).show();
			} else {
				closeProgressDialog();
				Toast.makeText(mActivity, "注册设备失败(0)。", Toast.LENGTH_LONG).show();
			}
		} else {
			closeProgressDialog();
			Toast.makeText(mActivity, "读取UDP包异常！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 该方法会清空所有Data.接收tab信息重新加载.
	 * 重启Launch重新加载.
	 */
	private void restart() {
		GlideCacheUtil.getInstance().clearImageAllCache(mActivity);
		ImageLoader instance = ImageLoader.getInstance();
	 	instance.clearMemoryCache();
        instance.clearDiscCache();
        
		final List<Activity> listac = mTaiuMenuApp.getListActivity();
		if (listac != null) {
			for (Activity activity : listac) {
				activity.finish();
			}
			// The list is emptied only after the loop, since removing inside the for-each would
			// throw ConcurrentModificationException.
			listac.removeAll(listac);
			mTaiuMenuApp.setListActivity(null);
		}
		mTaiuMenuApp.setmUser(null);
		DownloadXML.setEmptyData();		
		
		Intent intent = new Intent(mActivity, LauncherActivity.class);
		mActivity.startActivity(intent);
		// The transition override must directly follow startActivity to apply to this launch.
		mActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		mActivity.finish();
	}
}
