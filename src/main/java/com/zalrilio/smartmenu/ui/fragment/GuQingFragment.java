/*
 * Shows a list of CATAEND rows (c_id, c_desc, c_unit, f_quant). When the view is created, it loads
 * the rows saved in a local table through CateEndSQLService. The search button sends a CATAEND
 * query over the transport named in settings: 433M, ZIME, posapi, or UDP with a ReadACKThread
 * waiting for the reply. Every reply comes back as a message to myMessageHandler, which parses the
 * rows and stores them on the TaiuMenuApp object. It then shows them, rewrites the local table and
 * rebuilds an id-keyed map. The send path and the handler share UDP_KIND_FLG, MORE_FLG_UDP and
 * TEM_SNO, and the serial number is kept in a file on external storage so a retry can resend with
 * the same number.
 */
package com.zalrilio.smartmenu.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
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
import com.zalrilio.smartmenu.bl433m.Send433M;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.impl.GuQingRequest;
import com.zalrilio.smartmenu.posapi.dao.AskCMDDAO;
import com.zalrilio.smartmenu.posapi.dao.PosapiBean;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.CateEndSQLService;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.udp.ReadACKThread;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.adapter.CateEndAdapter;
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
import java.util.HashMap;
import java.util.List;

public class GuQingFragment extends Fragment {

	private static final Logger logger = LoggerFactory.getLogger();
	/**
	 * Serial number of the last query sent. The retry button in showAlertDialog passes it back to
	 * guQing, so a resend keeps this number instead of reading and incrementing the file again.
	 */
	private int TEM_SNO = 0;//临时流水号
	/**
	 * guQing sets this to 10 once a send begins. The retry button only resends when it equals 10,
	 * so pressing retry before any send does nothing.
	 */
	private int MORE_FLG_UDP = -1; //表示当前发送数据分包的状态
	/**
	 * guQing always sets this to 5 before handing the request to a transport. The ACK cases in the
	 * handler branch on it to decide what a reply means.
	 */
	private int UDP_KIND_FLG = 0;//表示当前发送数据的类型(5：表示查询沽清功能)

	public ProgressDialog waitingDialog;//等待框
	/**
	 * UDP reply listener. guQing creates one per UDP send; the ACK cases close its socket,
	 * interrupt it and null it, and onDestroyView cancels it.
	 */
	private ReadACKThread readAck;

	//本地沽清查询
	private EditText guqing_search_et;  //沽清菜品输入框
	private ListView guqing_list;   //沽清列表
	private LinearLayout guqing_ProgressBar_layout;  //沽清进度条
	private CateEndSQLService cateEndSQLService;  //沽清数据库操作类

	private Activity mActivity;
	private TaiuMenuApp mTaiuMenuApp;

	/**
	 * Private what-codes the handler posts to itself. GUQING_SUC leads to showGuQing, and the
	 * other two hide the list and offer a retry.
	 */
	protected static final int GUQING_SUC = 108;  //沽清结果解析
	protected static final int GUQING_DEFAIL = 109;  //下载沽清记录超时
	protected static final int GUQING_ERR = 110;  //沽清数据解析错误
	/**
	 * 处理数据返回
	 */
	Handler myMessageHandler = new Handler(){
		// All results arrive here by what-code: from the transports, the HTTP request, the ACK
		// thread and the two worker threads. The cases update the list view, the list held by the
		// application object, and the dialogs.
		public void handleMessage(android.os.Message msg) {
			String rt="";
			switch (msg.what) {
				case ConstantCode.GET_GUQING_SUCCESSED: {
					// A null obj is ignored, which leaves the progress layout and list visibility
					// as they were.
					List<Tsm_cataend_row> listGuQing =(ArrayList<Tsm_cataend_row>) msg.obj;
					if(listGuQing != null){
						LogX.v("TSM_MENU", listGuQing.size()+"");
						mTaiuMenuApp.setListGuQing(listGuQing);//保存到本地
						showGuQing();
					}
					break;
				}
				case GUQING_SUC:   //沽清结果解析
					showGuQing();
					break;
				case GUQING_DEFAIL:  //下载沽清记录超时
					guqing_ProgressBar_layout.setVisibility(View.GONE);
					guqing_list.setVisibility(View.GONE);
					showAlertDialog(0,"警  告！","下载沽清记录超时，请检查网络！");
					break;
				case GUQING_ERR:  //沽清数据解析错误
					guqing_ProgressBar_layout.setVisibility(View.GONE);
					guqing_list.setVisibility(View.GONE);
					showAlertDialog(0,"警  告！","解析沽清记录出错，请检查结点格式！");
					break;
				// Posted by queryCateEnd after it loads the local table. Unlike GUQING_SUC, this
				// only binds the list; it does not write the rows back to the database or rebuild
				// the map, because the worker thread already rebuilt the map.
				case 50501: {   //本地沽清记录查询完成
					List<Tsm_cataend_row> listGuQing = mTaiuMenuApp.getListGuQing();
					guqing_ProgressBar_layout.setVisibility(View.GONE);
					guqing_list.setVisibility(View.VISIBLE);
					CateEndAdapter guQingAdapter = new CateEndAdapter(mActivity, listGuQing);
					guqing_list.setAdapter(guQingAdapter);
					break;
				}
				/*******************************沽清查询*******************************************/
				case ConstantCode.ACK_SUCCESS: {   //接受ack成功
					logger.debug("接受ack成功！");
					String model = TaiuSettingsHelper.getAdvsetComm(mActivity);
					String err = "";
					if("433M".equals(model)){
						rt = Send433M.getStringMsg("RT=");
						if(UDP_KIND_FLG == 5||UDP_KIND_FLG == 6){
						}else{
							Send433M.getStringMsg("TB=");
						}
						err = Send433M.getStringMsg("ERR=");
					}else if("ZIME".equals(model)){
						rt = Zimi433MUtil.getStringMsg("RT=");
						if(UDP_KIND_FLG == 5||UDP_KIND_FLG == 6){
						}else{
							Zimi433MUtil.getStringMsg("TB=");
						}
						err = Zimi433MUtil.getStringMsg("ERR=");
					}else{
						// For UDP, the socket is closed before the fields are read, and the thread
						// is interrupted and dropped afterwards, so one reader handles exactly one
						// reply.
						if(readAck!=null){
							DatagramSocket dataSocket = readAck.getSocket();
							if (dataSocket!=null){
								dataSocket.close();
							}
							rt = readAck.getStringMsg("RT=");
							if(UDP_KIND_FLG == 5||UDP_KIND_FLG == 6){
							}else{
								readAck.getStringMsg("TB=");
							}
							err = readAck.getStringMsg("ERR=");
							readAck.interrupt();
							readAck = null;
						}
					}

					// rt_int stays 0 when RT is not numeric, which sends kind 4 to its failure
					// branch.
					int rt_int = 0;
					try {
						rt_int = DataUtils.parserInt(rt);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					if(rt_int == 1&&UDP_KIND_FLG == 4){
						showAlertDialog(1,null,err);
						myMessageHandler.sendEmptyMessage(911);
					}else if(rt_int!=1 && UDP_KIND_FLG == 4){
						showAlertDialog(1,null,err);
						myMessageHandler.sendEmptyMessage(912);
					}
					if(UDP_KIND_FLG == 1||UDP_KIND_FLG == 0){
						showAlertDialog(1,null,err);
					}else if(UDP_KIND_FLG == 2 ||UDP_KIND_FLG == 3){

					}else if(UDP_KIND_FLG == 5){  //下载沽清记录

						// For a kind 5 query, success means the RT string is exactly "1". The
						// radio transports carry the rows in their result message, which
						// StringTool parses. The UDP path instead treats ERR as a path and fetches
						// the rows over HTTP.
						if("1".equals(rt)){//执行成功
							if("433M".equals(model)){
								String msg_str =  Send433M.getResultMsg();
								List<Tsm_cataend_row> listGuQing = StringTool.modelCateEnd(msg_str);
								mTaiuMenuApp.setListGuQing(listGuQing);//保存到本地
								myMessageHandler.sendEmptyMessage(GUQING_SUC);
								reFlash();
							}else if("ZIME".equals(model)){
								String msg_str =  Zimi433MUtil.getResultMsg();
								List<Tsm_cataend_row> listGuQing = StringTool.modelCateEnd(msg_str);
								mTaiuMenuApp.setListGuQing(listGuQing);//保存到本地
								myMessageHandler.sendEmptyMessage(GUQING_SUC);
								reFlash();
							}else{
								GuQingRequest gr = new GuQingRequest(myMessageHandler, "http://" + MenuSettingsHelper.getServerUrl(mActivity) +":"+ MenuSettingsHelper.getServerPort(mActivity) + "/tsm" +err);
								gr.sendHttpRequest();
								reFlash();
							}

						}else{//执行失败
							// On failure the list is hidden and ERR is shown in an information
							// dialog with no retry.
							guqing_ProgressBar_layout.setVisibility(View.GONE);
							guqing_list.setVisibility(View.GONE);
							showAlertDialog(1,null,err);
						}
					}else if(UDP_KIND_FLG == 6){

					}else{

					}
					break;
				}
				// Acts only while a UDP reader is still held, so a failure message that arrives
				// after the reader was dropped is ignored. The mode 0 alert offers a retry with
				// TEM_SNO.
				case ConstantCode.ACK_DATA_FAILT:   //接受ack失败
					logger.debug("接受ack失败！");
					if(readAck!=null){
						DatagramSocket dataSocket = readAck.getSocket();
						if (dataSocket!=null){
							dataSocket.close();
						}
						if(UDP_KIND_FLG == 4 ||UDP_KIND_FLG == 2 ||UDP_KIND_FLG == 3)
						{
						}else if(UDP_KIND_FLG == 5){//下载沽清记录
							guqing_ProgressBar_layout.setVisibility(View.GONE);
							guqing_list.setVisibility(View.GONE);
						}else if(UDP_KIND_FLG == 6){

						}else{

						}
						showAlertDialog(0,"警  告！","接收数据失败，网络故障!");
						readAck.interrupt();
						readAck = null;
					}
					break;
				// Unlike the previous case, this warning appears even when readAck is already
				// null, because the alert sits outside the null check.
				case ConstantCode.ACK_FAILT:   //接受ACK接受数据失败
					logger.debug("接受ACK接受数据失败！");
					if(readAck!=null){
						DatagramSocket dataSocket = readAck.getSocket();
						if (dataSocket!=null){
							dataSocket.close();
						}
						readAck.interrupt();
						readAck = null;
					}
					if(UDP_KIND_FLG == 4 ||UDP_KIND_FLG == 2 ||UDP_KIND_FLG == 3)
					{
					}else if(UDP_KIND_FLG == 5){//下载沽清记录
						guqing_ProgressBar_layout.setVisibility(View.GONE);
						guqing_list.setVisibility(View.GONE);
					}else{

					}
					showAlertDialog(0,"警  告！","数据已发送，未接收到处理结果...");
					break;
				// The reply from AskCMDDAO in posapi mode. Rows come from the bill data through
				// PosAPIStrTool. Any RT other than "1" hides the list and shows the server's error
				// text.
				case ConstantCode.POSAPI_SUCCESS: { //执行存储过程返回
					PosapiBean postb = (PosapiBean)msg.obj;
					if(postb != null ){
						if(UDP_KIND_FLG == 5 && "1".equals(postb.getRt())){
							List<Tsm_cataend_row> listGuQing = PosAPIStrTool.modelCateEnd(postb.getBilldata());
							mTaiuMenuApp.setListGuQing(listGuQing);//保存到本地
							myMessageHandler.sendEmptyMessage(GUQING_SUC);
						}else {
							guqing_list.setVisibility(View.GONE);
							showAlertDialog(1,null,postb.getErr());
						}
						reFlash();
						System.out.println(postb.getErr());
					}else {
						ToastUtil.showToast(mActivity, "数据加载异常.重新获取.");
					}
					break;
				}
				// Posted by the worker thread in saveGuQing once every row has been inserted.
				case 50506: //将数据保存到数据库成功
					ToastUtil.showToast(mActivity, "查询沽清菜品成功...");
					break;

				// Parser errors and network errors show the same timeout text as GUQING_DEFAIL.
				// Each first closes the dialog kept by ProgressDialogUtil, and showAlertDialog
				// then closes this fragment's own waiting dialog.
				case ConstantCode.PARSER_ERR:  //解析出错
					ProgressDialogUtil.close();
					LogX.e("TSM_MENU", "Get a Parsing Error Identification.");
					guqing_ProgressBar_layout.setVisibility(View.GONE);
					guqing_list.setVisibility(View.GONE);
					showAlertDialog(0,"警  告！","下载沽清记录超时，请检查网络！");
					break;
				case ConstantCode.NETWORK_ERROR_ID:  //网络错误
					ProgressDialogUtil.close();
					LogX.e("TSM_MENU", "Get a Network Error Notification.");
					guqing_ProgressBar_layout.setVisibility(View.GONE);
					guqing_list.setVisibility(View.GONE);
					showAlertDialog(0,"警  告！","下载沽清记录超时，请检查网络！");
					break;

			}

			super.handleMessage(msg);
		};
	};

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Every settings read, dialog and adapter uses mActivity, and onCreateView relies on it
		// already being set here.
		mActivity = activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// permitAll removes StrictMode thread checks, so the UDPUtil ping and send calls made from
		// the click handler run on the main thread without being flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assumes the host Application is a TaiuMenuApp; any other type throws ClassCastException.
		// It holds the shared list and the id map.
		mTaiuMenuApp = (TaiuMenuApp) mActivity.getApplication();

		// Created before setupView because queryCateEnd, called from setupView, reads through it.
		cateEndSQLService = new CateEndSQLService(mActivity);

		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.fragment_guqing_layout, container, false);

		setupView(view);
		return view;
	}


	/**
	 * 初始化界面
	 * @param view
	 */
	private void setupView(View view) {
		guqing_search_et = (EditText)view.findViewById(R.id.fg_guqing_search_et);
		guqing_list = (ListView)view.findViewById(R.id.guqing_list);
		guqing_ProgressBar_layout = (LinearLayout)view.findViewById(R.id.guqing_ProgressBar_layout);//下载条

		Button guqing_search_bt = (Button)view.findViewById(R.id.fg_guqing_search_bt);

		// Both stay hidden until a result arrives; the 50501 message from queryCateEnd makes the
		// list visible.
		guqing_ProgressBar_layout.setVisibility(View.GONE);
		guqing_list.setVisibility(View.GONE);

		queryCateEnd();//从本地查询沽清数据，展示给用户


		/************************************沽清查询*******************************************/
		guqing_search_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// -1 marks a new query: read the serial number file, increment it and persist it.
				// Retries pass TEM_SNO instead.
				guQing(-1);
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Cancels a pending UDP reader when the views go away, before the superclass tears them
		// down.
		if (readAck != null) {
			readAck.cancel();
			readAck = null;
		}
		super.onDestroyView();
	}


	/**
	 * 沽清查询按钮触发调用事件
	 * */
	private void guQing(int sno) {
		/**************************************************************************************************/
		String ipaddress = MenuSettingsHelper.getServerUrl(mActivity);
		// Builds a CATAEND request from the search text, POS id and serial number, then sends it
		// over the configured transport. Reachability and the communication parameters are checked
		// first, and a failed check shows a dialog without sending.
		int port = MenuSettingsHelper.getServerPort(mActivity);
		String key = guqing_search_et.getEditableText().toString();
		String pos_sno = mTaiuMenuApp.getTsmPadBean().getC_posid();
		int pos_port = 0;
		try {
			// A non-numeric comport leaves pos_port at 0. The check below rejects that unless the
			// mode replaces the value.
			pos_port = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		// One serial number file per device id, in the root of external storage.
		String mSNO_path =Environment.getExternalStorageDirectory()+"/.tsmsno_"+mTaiuMenuApp.getmDeviceId()+".sys";
		int mSNO_INT = 0;
		if(sno == -1){
			// 读取流水号文件
			String fileSdcard = SNOFileUtil.readFileSdcard(mSNO_path);
			try {
				mSNO_INT = DataUtils.parserInt(fileSdcard);
			} catch (NumberFormatException e2) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO"+e2);
				e2.printStackTrace();
			}
			// File values of 86400 or more restart at 0. An unreadable file also gives 0, so after
			// the increment below the number sent is 1.
			if(mSNO_INT>=86400){
				mSNO_INT = 0;
			}
		}else{
			// 流水号
			mSNO_INT = sno;
		}
		/**************************************************************************************************/
		String  model=TaiuSettingsHelper.getAdvsetComm(mActivity);
		if(!UDPUtil.ping(ipaddress, port))
		{
			showAlertDialog(1,null,"网络不通，请到有信号地方重试!");
			return;
		}
		// Every mode except wifi and posapi gets 12345 for the POS id and port, so the parameter
		// check passes for the radio transports. An unrecognised mode string still ends up in the
		// UDP branch.
		if(!"wifi".equals(model)&&!"posapi".equals(model)){
			pos_sno="12345";
			pos_port=12345;
		}
		if(pos_sno == null || "".equals(pos_sno) || pos_port==0){
			showAlertDialog(1,null,"后台未分配通讯参数，不能发送！");
			return;
		}
		guqing_ProgressBar_layout.setVisibility(View.VISIBLE);
		guqing_list.setVisibility(View.GONE);
		showProgressDialog(mActivity, "数据发送中，请稍后...");
		MORE_FLG_UDP = 10;
		System.out.println("TEM_SNO = "+TEM_SNO);
		//修改流水号，并覆盖原有文件。如果为再次发送，流水号不变化。
		if(sno == -1){
			// The number is incremented and written before sending, so a failed send still uses it
			// up; a retry reuses TEM_SNO without writing.
			mSNO_INT++;
			SNOFileUtil.writeFileSdcard(mSNO_path, (mSNO_INT)+"");
		}
		TEM_SNO = mSNO_INT;
		// The random value appears only in the UDP header. The radio and posapi transports receive
		// just msn_xml.
		int random = (int)(Math.random()*10000);
		// Each field is wrapped by formatString. For key "ab" and POS "P1", the result is
		// "CATAEND:", then wrapped "KEY=ab", wrapped "POS=P1", the wrapped SNO from
		// Util.formatTime, and wrapped "RR=1".
		String msn_xml = "CATAEND:"+formatString("KEY="+key)+formatString("POS="+pos_sno)+formatString("SNO="+Util.formatTime(mSNO_INT))+formatString("RR=1");

		// The header is decode("04"), the padded random value, padded 0, twelve zero characters,
		// and the padded byte length of msn_xml in the default charset, followed by the body
		// itself.
		String mSendInfo = UDPUtil.decode("04")+UDPUtil.padLenght(random)
				+UDPUtil.padLenght(0)+"000000000000"+UDPUtil.padLenght(msn_xml.getBytes().length)+msn_xml;

		Log.e("UDP_MSG", mSendInfo);
		if("433M".equals(model)){
			// The radio and posapi paths close the waiting dialog at once. The UDP path keeps it
			// open until the handler shows a result or an alert.
			closeProgressDialog();
			UDP_KIND_FLG = 5;
			Send433M.sendTaiuMessage(mActivity,msn_xml,Util.formatTime(mSNO_INT),myMessageHandler);
		} else if("ZIME".equals(model)){
			closeProgressDialog();
			UDP_KIND_FLG = 5;
			Zimi433MUtil.sendZimiMessage(mActivity,msn_xml,Util.formatTime(mSNO_INT),myMessageHandler);
		}else if ("posapi".equals(model)) {
			closeProgressDialog();
			UDP_KIND_FLG = 5;
			AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler,"ORDER", msn_xml);
		}else{
			// Any earlier ACK reader is cancelled before a new one is created, so at most one
			// listens at a time.
			if(readAck != null){
				readAck.cancel();
				readAck = null;
			}

			if(readAck == null){
				readAck = new ReadACKThread();
				readAck.setMyMessageHandler(myMessageHandler);
				readAck.setCommu_ip(ipaddress);
				readAck.setPort(pos_port);
				UDP_KIND_FLG = 5;
				// The reader thread starts only when sendUDP returns "1". Every other return value
				// shows the same retry alert and leaves the new reader created but not started.
				String send_flg=UDPUtil.sendUDP(ipaddress, pos_port, mSendInfo, 3000, 43014);
				if(send_flg.equals("1")){
					if(waitingDialog != null){
						waitingDialog.setMessage("等待处理结果，请稍后...");
					}
					readAck.start();
				}else if(send_flg.equals("3")){
					guqing_ProgressBar_layout.setVisibility(View.GONE);
					showAlertDialog(0,"警  告！","发送失败，请检查网络！");
				}else if(send_flg.equals("4")){
					guqing_ProgressBar_layout.setVisibility(View.GONE);
					showAlertDialog(0,"警  告！","发送失败，请检查网络！");
				}else if(send_flg.equals("5")){
					guqing_ProgressBar_layout.setVisibility(View.GONE);
					showAlertDialog(0,"警  告！","发送失败，请检查网络！");
				}else{
					guqing_ProgressBar_layout.setVisibility(View.GONE);
					showAlertDialog(0,"警  告！","发送失败，请检查网络！");
				}
			}else{
				guqing_ProgressBar_layout.setVisibility(View.GONE);
				showAlertDialog(0,"警  告！","发送失败，请检查网络！");
			}
		}
	}

	/**
	 * 格式化字符串,添加特殊字符
	 */
	public String formatString(String src){
		// Wraps src between the strings from UDPUtil.decode("02") and decode("03"); guQing applies
		// it to each field of the request.
		return UDPUtil.decode("02")+src+UDPUtil.decode("03");
	}

	/**
	 * 等待框
	 */
	public void showProgressDialog(Context context, String msg){
		// Only one dialog exists at a time. A call made while it is showing keeps the old message,
		// and after closeProgressDialog nulls it the next call builds a fresh one.
		if(waitingDialog == null){
			waitingDialog = new ProgressDialog(context);
			waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitingDialog.setMessage(msg);  // 设置提示信息
			waitingDialog.setIndeterminate(false); 
			waitingDialog.show();
		}
	}

	/**
	 * 关闭等待框
	 */
	public void closeProgressDialog(){
		if(waitingDialog != null){
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	/**
	 * 弹窗提示
	 */
	private void showAlertDialog(int mode, String title, String msg){
		// Mode 1 gives an information icon and a single OK button that calls reFlash. Any other
		// mode gives the error icon and a dialog that cannot be cancelled, with "是否重新发送。" appended
		// to the message and retry and abandon buttons.
		int icon = R.drawable.ico_wrong;
		if(mode == 1){
			icon = R.drawable.icon_tishi;
		}
		if(title == null){
			title = "提  示！";
		}
		// The waiting dialog is closed first so it does not stay open behind the alert.
		closeProgressDialog();
		if(mode == 1){
			new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg).setIcon(icon).setPositiveButton("确  定", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					reFlash();
				}
			}).show();
		}else{
			Dialog dialog = new AlertDialog.Builder(mActivity).setTitle(title)
					.setMessage(msg+"是否重新发送。").
					setIcon(icon).
					setCancelable(false).
					setPositiveButton("重  试",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Retry sends again through guQing with TEM_SNO, so the serial file is
							// neither read nor changed.
							if (MORE_FLG_UDP == 10) guQing(TEM_SNO);
						}
					}).setNegativeButton("放  弃", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/********************************************************************************/

	/**
	 * 显示沽清记录
	 */
	private void showGuQing() {
		// Used for new results from any transport. It binds the list currently held by the
		// application object, then saves that list to the table and indexes it by id.
		closeProgressDialog();

		List<Tsm_cataend_row>listGuQing =mTaiuMenuApp.getListGuQing();
		guqing_ProgressBar_layout.setVisibility(View.GONE);
		guqing_list.setVisibility(View.VISIBLE);
		CateEndAdapter guQingAdapter = new CateEndAdapter(mActivity, listGuQing);
		guqing_list.setAdapter(guQingAdapter);
		saveGuQing(listGuQing);
		excuteCateEnd(listGuQing);
	}

	/**
	 * 保存沽清记录信息到数据库
	 * @param listCateEnd
	 */
	private void saveGuQing(final List<Tsm_cataend_row> listCateEnd) {
		// dropTable runs on the calling thread before the worker thread starts inserting. A null
		// list leaves the table emptied, and no 50506 message is sent.
		cateEndSQLService.dropTable();//先删除菜品沽清表 数据
		new Thread(){
			@Override
			public void run() {
				if (listCateEnd != null) {
					for (Tsm_cataend_row cataend_row : listCateEnd) {
						ContentValues cv = new ContentValues();
						cv.put("c_id",cataend_row.getC_id());
						cv.put("c_desc", cataend_row.getC_desc());
						cv.put("c_unit", cataend_row.getC_unit());
						cv.put("f_quant",cataend_row.getF_quant());
						cateEndSQLService.insert(cv);
					}
					Message msg = myMessageHandler.obtainMessage();
					msg.what = 50506;
					msg.arg1 = 0;
					myMessageHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 查询本地沽清记录列表
	 */
	private void queryCateEnd(){
		new Thread(){
			public void run() {
				//查询沽清列表
				List<Tsm_cataend_row> listCateEnd = cateEndSQLService.query(null, null, "_id ASC");
				// The worker thread sets both the list and the id map before posting 50501, so the
				// handler reads a filled list.
				mTaiuMenuApp.setListGuQing(listCateEnd);//保存到本地
				excuteCateEnd(listCateEnd);
				Message msg = myMessageHandler.obtainMessage();
				msg.what = 50501;
				myMessageHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * 将沽清记录加载到内存，提高查询时的速度
	 * @param listCateEnd
	 */
	private void excuteCateEnd(List<Tsm_cataend_row> listCateEnd) {
		// Keyed by c_id, so a duplicate id keeps the row that comes last. A null list stores an
		// empty map, and each call replaces the previous map completely.
		HashMap<String, Tsm_cataend_row> id_cateEnd = new HashMap<String, Tsm_cataend_row>();
		if(listCateEnd != null){
			for (Tsm_cataend_row cateEnd : listCateEnd) {
				id_cateEnd.put(cateEnd.c_id, cateEnd);
			}
		}
		mTaiuMenuApp.setId_cateEnd(id_cateEnd);
	}

	private void reFlash() {
	}
}
