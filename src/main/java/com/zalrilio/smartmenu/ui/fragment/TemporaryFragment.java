/*
 * Collects a temporary dish (table, name, price, quantity, class, unit, kitchen, cooking note)
 * together with employee credentials, builds a delimited field body and sends it through the
 * channel picked by the advanced comm setting: 433M, ZIME, posapi, or plain UDP with a
 * ReadACKThread waiting for the reply. Every channel reports back through myMessageHandler, which
 * reads the RT and ERR values and opens a dialog. Those dialogs either clear the form or resend
 * with the sequence number already used. The sequence number lives in a per-device file on
 * external storage; a new send increments it and a retry reuses the value kept in TEM_SNO.
 */
package com.zalrilio.smartmenu.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.User;
import com.zalrilio.smartmenu.bl433m.Send433M;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.posapi.dao.AskCMDDAO;
import com.zalrilio.smartmenu.posapi.dao.PosapiBean;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.bean.ClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.KitRoom;
import com.zalrilio.smartmenu.udp.ReadACKThread;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.SettingsActivity;
import com.zalrilio.smartmenu.ui.dialog.CookSelectWindow;
import com.zalrilio.smartmenu.ui.dialog.TableWindow;
import com.zalrilio.smartmenu.ui.listener.SpinnerOnItemSelectedListener;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.SNOFileUtil;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.Util;
import com.zalrilio.smartmenu.zimi.Zimi433MUtil;

import java.net.DatagramSocket;
import java.util.List;

public class TemporaryFragment extends Fragment implements OnClickListener{
	private final static Logger logger = LoggerFactory.getLogger();
	
	/**
	 * Set in onAttach and used as the context for adapters, dialogs and the settings lookups.
	 */
	private Activity mActivity; 
	private TaiuMenuApp mTaiuMenuApp;
	
	private Spinner tem_add_classid_spinner;
	private Spinner tem_add_unit_spinner;
	private Spinner tem_add_kitchen_spinner;
	
	private EditText employee_id;
	private EditText employee_passwd;
	private EditText tem_add_tableid;
	private EditText tem_add_number;
	private EditText tem_add_dishname;
	private EditText tem_add_price;
	private EditText tem_add_cmt;
	
	/**
	 * Null whenever no progress dialog is showing; closeProgressDialog resets it so the next
	 * showProgressDialog builds a fresh one.
	 */
	public ProgressDialog waitingDialog;
	/**
	 * Reply listener for the UDP channel. A new one is created for each UDP send, and it is
	 * dropped once the handler has read its reply or its failure.
	 */
	private ReadACKThread readAck;  //接收ACK
	
	/**
	 * Sequence number of the last validated send, so the retry button can resend with the same
	 * number instead of reading and incrementing the file again.
	 */
	private int TEM_SNO = 0; // 临时菜传送序列号
	// 9: 已发送临时菜
	private int MORE_FLG_UDP = -1;
	// 当前发送的类型，本页面发送临时菜时为1
	private int UDP_KIND_FLG = 0;	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// permitAll lifts the thread policy, so the ping and UDP send in sendTemDish can run
		// directly from the click on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pre-fills the credentials from the app-wide User, which saveUserInfo replaces on every
		// validated send, so the last employee stays filled in.
		User user = mTaiuMenuApp.getmUser();
		if (user != null) {
			employee_id.setText(user.getUsername());
			employee_passwd.setText(user.getPassword());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Fetched before setupViews and _initData because both read screen sizes and lists from
		// the application object.
		mTaiuMenuApp = (TaiuMenuApp) mActivity.getApplication();
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = layoutInflater.inflate(R.layout.fragment_temporary_layout, container, false);
		
		setupViews(rootView);
		_initData();
		return rootView;
	}

	private void setupViews(View rootView) {
		tem_add_tableid = (EditText)rootView.findViewById(R.id.tem_add_tableid);
		tem_add_dishname = (EditText)rootView.findViewById(R.id.tem_add_dishname);
		tem_add_price = (EditText)rootView.findViewById(R.id.tem_add_price);
		tem_add_number = (EditText)rootView.findViewById(R.id.tem_add_number);
		tem_add_cmt = (EditText)rootView.findViewById(R.id.tem_add_cook);
		
		employee_id = (EditText)rootView.findViewById(R.id.ft_employee_id);
		employee_passwd = (EditText)rootView.findViewById(R.id.ft_employee_passwd);
		tem_add_classid_spinner = (Spinner)rootView.findViewById(R.id.tem_add_classid_spinner);
		tem_add_unit_spinner = (Spinner)rootView.findViewById(R.id.tem_add_unit_spinner);
		tem_add_kitchen_spinner = (Spinner)rootView.findViewById(R.id.tem_add_kitchen_spinner);

		Button tem_add_send = (Button)rootView.findViewById(R.id.tem_add_send); 
		Button common_cook = (Button)rootView.findViewById(R.id.common_cook);
		
		tem_add_send.setOnClickListener(this);
		// Opens the cooking-note picker, which writes into tem_add_cmt, at full screen width and
		// two thirds of the height, e.g. a height of 1200 gives 800.
		common_cook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CookSelectWindow.setExecuteFlg(0);
				CookSelectWindow.showCookAndAddView(mActivity, tem_add_cmt, mTaiuMenuApp,
						tem_add_cmt, mTaiuMenuApp.getANDROID_WIDTH(), mTaiuMenuApp.getANDROID_HEIGHT()*2/3);
				
			}
		});
		//台号选择
		Button common_table = (Button)rootView.findViewById(R.id.tem_common_table);
		// Opens the table picker, which fills tem_add_tableid, at three quarters of the screen
		// height, e.g. 1200 gives 900.
		common_table.setOnClickListener(new OnClickListener() {			@Override
			public void onClick(View v) {
				TableWindow.showTableGridView(mActivity, tem_add_tableid, 
						mTaiuMenuApp, tem_add_tableid, mTaiuMenuApp.getANDROID_WIDTH(), 
						mTaiuMenuApp.getANDROID_HEIGHT()*3/4,0);
			}
		});
	}

	private void _initData() {
		// 添加菜的分类
		ArrayAdapter<String> classid_adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
		classid_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		List<ClassesBean> listClassesBean = mTaiuMenuApp.getListClassesBean();
		// With a null or empty class list the spinner has no items, so sendTemDish sees a null
		// selection and sends an empty CLASS value.
		if(listClassesBean!=null){
			for(ClassesBean classesBean : listClassesBean){
				// The two leading spaces are display padding only; sendTemDish trims the value
				// before writing CLASS=.
				classid_adapter.add("  "+classesBean.getC_class());
			}
		}
		tem_add_classid_spinner.setAdapter(classid_adapter);
		
		//单位
		ArrayAdapter<String> unit_adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
		unit_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// A fixed unit list, so the unit spinner always has a selection; like the class entries,
		// each value is padded here and trimmed when sent.
		unit_adapter.add("  例 ");
		unit_adapter.add("  份 ");
		unit_adapter.add("  瓶 ");
		unit_adapter.add("  个 ");
		unit_adapter.add("  斤 ");
		unit_adapter.add("  条 ");
		unit_adapter.add("  位 ");
		unit_adapter.add("  套 ");
		unit_adapter.add("  杯 ");
		unit_adapter.add("  壶 ");
		unit_adapter.add("  听 ");
		unit_adapter.add("  扎 ");
		unit_adapter.add("  只 ");
		tem_add_unit_spinner.setAdapter(unit_adapter);
		
		//厨房
		ArrayAdapter<String> kitchen_adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
		kitchen_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (KitRoom kitchen_item : mTaiuMenuApp.getListKitRoom()) {
			// Each entry reads " id|name"; sendTemDish keeps the text before the first "|" as KIT,
			// e.g. " 3|name" gives " 3", which is trimmed to "3".
			kitchen_adapter.add(" "+ kitchen_item.getI_kitchen()+ "|" + kitchen_item.getC_name());
		}
		tem_add_kitchen_spinner.setAdapter(kitchen_adapter);
		
		// One listener instance is shared by all three spinners.
		SpinnerOnItemSelectedListener listener = new SpinnerOnItemSelectedListener();
		tem_add_classid_spinner.setOnItemSelectedListener(listener);
		tem_add_unit_spinner.setOnItemSelectedListener(listener);
		tem_add_kitchen_spinner.setOnItemSelectedListener(listener);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tem_add_send){
			// -1 marks a fresh send, so sendTemDish reads the stored sequence number and
			// increments it instead of reusing TEM_SNO.
			sendTemDish(-1);
		}
		
	}
	
	@Override
	public void onDestroyView() {
		// Stops the ack listener and removes pending handler messages before the views go away, so
		// no reply handling or dialog runs against a destroyed view.
		if (readAck != null) {
			readAck.cancel();
			readAck = null;
		}
		myMessageHandler.removeCallbacksAndMessages(null);
		closeProgressDialog();
		super.onDestroyView();
	}
	
	
	@SuppressWarnings("deprecation")
	private void sendTemDish(int send_sno){
		String serverUrl = MenuSettingsHelper.getServerUrl(mActivity);
		int serverPort = MenuSettingsHelper.getServerPort(mActivity);
		String tb = tem_add_tableid.getEditableText().toString();
		String qnt = tem_add_number.getEditableText().toString();
		String desc = tem_add_dishname.getEditableText().toString();
		String price = tem_add_price.getEditableText().toString();
		String cmt = tem_add_cmt.getEditableText().toString();
		String employee_id_string = employee_id.getEditableText().toString();
		String employee_passwd_string = employee_passwd.getEditableText().toString();
		
		// A spinner with no items returns null here, so class and kitchen fall back to an empty
		// string, and the kitchen value then stays at "0".
		String clazz = tem_add_classid_spinner.getSelectedItem() != null ? tem_add_classid_spinner.getSelectedItem().toString() : "";
		String unit = tem_add_unit_spinner.getSelectedItem().toString();
		String kitchen_str = tem_add_kitchen_spinner.getSelectedItem() != null ? tem_add_kitchen_spinner.getSelectedItem().toString() : "";
		String kit = "0";
		if(kitchen_str != null && !"".equals(kitchen_str)){
			kit = kitchen_str.substring(0,kitchen_str.indexOf("|"));
		}
		
		String pos = mTaiuMenuApp.getTsmPadBean().getC_posid();
		
		int port = 0;
		try {
			// If the comport text does not parse, port stays 0. That blocks the send at the POS
			// check, unless the comm mode then replaces the port with the fixed value.
			port = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		// 序列号文件(外部存储器)
		String fileName = Environment.getExternalStorageDirectory()+"/.tsmsno_"+mTaiuMenuApp.getmDeviceId()+".sys";
		int sno = 0;
		if(send_sno == -1){
			// A missing or unparsable value leaves sno at 0, so the first new send uses 1.
			String str = SNOFileUtil.readFileSdcard(fileName);
			try {
				sno = DataUtils.parserInt(str);
			} catch (NumberFormatException e) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO"+e);
				e.printStackTrace();
			}
			// 24*60*60 is 86400; a stored value at or above it starts over, e.g. 86400 becomes 0
			// and is sent as 1.
			if(sno >= 24*60*60) {//超出时间值重置
				sno = 0;
			}
		}else{
			sno = send_sno;
		}
		// 开关选择 
		String advset_comm = TaiuSettingsHelper.getAdvsetComm(mActivity);
		// Every channel, the radio ones included, requires this ping of the configured server to
		// succeed before anything is validated or sent.
		if(UDPUtil.ping(serverUrl, serverPort)){
			// Any comm mode other than wifi or posapi overrides the POS id and port with the fixed
			// 12345, so the POS check at the next step always passes for them.
			if(!"wifi".equals(advset_comm) && !"posapi".equals(advset_comm)){
				// 非wifi、posapi方式时使用固定的POS和端口
				pos = "12345";
				port = 12345;
			}
			
			if(pos != null && !"".equals(pos) && port !=0){
				if(employee_id_string != null && !"".equals(employee_id_string)){
					if(tb != null && !"".equals(tb)){
						if(desc != null && !"".equals(desc)){
							if(price != null && !"".equals(price)){
								// Quantity is rejected when it is empty or exactly the text "0".
								if(qnt != null && !"".equals(qnt) && !"0".equals(qnt)){
									
									// The credentials are stored before sending, so they are kept
									// even if the send then fails.
									saveUserInfo();
									this.showProgressDialog(mActivity, "数据发送中，请稍后...");
									MORE_FLG_UDP = 9;
									
									// 添加菜生成序列号
									System.out.println("TEM_SNO = "+TEM_SNO);
									// The new number is written back before sending, so a retry
									// after a failure reuses it, e.g. a file holding 41 gives 42,
									// which is saved and also kept in TEM_SNO; a retry calls
									// sendTemDish(42), which skips the file.
									if(send_sno == -1){
										sno++;
										SNOFileUtil.writeFileSdcard(fileName, sno+"");
									}
									TEM_SNO = sno;//点添加按钮之后，记录添加的SNO
									
									// Math.random() * 10000 truncated to int gives a document
									// number from 0 to 9999, which padLenght formats.
									int code = (int)(Math.random() * 10000); // 单据号
									String docNo = UDPUtil.padLenght(code);
									String kind_flg = UDPUtil.decode("04");
									String moreFlag = UDPUtil.padLenght(0);
		
									// 数据区
									String clField = "CL="+employee_id_string;
									clField = formatString(clField);
									String body = "PWD="+employee_passwd_string;
									body = clField + formatString(body);
									body += formatString("TB="+tb);
									body += formatString("DESC="+desc);
									body += formatString("CLASS="+clazz.trim());
									body += formatString("UNIT="+unit.trim());
									body += formatString("PRICE="+price);
									body += formatString("QNT="+qnt.trim());
									body += formatString("KIT="+kit.trim());
									body += formatString("CMT="+cmt);
									body += formatString("POS="+pos);
									
									body += formatString("SNO="+Util.formatTime(sno));//添加序列号
									body += formatString("UID="+mTaiuMenuApp.getmDeviceId());
									body += formatString("RR=1");
									
									// The header is kind, document number and more flag followed
									// by twelve zeros, then the body length. The length counts
									// bytes in the platform default charset, so a Chinese dish
									// name counts more than one per character.
									String head = kind_flg+docNo+moreFlag+"000000000000";
									String content = UDPUtil.padLenght(body.getBytes().length);
									String udp_msg = head+content+body;
									// Only the log copy has the PWD field replaced by a masked
									// one; udp_msg itself still carries the real password.
									Log.e("UDP_MSG",udp_msg.replace(formatString("PWD="+employee_passwd_string), formatString("PWD=***")));
									
									// The 433M, ZIME and posapi channels get only the body, not
									// the framed udp_msg, and they drop the progress dialog at
									// once; their replies come back through myMessageHandler.
									if ("433M".equals(advset_comm)) {
										this.closeProgressDialog();
										UDP_KIND_FLG = 1;
										Send433M.sendTaiuMessage(mActivity, body, Util.formatTime(sno), myMessageHandler);
									}else if("ZIME".equals(advset_comm)){
										this.closeProgressDialog();
										UDP_KIND_FLG = 1;
										Zimi433MUtil.sendZimiMessage(mActivity, body, Util.formatTime(sno), myMessageHandler);
									}else if("posapi".equals(advset_comm)){
										this.closeProgressDialog();
										UDP_KIND_FLG = 1;
										AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", body);
									}else{
										// UDP发送方式
										if (readAck != null) {
											readAck.cancel();
											readAck = null;
										}
										if (readAck == null) {
											readAck = new ReadACKThread();
											readAck.setMyMessageHandler(myMessageHandler);
											readAck.setCommu_ip(serverUrl);
											readAck.setPort(port);
											UDP_KIND_FLG = 1;
											String String_flg = UDPUtil.sendUDP(
													serverUrl, port, udp_msg, 3000, 43014);
											// "1" from sendUDP starts the ack listener; every
											// other return code shows the retry dialog, which
											// resends with TEM_SNO.
											if (String_flg.equals("1")) {
												if(waitingDialog != null)waitingDialog.setMessage("等待处理结果，请稍后...");
												readAck.start();// 启动接收ACK数据线程
											} else if (String_flg.equals("3")) {
												this.showAlertDialog(0,"警  告！","发送失败，请检查网络！");
											} else if (String_flg.equals("4")) {
												this.showAlertDialog(0,"警  告！","发送失败，请检查网络！");
											} else if (String_flg.equals("5")) {
												this.showAlertDialog(0,"警  告！","发送失败，请检查网络！");
											} else {
												this.showAlertDialog(0,"警  告！","发送失败，请检查网络！");
											}
										}
									}

								}else{
									this.showAlertDialog(1,null,"添加菜品数量不能为空或者0！");
								}
							}else{
								this.showAlertDialog(1,null,"添加菜品单价不能为空！");
							}
						}else{
							this.showAlertDialog(1,null,"添加菜品品名不能为空！");
						}
					}else{
						this.showAlertDialog(1,null,"台号不能为空！");
					}
				}else{
					this.showAlertDialog(1,null,"对不起，员工ID不能为空！");
				}
			}else{
				this.showAlertDialog(1,null,"后台未分配通讯参数，不能发送！");
			}
		}else{
			this.showAlertDialog(1,null,"网络不通，请到有信号地方重试!");
		}
	
	}
	
	public String formatString(String str){
		// The start and end markers come from UDPUtil.decode("02") and decode("03"); the receiving
		// side splits the fields on them, so every field must pass through this method.
		String start = UDPUtil.decode("02");
		String end = UDPUtil.decode("03");
		return start+str+end;
	}
	
	public void showProgressDialog(Context context,String message) {
        // A second call while a dialog is showing does nothing, so the first message stays until
        // closeProgressDialog or setMessage changes it.
        if (waitingDialog == null) {
        	waitingDialog = new ProgressDialog(context);
        	waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	waitingDialog.setMessage(message);
        	waitingDialog.setIndeterminate(false);
        	waitingDialog.show();
        }
    }
	public void closeProgressDialog() {
        if (waitingDialog != null) {
        	waitingDialog.dismiss();
        	waitingDialog = null;
        }
    }
	
	/**
	 * Single entry point for results from the UDP ack thread, the 433M and ZIME senders and the
	 * posapi call, dispatched on msg.what.
	 */
	Handler myMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reads RT and ERR from the reply store of the active channel. For UDP it also closes
			// the socket and drops the thread; the TB value is read but its result is discarded.
			case ConstantCode.ACK_SUCCESS: // 接收ACK成功
				logger.debug("接受ack成功！");
				String result_flg = "";
				String RT = "";
				if ("433M".equals(TaiuSettingsHelper.getAdvsetComm(mActivity))) {
					RT = Send433M.getStringMsg("RT=");
					if(UDP_KIND_FLG != 5 && UDP_KIND_FLG !=6){//厨房5,包厢6，不显示和更新数据
						Send433M.getStringMsg("TB=");
					}
					result_flg = Send433M.getStringMsg("ERR=");
				}else if ("ZIME".equals(TaiuSettingsHelper.getAdvsetComm(mActivity))) {
					RT = Zimi433MUtil.getStringMsg("RT=");
					if(UDP_KIND_FLG != 5 && UDP_KIND_FLG !=6){//厨房5,包厢6，不显示和更新数据
						Zimi433MUtil.getStringMsg("TB=");
					}
					result_flg = Zimi433MUtil.getStringMsg("ERR=");
				} else {
					if (readAck != null) {
						DatagramSocket socket = readAck.getSocket();
						if (socket != null) {
							socket.close();
						}
						RT = readAck.getStringMsg("RT=");
						if(UDP_KIND_FLG != 5 && UDP_KIND_FLG !=6){//厨房5,包厢6，不显示和更新数据
							readAck.getStringMsg("TB=");
						}
						result_flg = readAck.getStringMsg("ERR=");
						readAck.interrupt();
						readAck = null;
					}
				}

				// In UDP mode the block above has already set readAck to null, so this repeat
				// reads nothing more.
				if (UDP_KIND_FLG == 2) {
					if (readAck != null) {
						DatagramSocket socket = readAck.getSocket();
						if (socket != null) {
							socket.close();
						}
						RT = readAck.getStringMsg("RT=");
						if(UDP_KIND_FLG != 5 && UDP_KIND_FLG !=6){//厨房5,包厢6，不显示和更新数据
							readAck.getStringMsg("TB=");
						}
						result_flg = readAck.getStringMsg("ERR=");
						readAck.interrupt();
						readAck = null;
					}
				}
				// 返回状态
				int RT_int = 0;
				try {
					RT_int = DataUtils.parserInt(RT);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Kind 4 posts 911 or 912 back to this handler, where both fall to the default
				// case.
				if(RT_int == 1 && UDP_KIND_FLG == 4){
					String content = result_flg;
					showAlertDialog(1,null,content);
					myMessageHandler.sendEmptyMessage(911);
				}else if(RT_int != 1 && UDP_KIND_FLG == 4){
					String content = result_flg;
					showAlertDialog(1,null,content);
					myMessageHandler.sendEmptyMessage(912);
				}
			
				// Both branches show the ERR text in an info dialog; its OK button clears the form
				// through reFlash.
				if (UDP_KIND_FLG == 1 || UDP_KIND_FLG == 0) {
					if (result_flg.equals("")) {
						showAlertDialog(1,null,result_flg);
					} else {
						showAlertDialog(1,null,result_flg);
					}
				} else if (UDP_KIND_FLG == 2) {
					
				} else if (UDP_KIND_FLG == 3) {
					
				} else if(UDP_KIND_FLG ==5 || UDP_KIND_FLG ==6){//厨房打印|包厢
					
				} else {
					
				}
				break;
			// The retry dialog appears only when a UDP listener is still held; with no listener
			// this case only logs.
			case ConstantCode.ACK_DATA_FAILT: //接收ACK失败
				logger.debug("接受ack失败！");
				if (readAck != null) {
					DatagramSocket socket = readAck.getSocket();
					if (socket != null) {
						socket.close();
					}
					if (UDP_KIND_FLG == 4
							|| UDP_KIND_FLG == 2 || UDP_KIND_FLG == 3
							|| UDP_KIND_FLG ==5 || UDP_KIND_FLG ==6) {
						
					} else {
						
					}
					showAlertDialog(0,"警  告！","接收数据失败，网络故障!");
					readAck.interrupt();
					readAck = null;
				}
				break;
			// The listener is closed first, and then the retry dialog is shown in every case,
			// because the data may already have reached the server; a retry sends it again with
			// the same TEM_SNO.
			case ConstantCode.ACK_FAILT: // 接收ACK接收数据失败
				logger.debug("接受ACK接收数据失败！");
				if (readAck != null) {
					DatagramSocket socket = readAck.getSocket();
					if (socket != null) {
						socket.close();
					}
					readAck.interrupt();
					readAck = null;
				}
				if (UDP_KIND_FLG == 4) {
					myMessageHandler.sendEmptyMessage(912);
				} else if (UDP_KIND_FLG == 2 || UDP_KIND_FLG == 3
						|| UDP_KIND_FLG ==5 ) {

				} else {
					
				}
				showAlertDialog(0,"警  告！","数据已发送，未接收到处理结果...");
				break;
			case ConstantCode.POSAPI_SUCCESS: // posapi返回
				// posapi delivers a PosapiBean in msg.obj; its error text is shown as the result,
				// and a null bean only shows a toast.
				PosapiBean posapiBean = (PosapiBean) msg.obj;
				if(posapiBean != null){
					String errMsg = posapiBean.getErr();
					showAlertDialog(1,null,errMsg);
				}else{
					ToastUtil.showToast(mActivity, "数据加载异常.重新获取.");
				}
	            break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * flg 1 gives an info dialog whose OK button clears the form. Any other flg gives a
	 * non-cancellable error dialog that asks whether to resend: retry sends again with TEM_SNO,
	 * and abandon clears the form. The progress dialog is closed first, so the two never overlap.
	 */
	private void showAlertDialog(int flg, String title,String content) {
		int icon_id = 0;
		if(flg == 1){
			icon_id = R.drawable.icon_tishi;
		}else{
			icon_id = R.drawable.ico_wrong;
		}
		if (title == null) {
			title = "提  示！";
		}
		// 关闭等待弹出框
		this.closeProgressDialog();
		if(flg == 1 ){//提醒信息
			new AlertDialog.Builder(mActivity).setTitle(title).setMessage(content).setIcon(icon_id)
			.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					reFlash();
				}
			}).show();
		}else{//问题信息
			Dialog dialog = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(content+"是否重新发送。")
			.setIcon(icon_id)
			.setCancelable(false)
			.setPositiveButton("重  试", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					//重新发送
					if(MORE_FLG_UDP == 9){
						sendTemDish(TEM_SNO);
					}
				}
			})
			.setNegativeButton("放  弃", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// 取消
					dialog.dismiss();
					
					if(MORE_FLG_UDP == 9){
						tem_add_tableid.setText("");
						tem_add_number.setText("");
						tem_add_dishname.setText("");
						tem_add_price.setText("");
						tem_add_cmt.setText("");
						tem_add_classid_spinner.setSelection(0);
						tem_add_unit_spinner.setSelection(0);
						tem_add_kitchen_spinner.setSelection(0);
					}
				}
			})
			.create();
			// Together with setCancelable(false), this leaves the retry or abandon buttons as the
			// only way to close the dialog.
			dialog.setCanceledOnTouchOutside(false);//点击“dialog”之外不消失
			dialog.show();
		}
	}
	
	private void reFlash(){
		// Clears the dish inputs and resets each spinner to its first item, but leaves the
		// employee fields, so the next dish can be entered under the same login.
		if(MORE_FLG_UDP == 9){
			tem_add_tableid.setText("");
			tem_add_number.setText("");
			tem_add_dishname.setText("");
			tem_add_price.setText("");
			tem_add_cmt.setText("");
			tem_add_classid_spinner.setSelection(0);
			tem_add_unit_spinner.setSelection(0);
			tem_add_kitchen_spinner.setSelection(0);
		}
	}
	
	private void saveUserInfo() {
		String employee_id_string = employee_id.getEditableText().toString();
		String employee_passwd_string = employee_passwd.getEditableText().toString();
		// Replaces the app-wide user with the typed credentials, which onResume reads back.
		// updateUIView is then called so the settings screen shows the new values.
		User user = new User(employee_id_string, employee_passwd_string);
		mTaiuMenuApp.setmUser(user);
		// 更新views
		SettingsActivity.updateUIView();
	}
	
}
