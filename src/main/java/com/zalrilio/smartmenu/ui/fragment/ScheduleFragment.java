/*
 * Runs a booking search screen: it reads an employee ID, a password and a keyword, builds a
 * VIEWRESE request stamped with a sequence number kept in a per-device file on external storage,
 * and sends it over the transport named by the comm setting (433M, ZIME, posapi, or UDP with a
 * ReadACKThread listening for the reply). Every reply and failure arrives at myMessageHandler,
 * which stores the parsed rows in the application object and shows them through ReseViewAdapter,
 * or shows an alert. Warning alerts offer a retry that calls searchOrdered with TEM_SNO, so the
 * same sequence number is sent again. UDP_KIND_FLG and MORE_FLG_UDP carry state from the send to
 * the reply and to the dialog buttons. onCreateView must run before onResume, because onResume
 * writes into the EditTexts it finds.
 */
package com.zalrilio.smartmenu.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.User;
import com.zalrilio.smartmenu.bl433m.Send433M;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.impl.ReseViewRequest;
import com.zalrilio.smartmenu.posapi.dao.AskCMDDAO;
import com.zalrilio.smartmenu.posapi.dao.PosapiBean;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_rese_view_row;
import com.zalrilio.smartmenu.udp.ReadACKThread;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.SettingsActivity;
import com.zalrilio.smartmenu.ui.adapter.ReseViewAdapter;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.PosAPIStrTool;
import com.zalrilio.smartmenu.util.ProgressDialogUtil;
import com.zalrilio.smartmenu.util.SNOFileUtil;
import com.zalrilio.smartmenu.util.StringTool;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.Util;
import com.zalrilio.smartmenu.zimi.Zimi433MUtil;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

public class ScheduleFragment extends Fragment {

	/**
	 * Set in onCreateView; holds the shared booking row list that the handler writes and
	 * showReseView reads.
	 */
	private TaiuMenuApp mTaiuMenuApp;

	final private static Logger logger = LoggerFactory.getLogger();
	
	/**
	 * Set in onAttach and used as the Context for settings lookups and dialogs, and to reach the
	 * application object.
	 */
	private Activity mActivity;
	private EditText search_booking_et;
	private ListView search_booking_list;
	private LinearLayout search_booking_ProgressBar_layout;
	/**
	 * UDP reply listener. It is replaced on every UDP send, cancelled in onDestroyView, and set to
	 * null by the handler once an ACK or a failure is processed.
	 */
	private ReadACKThread readAck;
	/**
	 * The last sequence number sent, kept so that a retry resends the same number instead of
	 * drawing a new one.
	 */
	private int TEM_SNO = 0;
	/**
	 * Stays -1 until a search passes validation in searchOrdered, then becomes 11; the retry and
	 * abandon buttons and reFlash act only when it is 11.
	 */
	private int MORE_FLG_UDP = -1;
	public ProgressDialog waitingDialog;
	/**
	 * These three codes are posted by myMessageHandler to itself, or handled alongside the
	 * ConstantCode values.
	 */
	protected static final int RESE_VIEW_SUC = 111;
	protected static final int RESE_VIEW_DEFAIL = 112;
	protected static final int RESE_VIEW_ERR = 113;
	/** 标示，区分每次点击功能发送udp的标识位 */
	private int UDP_KIND_FLG = 0;
	
	//员工id
	private EditText employee_id;
	//员工密码
	private EditText employee_passwd;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Permits every operation on the main thread, because searchOrdered runs from the button
		// click and calls the ping, the file read and write, and the UDP send directly.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
		// Fills the fields with the credentials that saveUserInfo stored on the application object
		// during an earlier search.
		User mUser = ((TaiuMenuApp) mActivity.getApplication()).getmUser();
		if (mUser != null) {
			employee_id.setText(mUser.getUsername());
			employee_passwd.setText(mUser.getPassword());
		}
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	mTaiuMenuApp = (TaiuMenuApp) mActivity.getApplication();
        
        LayoutInflater mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = mInflater.inflate(R.layout.fragment_schedule_layout, container, false);  
        
        setupViews(view);
        
        return view;
    }

	private void setupViews(View view) {
		search_booking_et = (EditText) view.findViewById(R.id.search_booking_et);
		search_booking_list = (ListView) view.findViewById(R.id.search_booking_list);
		search_booking_ProgressBar_layout = (LinearLayout) view.findViewById(R.id.search_booking_ProgressBar_layout);
		employee_id = (EditText) view.findViewById(R.id.fs_employee_id);
		employee_passwd = (EditText) view.findViewById(R.id.fs_employee_passwd);
		Button search_booking_bt = (Button) view.findViewById(R.id.search_booking_bt);
		// The result list and the progress bar stay hidden until a search is sent.
		search_booking_list.setVisibility(View.GONE);
		search_booking_ProgressBar_layout.setVisibility(View.GONE);
		search_booking_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 asks for a new sequence number, read from the file and incremented, instead
				// of resending an existing one.
				searchOrdered(-1);
			}
		});
	}
	
	@Override  
    public void onDestroyView() {  
        // Cancels any pending listener and drops the reference, so a later ACK case finds readAck
        // null and skips reading from it.
        if (readAck != null) {
            readAck.cancel();
            readAck = null;
        }
        super.onDestroyView();  
    } 
	
	/**查询预订信息*/
	private void searchOrdered(final int send_sno) {
		String ServerUrl  = MenuSettingsHelper.getServerUrl(mActivity);
		int ServerPort = MenuSettingsHelper.getServerPort(mActivity);
		String cl = employee_id.getEditableText().toString();
		String pwd = employee_passwd.getEditableText().toString();
		String key=search_booking_et.getEditableText().toString();
		String c_posid = "";//UDP通讯终端号
		int port = 0;//UDP通讯端口号
		int sendSno=0;
		// Each device has its own sequence file, named after its device id.
		final String FPATH_TSMSNO = Environment.getExternalStorageDirectory() + "/.tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
		
		c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
		try {
			// If the port does not parse it stays 0; in wifi and posapi modes the check further
			// down then reports missing comm parameters.
			port = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		
		if (send_sno == -1) {
			// 读取文件
			String SNOValue = SNOFileUtil.readFileSdcard(FPATH_TSMSNO);
			try {
				// If parsing throws, sendSno stays 0, so the first number sent is 1.
				sendSno = DataUtils.parserInt(SNOValue);
			} catch (NumberFormatException e) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO"+e);
				e.printStackTrace();
			}
			// A stored value of 86400 or more resets to 0. Because the value is incremented before
			// it is sent, the numbers sent run from 1 to 86400.
			if(sendSno >= 86400){
				sendSno = 0;
			}
		} else {
			// 重发
			sendSno = send_sno;
		}

		String COMM_ORDER_RECEIVE = TaiuSettingsHelper.getAdvsetComm(mActivity);

		// The reachability check gates every transport, including 433M and ZIME.
		boolean if_ping = UDPUtil.ping(ServerUrl, ServerPort);

		if (if_ping) {
			// In every mode except wifi and posapi the fixed id and port replace the pad's values,
			// so the missing-parameters alert can only appear in those two modes.
			if (!"wifi".equals(COMM_ORDER_RECEIVE)
					&& !"posapi".equals(COMM_ORDER_RECEIVE)) {
				c_posid = "12345";
				port = Integer.parseInt("12345");
			}
			if (c_posid == null || "".equals(c_posid)||port == 0 ) {
				showAlertDialog(1, null,"后台未分配通讯参数，不能发送！");
			}else if(cl == null || "".equals(cl)){
				showAlertDialog(1, null,"对不起，员工ID不能为空！");
			}else{
				// Saves the credentials before sending, so onResume shows them again next time.
				saveUserInfo();
				// 发送数据
				search_booking_ProgressBar_layout.setVisibility(View.VISIBLE);
				search_booking_list.setVisibility(View.GONE);
				showProgressDialog(mActivity,"数据发送中，请稍后...");
				MORE_FLG_UDP = 11;
				
				System.out.println("TEM_SNO = "+TEM_SNO);
				String send_confirm_msg = "";
				// Only a new search persists an incremented number; a resend keeps the number it
				// was given.
				if (send_sno == -1) {
					sendSno++;
					SNOFileUtil.writeFileSdcard(FPATH_TSMSNO, ""+sendSno);
				} 
				TEM_SNO = sendSno;
				String send_confirm_func = "04";

				// show_flag is a random value from 0 to 9999.
				int show_flag = (int) (Math.random() * 10000);
				int more_flag = 0;
				String ymdhms = Util.formatTime(sendSno).toString();
				String flag = "CL=" + cl;
				String flag2 = "PWD=" + pwd;
				String flag3 = "KEY=" + key;
				String flag4 = "POS=" + c_posid;
				String flag5 = "SNO=" + ymdhms;
				String flag6 = "RR=1";
				// The payload is "VIEWRESE:" followed by six key=value fields, each wrapped by
				// formatString.
				String tp_end_pass_msg = "VIEWRESE:" + formatString(flag) + formatString(flag2) + formatString(flag3) 
						+ formatString(flag4) + formatString(flag5) + formatString(flag6);
				// The frame is the decoded function code, the padded show_flag, the padded
				// more_flag (0), twelve zeros, the padded payload length and then the payload. The
				// length counts bytes in the default charset, so a non-ASCII keyword adds more
				// than one per character.
				send_confirm_msg = UDPUtil.decode(send_confirm_func)
						+ UDPUtil.padLenght(show_flag)
						+ UDPUtil.padLenght(more_flag) + "000000000000"
						+ UDPUtil.padLenght(tp_end_pass_msg.getBytes().length)
						+ tp_end_pass_msg;
				// 日志中隐藏密码
				Log.e("UDP_MSG",send_confirm_msg.replace(formatString(flag2), formatString("PWD=***")));
				// The 433M, ZIME and posapi transports close the dialog at once and report back
				// through myMessageHandler; UDP_KIND_FLG 6 tells the handler the reply belongs to
				// a booking search.
				if ("433M".equals(COMM_ORDER_RECEIVE)) {
					closeProgressDialog();
					UDP_KIND_FLG = 6;
					Send433M.sendTaiuMessage(mActivity,tp_end_pass_msg, ymdhms, myMessageHandler);
				}else if("ZIME".equals(COMM_ORDER_RECEIVE)){
					closeProgressDialog();
					UDP_KIND_FLG = 6;
					Zimi433MUtil.sendZimiMessage(mActivity,tp_end_pass_msg, ymdhms, myMessageHandler);
				}else if("posapi".equals(COMM_ORDER_RECEIVE)){
					closeProgressDialog();
					UDP_KIND_FLG = 6;
					AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler,"ORDER",tp_end_pass_msg);
				}else {
					if (readAck != null) {
						readAck.cancel();
						readAck = null;
					}
					if (readAck == null) {
						readAck = new ReadACKThread();
						readAck.setMyMessageHandler(myMessageHandler);
						readAck.setCommu_ip(ServerUrl);
						readAck.setPort(port);
						UDP_KIND_FLG = 6;
						// sendUDP returns a status string. Only "1" starts the listener; every
						// other code shows the same warning alert, whose retry button resends
						// TEM_SNO.
						String flg_kb = UDPUtil.sendUDP(ServerUrl,port, send_confirm_msg, 3000, 43014);
						if(flg_kb.equals("1")){
							// The dialog stays open, with a new message, until the handler closes
							// it through showReseView or showAlertDialog.
							if(waitingDialog != null) waitingDialog.setMessage("等待处理结果，请稍后...");
							readAck.start();
						}else if(flg_kb.equals("3")){
							search_booking_ProgressBar_layout.setVisibility(View.GONE);
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						}else if(flg_kb.equals("4")){
							search_booking_ProgressBar_layout.setVisibility(View.GONE);
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						}else if(flg_kb.equals("5")){
							search_booking_ProgressBar_layout.setVisibility(View.GONE);
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						}else{
							search_booking_ProgressBar_layout.setVisibility(View.GONE);
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						}
					} else {
						search_booking_ProgressBar_layout.setVisibility(View.GONE);
						showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
					}
				}
			}
		} else {
			showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
		}
	}
	
	/**
	 * 定义处理部
	 */
	Handler myMessageHandler = new Handler() {
		// The no-argument Handler uses the looper of the thread that creates the fragment, so the
		// view updates below run on that thread.
		public void handleMessage(Message msg) {
			String result_str = "";
			String err_str = "";
			switch (msg.what) {
			case ConstantCode.POSAPI_SUCCESS:
				PosapiBean posapiBean = (PosapiBean) msg.obj;
				if (posapiBean != null) {
					// Success requires RT "1" and a booking-search send. The rows parsed from
					// billdata are stored, and RESE_VIEW_SUC is posted so that showReseView runs
					// on a later turn of the loop.
					if ("1".equals(posapiBean.getRt()) && UDP_KIND_FLG == 6) {
						List<Tsm_rese_view_row> list = PosAPIStrTool.modelReseView(posapiBean.getBilldata());
						mTaiuMenuApp.setListReseView(list);
						myMessageHandler.sendEmptyMessage(RESE_VIEW_SUC);
					}else{
						search_booking_ProgressBar_layout.setVisibility(View.GONE);
						search_booking_list.setVisibility(View.GONE);
						showAlertDialog(1, null, posapiBean.getErr());
					}
				} else {
					// A null bean only shows a toast; the progress bar stays visible.
					ToastUtil.showToast(mActivity, "数据加载异常.重新获取.");
				}
				break;
			case ConstantCode.GET_SCHEDULE_SUCCESSED:
				// The rows arrive in msg.obj. A null list leaves the screen as it is.
				List<Tsm_rese_view_row> listReseviewRows = (ArrayList<Tsm_rese_view_row>) msg.obj;
				if(listReseviewRows!=null){
					LogX.v("TSM_MENU", listReseviewRows.size()+"");
					mTaiuMenuApp.setListReseView(listReseviewRows);
					showReseView();
				}
				break;
			case ConstantCode.ACK_SUCCESS:
				logger.debug("接受ack成功！");
				// The comm setting is read again here to choose which source holds the RT and ERR
				// fields of the reply.
				String COMM_ORDER_RECEIVE = TaiuSettingsHelper.getAdvsetComm(mActivity);
				if("433M".equals(COMM_ORDER_RECEIVE)){
					String rtStr = Send433M.getStringMsg("RT=");
					if(UDP_KIND_FLG!=5 && UDP_KIND_FLG!=6){
						String tbStr = Send433M.getStringMsg("TB=");
					}
					err_str = Send433M.getStringMsg("ERR=");
					result_str = rtStr;
				}else if("ZIME".equals(COMM_ORDER_RECEIVE)){
					String rtStr = Zimi433MUtil.getStringMsg("RT=");
					if(UDP_KIND_FLG!=5 && UDP_KIND_FLG!=6){
						String tbStr = Zimi433MUtil.getStringMsg("TB=");
					}
					err_str = Zimi433MUtil.getStringMsg("ERR=");
					result_str = rtStr;
				}else{
					// The fields must be read from readAck before it is interrupted and set to
					// null.
					if (readAck != null) {
						DatagramSocket socket = readAck.getSocket();
						if (socket != null) {
							socket.close();
						}
						String rtStr = readAck.getStringMsg("RT=");
						if(UDP_KIND_FLG!=5 && UDP_KIND_FLG!=6){
							String tbStr = readAck.getStringMsg("TB=");
						}
						err_str = readAck.getStringMsg("ERR=");
						result_str = rtStr;
						 // 释放
						readAck.interrupt();
						readAck = null;
					}
				}
				
				 // 获取RT标识
				try {
					DataUtils.parserInt(result_str);
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}
				if(UDP_KIND_FLG == 1 || UDP_KIND_FLG == 0 || UDP_KIND_FLG == 2 || UDP_KIND_FLG == 3 || UDP_KIND_FLG == 5){ 
				}else if(UDP_KIND_FLG == 6){
					//查询预订
					if("1".equals(result_str)){
						if("433M".equals(COMM_ORDER_RECEIVE)){
							String resultMsg = Send433M.getResultMsg();
							List<Tsm_rese_view_row> list = StringTool.modelReseView(resultMsg);
							mTaiuMenuApp.setListReseView(list);
							myMessageHandler.sendEmptyMessage(RESE_VIEW_SUC);
							reFlash();
							// Leaves the switch so that the HTTP request below is not sent.
							break;
						}else if("ZIME".equals(COMM_ORDER_RECEIVE)){
							String resultMsg = Zimi433MUtil.getResultMsg();
							List<Tsm_rese_view_row> list = StringTool.modelReseView(resultMsg);
							mTaiuMenuApp.setListReseView(list);
							myMessageHandler.sendEmptyMessage(RESE_VIEW_SUC);
							reFlash();
							break;
						}

						new ReseViewRequest(myMessageHandler, "http://"+ MenuSettingsHelper.getServerUrl(mActivity) + ":"+ MenuSettingsHelper.getServerPort(mActivity) + "/tsm" + err_str).sendHttpRequest();
						
						reFlash();
					}else{
						search_booking_ProgressBar_layout.setVisibility(View.GONE);
						search_booking_list.setVisibility(View.GONE);
						showAlertDialog(1, null, err_str);
					}
				}else{
				}
				break;
			// 未接受到ACK，需要重发或者放弃！
			case ConstantCode.ACK_DATA_FAILT:
				logger.debug("接受ack失败！");
				// Runs only while a listener exists; the warning alert offers a retry with
				// TEM_SNO.
				if (readAck != null) {
					DatagramSocket socket = readAck.getSocket();
					if (socket != null) {
						socket.close();
					}
					if(UDP_KIND_FLG == 4 || UDP_KIND_FLG == 2 || UDP_KIND_FLG == 3 || UDP_KIND_FLG == 5){
					}else if(UDP_KIND_FLG == 6){
						//查询预订
						search_booking_ProgressBar_layout.setVisibility(View.GONE);
						search_booking_list.setVisibility(View.GONE);
					}else{
					}
					showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
					readAck.interrupt();
					readAck = null;
				}
				break;
			// ACK 数据接受失败
			case ConstantCode.ACK_FAILT:
				logger.debug("接受ACK接受数据失败！");
				// Unlike ACK_DATA_FAILT, this case shows its alert even when no listener exists.
				if (readAck != null) {
					DatagramSocket socket = readAck.getSocket();
					if (socket != null) {
						socket.close();
					}
					// 释放
					readAck.interrupt();
					readAck = null;
				}
				
				if(UDP_KIND_FLG == 4 || UDP_KIND_FLG == 2 || UDP_KIND_FLG == 3 || UDP_KIND_FLG == 5){
				}else if(UDP_KIND_FLG == 6){
					//查询预订
					search_booking_ProgressBar_layout.setVisibility(View.GONE);
					search_booking_list.setVisibility(View.GONE);
				}else{
				}
			
				showAlertDialog(0, "警  告！", "数据已发送，未接收到处理结果...");
				break;
			case RESE_VIEW_SUC:
				showReseView();
				break;
			case RESE_VIEW_ERR:
				search_booking_ProgressBar_layout.setVisibility(View.GONE);
				search_booking_list.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "解析预订记录出错，请联系管理员！");
				break;
			case RESE_VIEW_DEFAIL:
				search_booking_ProgressBar_layout.setVisibility(View.GONE);
				search_booking_list.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "获取预订记录超时，请检查网络！");
				break;
			/** 出现解析异常 */
			case ConstantCode.PARSER_ERR:
				// ProgressDialogUtil has its own dialog; showAlertDialog separately closes
				// waitingDialog.
				ProgressDialogUtil.close();
				search_booking_ProgressBar_layout.setVisibility(View.GONE);
				search_booking_list.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "获取预订记录超时，请检查网络！");
				LogX.e("TSM_MENU", "Get a Parsing Error Identification.");
				break;
			/** 网络异常 */
			case ConstantCode.NETWORK_ERROR_ID:
				ProgressDialogUtil.close();
				search_booking_ProgressBar_layout.setVisibility(View.GONE);
				search_booking_list.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "获取预订记录超时，请检查网络！");
				LogX.e("TSM_MENU", "Get a Network Error Notification.");
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Wraps a field between decoded "02" and "03". The password masking in searchOrdered calls
	 * this same method, so the masked text must be built the same way as the sent text.
	 */
	public String formatString(String s) {
		String a = UDPUtil.decode("02") + s + (UDPUtil.decode("03"));
		return a;
	}

	/**
	 * 显示等待对话框
	 * 
	 */
	public void showProgressDialog(Context context, String msg) {
		// Only one dialog exists at a time; a call while one is showing does nothing and does not
		// change its message.
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(context);
			waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitingDialog.setMessage(msg);
			waitingDialog.setIndeterminate(false);
			waitingDialog.show();
		}
	}

	/** 关闭等待框 */
	public void closeProgressDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	/**
	 * 弹出提示框
	 * 
	 * @param ICON
	 *            是否加载图标
	 * @param title
	 *            获取提示框标题
	 * @param msg
	 *            获取提示消息
	 */
	private void showAlertDialog(int ICON, String title, String msg) {
		// ICON 1 gives the info icon and a single OK button that calls reFlash. Any other value
		// gives the error icon and a non-cancelable dialog with retry and abandon buttons, with
		// "是否重新发送。" added to the message.
		int iconInt = R.drawable.ico_wrong;
		if (ICON == 1) {
			iconInt = R.drawable.icon_tishi;
		}
		if (title == null) {
			title = "提  示！";
		}
		// 等待框消失
		closeProgressDialog();

		if (ICON != 1) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg + "是否重新发送。").setIcon(iconInt).setCancelable(false);
			
			dialogBuilder.setPositiveButton("重  试", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sum) {
					dlg.dismiss();
					// The retry uses TEM_SNO, so the file is neither read nor incremented again.
					if (MORE_FLG_UDP == 11) {
						searchOrdered(TEM_SNO);
					}
				}
			});
			dialogBuilder.setNegativeButton("放  弃", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sum) {
					dlg.dismiss();
					if (MORE_FLG_UDP == 11) {
						// Abandon clears the keyword and hides both the progress bar and the
						// result list.
						search_booking_et.setText("");
						search_booking_ProgressBar_layout.setVisibility(View.GONE);
						search_booking_list.setVisibility(View.GONE);
					}
				}
			});
			AlertDialog dialog = dialogBuilder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg).setIcon(iconInt);
			// 设置确定按钮
			dialogBuilder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sum) {
					dlg.dismiss();
					reFlash();
				}
			});

			dialogBuilder.show();
		}

	}

	/**
	 * 处理完发送后，将关键字输入框光标移到开头
	 */
	private void reFlash() {
		// Acts only after a search has passed validation.
		if (MORE_FLG_UDP == 11) {
			search_booking_et.setSelection(0);
		}
	}
	
	private void showReseView() {
		closeProgressDialog();
		// Reads the list from the application object, so rows from any transport path are shown
		// the same way.
		List<Tsm_rese_view_row> listReseView = mTaiuMenuApp.getListReseView();
		search_booking_ProgressBar_layout.setVisibility(View.GONE);
		search_booking_list.setVisibility(View.VISIBLE);
		ReseViewAdapter reseViewadapter = new ReseViewAdapter(mActivity, listReseView);
		search_booking_list.setAdapter(reseViewadapter);
	}
	
	/**更新用户信息*/
	private void saveUserInfo() {
		String username = employee_id.getEditableText().toString();
		String password = employee_passwd.getEditableText().toString();
		User user = new User(username, password);
		((TaiuMenuApp)mActivity.getApplication()).setmUser(user);
		// Calls SettingsActivity statically so that it can refresh after the stored user changes.
		SettingsActivity.updateUIView();
	}
	
}
