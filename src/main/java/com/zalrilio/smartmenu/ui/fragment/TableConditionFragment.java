/*
 * Shows a grid of table statuses for the chosen department and opens per-table actions from it.
 * The search button calls viewBarStu, which builds a VIEWBAR query and sends it over the transport
 * named by the advanced comm setting: "433M", "ZIME", "posapi", or plain UDP with a ReadACKThread
 * waiting for the reply. Every transport reports back to myMessageHandler, which parses the rows,
 * stores them on the application object with setListViewTab, and redraws the grid through
 * showViewBarStu. Failures go to showAlertDialog, whose retry button resends with the saved serial
 * TEM_SNO. Tapping a cell opens a popup whose buttons depend on the status letter and pass the
 * table name to the hosting SettingsActivity.
 */
package com.zalrilio.smartmenu.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.bl433m.Send433M;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.impl.TableConditionRequest;
import com.zalrilio.smartmenu.posapi.dao.AskCMDDAO;
import com.zalrilio.smartmenu.posapi.dao.PosapiBean;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_viewtab_row;
import com.zalrilio.smartmenu.udp.ReadACKThread;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.SettingsActivity;
import com.zalrilio.smartmenu.ui.adapter.ViewTabStusAdapter;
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

public class TableConditionFragment extends Fragment{
	/**
	 * Rows currently bound to the grid. They are reloaded from the application object in onResume
	 * and showViewBarStu, and indexed by grid position on click, so this list must match the
	 * adapter's list.
	 */
	private List<Tsm_viewtab_row> mListViewTab;
	/**
	 * Reader for the UDP reply. It is non-null only between a UDP send and either the handler's
	 * cleanup or onDestroyView. Each cleanup closes its socket, interrupts it and nulls it.
	 */
	private ReadACKThread readAck;
	private TaiuMenuApp mTaiuMenuApp;
	private Spinner search_table_spinner;
	private GridView view_tab_grid;
	private PopupWindow popupWindow;
	private LinearLayout view_tab_ProgressBar_layout;
	private Activity mActivity;
	/**
	 * Codes the handler posts to itself. SUC redraws the grid, while DEFAIL and ERR hide it and
	 * show a retry alert.
	 */
	protected static final int VIEW_BAR_STUS_SUC = 114;
	protected static final int VIEW_BAR_STUS_DEFAIL = 115;
	protected static final int VIEW_BAR_STUS_ERR = 116;
	/**
	 * Spinner shown while a send is in progress. showProgressDialog keeps at most one, and
	 * closeProgressDialog dismisses it and nulls it.
	 */
	public ProgressDialog waitingDialog;
	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Serial of the last VIEWBAR request. The retry button reuses it, so a resend carries the same
	 * number instead of taking a new one from the file.
	 */
	private int TEM_SNO = 0;
	/**
	 * Set to 12 once a query passes all checks and is sent. The retry and give-up buttons act only
	 * when it holds 12, so alerts shown before any send just close.
	 */
	private int MORE_FLG_UDP = -1;
	private int UDP_KIND_FLG = 0;// UDP 发送动作标志，7 为桌况查询（VIEWBAR）
	/**
	 * Bound to the looper of the thread that constructs the fragment. Every transport reports
	 * here, so the view changes in each case run on that thread.
	 */
	Handler myMessageHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch(what)
			{
			// The reader got no usable data. Closing the socket first ends any receive blocked on
			// it; the grid is hidden and a retry is offered. Nothing happens if the reader was
			// already cleared.
			case ConstantCode.ACK_DATA_FAILT:
				logger.debug("接受ack失败！");
				if(readAck!=null)
				{
					DatagramSocket socket=readAck.getSocket();
					if(socket!=null)
					{
						socket.close();
					}
					if(UDP_KIND_FLG == 4)//如果是KEEP 预约
					{
						myMessageHandler.sendEmptyMessage(912);
					}
					else if(UDP_KIND_FLG == 7)
					{
						view_tab_ProgressBar_layout.setVisibility(View.GONE);
						view_tab_grid.setVisibility(View.GONE);
					}

					showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
					readAck.interrupt();
					readAck=null;				
				}
				break;
			// Unlike the case above, the alert is shown even when the reader is already gone, and
			// the grid's visibility is left as it is.
			case ConstantCode.ACK_FAILT:
				logger.debug("接受ACK接受数据失败！");
				if(readAck!=null)
				{
					DatagramSocket socket=readAck.getSocket();
					if(socket!=null)
					{
						socket.close();
					}
					readAck.interrupt();
					readAck=null;				
				}
				showAlertDialog(0, "警  告！", "数据已发送，未接收到处理结果...");
				break;
			// RT and ERR are read from whichever transport the setting names. For UDP they come
			// from the reader, which is then closed and dropped; an RT of "1" means the server
			// succeeded.
			case ConstantCode.ACK_SUCCESS:
				logger.debug("接受ack成功！");
				String advsetComm = TaiuSettingsHelper.getAdvsetComm(mActivity);
				String rt = "";
				String err = "";
				if ("433M".equals(advsetComm)) {
					
					rt = Send433M.getStringMsg("RT=");
					if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
						Send433M.getStringMsg("TB=");
					}
					err = Send433M.getStringMsg("ERR=");
				}else if ("ZIME".equals(advsetComm)) {
					
					rt = Zimi433MUtil.getStringMsg("RT=");
					if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
						Zimi433MUtil.getStringMsg("TB=");
					}
					err = Zimi433MUtil.getStringMsg("ERR=");
				
				} else {
					if (readAck != null) {
						DatagramSocket socket = readAck.getSocket();
						if (socket != null) {
							socket.close();
						}
						rt = readAck.getStringMsg("RT=");
						if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
							readAck.getStringMsg("TB=");
						}
						err = readAck.getStringMsg("ERR=");
						readAck.interrupt();
						readAck = null;
					}
				}
				try {
					DataUtils.parserInt(rt);
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
					
				}
				if(UDP_KIND_FLG==7)//桌况查询（VIEWBAR）
				{
					if ("1".equals(rt)) // 如果服务器动作成功
					{
						if ("433M".equals(advsetComm)) {
							List<Tsm_viewtab_row> mListViewTab = StringTool.modelViewTab(Send433M.getResultMsg());
							mTaiuMenuApp.setListViewTab(mListViewTab);
							myMessageHandler.sendEmptyMessage(VIEW_BAR_STUS_SUC);
						}
						else if ("ZIME".equals(advsetComm)) {
							List<Tsm_viewtab_row> mListViewTab = StringTool.modelViewTab(Zimi433MUtil.getResultMsg());
							mTaiuMenuApp.setListViewTab(mListViewTab);
							myMessageHandler.sendEmptyMessage(VIEW_BAR_STUS_SUC);
						}
						else {
							new TableConditionRequest(myMessageHandler,"http://"
									+ MenuSettingsHelper.getServerUrl(mActivity) + ":"
									+ MenuSettingsHelper.getServerPort(mActivity)
									+ "/tsm"+err).sendHttpRequest();	
						}
					}
					else // 如果服务器处理失败
					{
						view_tab_ProgressBar_layout.setVisibility(View.GONE);
						view_tab_grid.setVisibility(View.GONE);
						// On failure ERR doubles as the message text; a type 1 notice offers no
						// retry.
						showAlertDialog(1, null,err);
					}
				}
				break;
			case VIEW_BAR_STUS_SUC:
				showViewBarStu();
				break;
			case VIEW_BAR_STUS_DEFAIL:
				view_tab_ProgressBar_layout.setVisibility(View.GONE);
				view_tab_grid.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "解析桌况记录出错，请联系管理员！");
				break;
			case VIEW_BAR_STUS_ERR:
				view_tab_ProgressBar_layout.setVisibility(View.GONE);
				view_tab_grid.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "获取桌况记录超时，请检查网络！");
				break;
			case ConstantCode.GET_TABLE_CONDITION_SUCCESSED:
				// A null list is ignored, leaving the progress layout as it was.
				List<Tsm_viewtab_row> lists =  (ArrayList<Tsm_viewtab_row>) msg.obj;
				if(lists!=null)
				{
					LogX.v("TSM_MENU",lists.size()+"");
					mTaiuMenuApp.setListViewTab(lists);
					showViewBarStu();
				}
				break;
				
			// Rows are taken from billdata only when RT is "1" and the pending action is VIEWBAR.
			// Any other result hides the grid and shows ERR as a plain notice. A null result only
			// shows a toast.
			case ConstantCode.POSAPI_SUCCESS:// POSAPI 返回结果
				PosapiBean result = (PosapiBean) msg.obj;
				if(result!=null)
				{
					if("1".equals(result.getRt()) && UDP_KIND_FLG == 7){
						List<Tsm_viewtab_row> mListViewTab = PosAPIStrTool.modelViewTab(result.getBilldata());
						mTaiuMenuApp.setListViewTab(mListViewTab);
						myMessageHandler.sendEmptyMessage(VIEW_BAR_STUS_SUC);
					}
					else
					{
						view_tab_ProgressBar_layout.setVisibility(View.GONE);
						view_tab_grid.setVisibility(View.GONE);
						showAlertDialog(1, null, result.getErr());
					}
				}
				else
				{
					ToastUtil.showToast(mActivity, "数据加载异常.重新获取.");
				}
				break;
			// Parse and network errors also close the ProgressDialogUtil dialog. Both hide the
			// grid and offer a retry with the same text.
			case ConstantCode.PARSER_ERR:
				ProgressDialogUtil.close();
				view_tab_ProgressBar_layout.setVisibility(View.GONE);
				view_tab_grid.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "获取桌况记录超时，请检查网络！");
				LogX.e("TSM_MENU", "Get a Parsing Error Identification.");
				break;
			case ConstantCode.NETWORK_ERROR_ID:
				ProgressDialogUtil.close();
				view_tab_ProgressBar_layout.setVisibility(View.GONE);
				view_tab_grid.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "获取桌况记录超时，请检查网络！");
				LogX.e("TSM_MENU", "Get a Network Error Notification.");
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * mActivity must be set here, because onCreateView reads the application object through it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	/**
	 * Replaces the thread policy with one that detects nothing, so blocking work started from UI
	 * callbacks such as the search button is not flagged.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
		StrictMode.setThreadPolicy(policy); 
	}
	
	/**
	 * The adapter is rebuilt from the stored rows each time the fragment returns, so an earlier
	 * query's result shows again without resending.
	 */
	@Override
	public void onResume() {
		super.onResume(); 
		mListViewTab =  mTaiuMenuApp.getListViewTab();//加载已保存的桌况数据
		view_tab_ProgressBar_layout.setVisibility(View.GONE);
		view_tab_grid.setVisibility(View.VISIBLE);
		ViewTabStusAdapter adapter = new ViewTabStusAdapter(mActivity, mListViewTab);
		view_tab_grid.setAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mTaiuMenuApp is first assigned here. setupViews and onResume both use it and depend on
		// this having run.
		mTaiuMenuApp = (TaiuMenuApp) mActivity.getApplication();
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_table_condition_layout, container, false);
        setupViews(view);
        return view;
	}
	/**
	 * Binds the views and wires the search button to a new query; -1 means take a fresh serial. It
	 * also fills the department spinner and sets up the grid's tap handling.
	 */
	private void setupViews(View view) {
		search_table_spinner = (Spinner) view.findViewById(R.id.search_table_spinner);
		view_tab_grid = (GridView) view.findViewById(R.id.view_tab_grid);
		view_tab_ProgressBar_layout = (LinearLayout) view.findViewById(R.id.view_tab_ProgressBar_layout);
		Button search_table_bt = (Button) view.findViewById(R.id.search_table_bt);
		search_table_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewBarStu(-1);
			}
		});
		//初始化dept的spinner
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        List<String> tableDept = mTaiuMenuApp.getTableDept();
        // Without a department list the spinner stays empty. getSelectedItem then returns null,
        // and after a successful ping viewBarStu shows the choose-department notice.
        if(tableDept!=null)
        {
        	// "全部" is always at position 0. viewBarStu sends an empty DEPT for it, and the give-up
        	// button resets the spinner to it.
        	adapter.add("全部");
        	for (String str : tableDept) {
        		adapter.add(str);
        	}
        }
        search_table_spinner.setAdapter(adapter);
        view_tab_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only statuses starting with E, R, U or P open the popup; a tap on any other
				// status is ignored.
				if(mListViewTab!=null)
				{
					String c_status = mListViewTab.get(position).getC_status();
					String c_table = mListViewTab.get(position).getC_table();
					if(c_status.startsWith("E"))//空台
					{
						showPopWindow(view, c_status, c_table, mListViewTab.size(), position);
					}
					else if(c_status.startsWith("R"))//预约，解台
					{
						showPopWindow(view, c_status, c_table, mListViewTab.size(), position);
					}
					else if(c_status.startsWith("U"))//点菜
					{
						showPopWindow(view, c_status, c_table, mListViewTab.size(), position);
					}
					else if(c_status.startsWith("P"))//结账，换桌
					{
						showPopWindow(view, c_status, c_table, mListViewTab.size(), position);
					}
				}
			}
		});
	}
		
	
	/**
	 * Cancels and drops any pending reply reader as the views are torn down.
	 */
	@Override
	public void onDestroyView() {
		if (readAck != null) {
			readAck.cancel();
			readAck = null;
		}
		super.onDestroyView();
	}
	/**
	 * With send_sno -1 the serial is read from the device file, checked and incremented; any other
	 * value is reused as given for a retry. The steps are ping, communication-parameter check,
	 * department check, then build and send.
	 */
	private void viewBarStu(int send_sno) {
		//获取服务器地址
		String UDPMC_IP = MenuSettingsHelper.getServerUrl(mActivity);
		int UDPMC_PORT = MenuSettingsHelper.getServerPort(mActivity);
		String dept = (String) search_table_spinner.getSelectedItem();
		String posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
		int port = 0;
		try {
			port = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e2) {
			e2.printStackTrace();
		}
		
		//从本地文件中获取流水号
		String fileLocation = Environment.getExternalStorageDirectory() + "/.tsmsno_"+mTaiuMenuApp.getmDeviceId()+".sys";
		int ttSno = 0;
		if(send_sno == -1)
		{
			String ttSnoStr=SNOFileUtil.readFileSdcard(fileLocation);
			
			// Unparsable contents leave ttSno at 0.
			try {
				ttSno=DataUtils.parserInt(ttSnoStr);
			} catch (NumberFormatException e) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO"+e);
				e.printStackTrace();
			}
			// For example, a file holding 41 gives 42 after the increment below, while 86400
			// resets to 0 and the request is sent as 1.
			if(ttSno>=86400)
			{
				ttSno=0;
			}
		}
		else
		{
			ttSno = send_sno;
		}
		
		String advsetComm = TaiuSettingsHelper.getAdvsetComm(mActivity);
		//开始发送消息
		if(UDPUtil.ping(UDPMC_IP, UDPMC_PORT))
		{
			// Transports other than wifi and posapi replace the pad's posid and comport with fixed
			// values, so they always pass the check below.
			if(!"wifi".equals(advsetComm) && !"posapi".equals(advsetComm))
			{
				posid="12345";
				port = 12345;//common
			}
			// A comport that fails to parse leaves port at 0, which stops the send here.
			if(posid==null || "".equals(posid) || port==0)
			{
				showAlertDialog(1, null,
						"后台未分配通讯参数，不能发送！");
				return;
			}
			if(dept!=null && !"".equals(dept))
				
			{
				//发送更新消息
				view_tab_ProgressBar_layout.setVisibility(View.VISIBLE);
				view_tab_grid.setVisibility(View.GONE);
				showProgressDialog(mActivity,"数据发送中，请稍后...");
				MORE_FLG_UDP = 12;//重试时据此重新查询
				System.out.println("TEM_SNO = "+ TEM_SNO);
				
				// Only new requests advance and save the serial, so one query never moves the file
				// forward twice.
				if(send_sno==-1)
				{
					ttSno=ttSno+1;// 计数自增一笔
					SNOFileUtil.writeFileSdcard(fileLocation, ttSno + ""); // 保存更新
				}
				TEM_SNO =  ttSno;// 保存此笔记录流水号，以便回调时重发使用
				
				if("全部".equals(dept))
					dept="";
				// Math.random()*10000 truncated to int gives 0 to 9999; the value goes into the
				// header through padLenght.
				int i=(int) (Math.random()*10000);
				// With dept "A" and posid "7", the body is "VIEWBAR:" followed by the wrapped
				// "DEPT=A" and the wrapped "POS=7".
				String UDPMC_MAIN=  "VIEWBAR:" + formatString("DEPT=" + dept) +
						formatString("POS=" + posid);
				
				// 数据头
				String UDPMC_HEAD = UDPUtil.decode("04") + UDPUtil.padLenght(i)
						+ UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(UDPMC_MAIN.getBytes().length);
				// 数据报消息
				String UDPMC_MSG = UDPMC_HEAD + UDPMC_MAIN;
				// The UDP message is the header followed by the body. The header's last field is
				// the body's byte length, taken from getBytes() in the default charset.
				Log.e("UDP_MSG", UDPMC_MSG);
				// The radio and posapi transports send only the body, without the header. They
				// close the spinner at once and report through the handler; the radio paths also
				// pass the serial formatted by Util.formatTime.
				if("433M".equals(advsetComm))//433
				{
					closeProgressDialog();
					UDP_KIND_FLG = 7;
					Send433M.sendTaiuMessage(mActivity, UDPMC_MAIN, Util.formatTime(ttSno), myMessageHandler);
				}
				else if("ZIME".equals(advsetComm))//zime
				{
					closeProgressDialog();
					UDP_KIND_FLG = 7;
					Zimi433MUtil.sendZimiMessage(mActivity, UDPMC_MAIN, Util.formatTime(ttSno), myMessageHandler);
				}
				else if("posapi".equals(advsetComm))//posapi
				{
					closeProgressDialog();
					UDP_KIND_FLG = 7;
					AskCMDDAO.excuteAskCMD(mActivity,myMessageHandler, "ORDER",UDPMC_MAIN);
				}
				else
				{
					// Only one ack reader is kept, so any earlier one is cancelled and replaced
					// before the new send.
					if(readAck!=null){
						readAck.cancel(); 
						readAck=null;
					}
					if(readAck==null)
					{
						readAck=new ReadACKThread();
						readAck.setMyMessageHandler(myMessageHandler);
						readAck.setCommu_ip(UDPMC_IP);
						readAck.setPort(port);
						UDP_KIND_FLG = 7;
						// A result of "1" means the datagram went out, and only then does the
						// reader start waiting. Every other code gets the same retry alert, and
						// the grid is already hidden from above.
						String error=UDPUtil.sendUDP(UDPMC_IP,port,UDPMC_MSG,3000,43014);
						if(error.equals("1"))//发送数据成功
						{
							if(waitingDialog!=null)
								waitingDialog.setMessage("等待处理结果，请稍后...");
							readAck.start();
						}
						else if(error.equals("3"))
						{
							view_tab_ProgressBar_layout.setVisibility(View.GONE);
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						}
						else if(error.equals("4"))
						{
							view_tab_ProgressBar_layout.setVisibility(View.GONE);
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						}
						else if(error.equals("5"))
						{
							view_tab_ProgressBar_layout.setVisibility(View.GONE);
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						}
						else
						{
							view_tab_ProgressBar_layout.setVisibility(View.GONE);
							showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
						}
					}
					else
					{
						view_tab_ProgressBar_layout.setVisibility(View.GONE);
						showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
					}
				}
			}
			else
			{
				showAlertDialog(1, null,
						"请先选择要查询的消费点！");
			}
		}
		else
		{
			showAlertDialog(1, null,
					"网络不通，请到有信号地方重试!");
		}
	}
	/**
	 * Wraps one field between two marker strings produced by UDPUtil.decode.
	 */
	public String formatString(String source) {
		return UDPUtil.decode("02") + source + UDPUtil.decode("03");
	}
	/**
	 * Does nothing if a dialog already exists, so the first message stays until setMessage changes
	 * it.
	 */
	public void showProgressDialog(Context context, String info) {
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(context);
			waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitingDialog.setMessage(info);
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
	 * Type 1 gives a plain notice with OK. Any other type gives a non-cancelable error dialog with
	 * retry and give-up buttons.
	 */
	private void showAlertDialog(int Notice_kind,String title,String message) {//Notice_kind:1是提示，其他为错误
		int resId;
		if(Notice_kind==1)
		    resId=R.drawable.icon_tishi;
		else
			resId=R.drawable.ico_wrong;
		if(title==null)
			title="提  示！";
		// Any waiting spinner is closed here, so every failure path ends the progress state.
		closeProgressDialog();
		if(Notice_kind==1){
			new AlertDialog.Builder(mActivity)
			.setTitle(title)
			.setMessage(message)
			.setIcon(resId)
			.setPositiveButton("确  定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
							
						}
					}).show();
		}
		else{
			AlertDialog aldialog = new AlertDialog.Builder(mActivity)
			.setTitle(title)
			.setMessage(message + "是否重新发送。")
			.setIcon(resId)
			.setCancelable(false)
			.setPositiveButton("重  试",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
							// A retry reuses TEM_SNO, so the server sees the same serial.
							if(MORE_FLG_UDP == 12)
							{
								viewBarStu(TEM_SNO);
							}
							
						}
					}).setNegativeButton("放  弃",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									// Giving up resets the spinner to "全部" and hides both the
									// progress layout and the grid.
									if(MORE_FLG_UDP == 12)
									{
										search_table_spinner.setSelection(0);
										view_tab_ProgressBar_layout.setVisibility(View.GONE);
										view_tab_grid.setVisibility(View.GONE);
									}
								}
							}).create();
				aldialog.setCanceledOnTouchOutside(false);//------点击外部不关闭--------------
				aldialog.show();
		}
	}
	/**
	 * Rows are read back from the application object rather than from a message, so every success
	 * path must store them first.
	 */
	private void showViewBarStu(){
		//-------visible 接受查询结果------
		closeProgressDialog();
		mListViewTab = mTaiuMenuApp.getListViewTab();
		view_tab_ProgressBar_layout.setVisibility(View.GONE);
		view_tab_grid.setVisibility(View.VISIBLE);
		ViewTabStusAdapter adapter = new ViewTabStusAdapter(mActivity, mListViewTab);
	    view_tab_grid.setAdapter(adapter);
	}
	/**
	 * All buttons start hidden, and the status letter reveals a subset. Each button passes the
	 * table name and a TABLE_CONDI code to the host activity, opens a right-hand page and closes
	 * the popup. The host must be a SettingsActivity for the casts to hold.
	 */
	private void showPopWindow(View view, final String status, final String table_name, int number, final int index){
		LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.table_caozuo_window, null);
		popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gives the popup a transparent background.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		Button tc_order_btn = (Button) v.findViewById(R.id.tc_order_btn);
		Button tc_search_btn = (Button) v.findViewById(R.id.tc_search_btn);
		Button tc_change_btn = (Button) v.findViewById(R.id.tc_change_btn);
		Button tc_open_btn = (Button) v.findViewById(R.id.tc_open_btn);
		Button tc_keep_btn = (Button) v.findViewById(R.id.tc_keep_btn);
		Button tc_cancel_btn = (Button) v.findViewById(R.id.tc_cancel_btn);
		
		tc_order_btn.setVisibility(View.GONE);
		tc_change_btn.setVisibility(View.GONE);
		tc_open_btn.setVisibility(View.GONE);
		tc_keep_btn.setVisibility(View.GONE);
		tc_cancel_btn.setVisibility(View.GONE);
		tc_search_btn.setVisibility(View.GONE);
		
		if(status.startsWith("E"))//空台
		{
			tc_open_btn.setVisibility(View.VISIBLE);
			tc_keep_btn.setVisibility(View.VISIBLE);
		}
		else if(status.startsWith("R"))//预约，解台
		{
			tc_open_btn.setVisibility(View.VISIBLE);
			tc_cancel_btn.setVisibility(View.VISIBLE);
		}
		else if(status.startsWith("U"))//点菜
		{
			tc_order_btn.setVisibility(View.VISIBLE);
			tc_change_btn.setVisibility(View.VISIBLE);
			tc_search_btn.setVisibility(View.VISIBLE);
		}
		else if(status.startsWith("P"))//结账，换桌
		{
			tc_change_btn.setVisibility(View.VISIBLE);
			tc_search_btn.setVisibility(View.VISIBLE);
		}
		tc_order_btn.setOnClickListener(new View.OnClickListener() {//点菜
			
			@Override
			public void onClick(View v) {
				// Checks that the activity exists and is not finishing before casting it and
				// switching its page.
				if(getActivity()!=null&&!getActivity().isFinishing())
				{
					((SettingsActivity)getActivity()).setTable_name(table_name);
					((SettingsActivity)getActivity()).setTABLE_CONDI(0);
					((SettingsActivity)getActivity()).showRightContent(1);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		tc_search_btn.setOnClickListener(new View.OnClickListener() {//查询
			
			@Override
			public void onClick(View v) {
				if(getActivity()!=null&&!getActivity().isFinishing())
				{
					((SettingsActivity)getActivity()).setTable_name(table_name);
					((SettingsActivity)getActivity()).setTABLE_CONDI(6);
					((SettingsActivity)getActivity()).showRightContent(3);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		tc_change_btn.setOnClickListener(new View.OnClickListener() {//换桌
			
			@Override
			public void onClick(View v) {
				if(getActivity()!=null&&!getActivity().isFinishing())
				{
					((SettingsActivity)getActivity()).setTable_name(table_name);
					((SettingsActivity)getActivity()).setTABLE_CONDI(1);
					((SettingsActivity)getActivity()).showRightContent(0);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		tc_open_btn.setOnClickListener(new View.OnClickListener() {//开台
			
			@Override
			public void onClick(View v) {
				if(getActivity()!=null&&!getActivity().isFinishing())
				{
					((SettingsActivity)getActivity()).setTable_name(table_name);
					((SettingsActivity)getActivity()).setTABLE_CONDI(2);
					((SettingsActivity)getActivity()).showRightContent(0);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		tc_keep_btn.setOnClickListener(new View.OnClickListener() {//预约
			
			@Override
			public void onClick(View v) {
				if(getActivity()!=null&&!getActivity().isFinishing())
				{
					((SettingsActivity)getActivity()).setTable_name(table_name);
					((SettingsActivity)getActivity()).setTABLE_CONDI(3);
					((SettingsActivity)getActivity()).showRightContent(0);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		tc_cancel_btn.setOnClickListener(new View.OnClickListener() {//解台
			
			@Override
			public void onClick(View v) {
				if(getActivity()!=null&&!getActivity().isFinishing())
				{
					((SettingsActivity)getActivity()).setTable_name(table_name);
					((SettingsActivity)getActivity()).setTABLE_CONDI(4);
					((SettingsActivity)getActivity()).showRightContent(0);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Integer division: with 12 tables the threshold is 8, so positions 9 to 11 open above the
		// cell and 0 to 8 open below it.
		if(index > number * 2 / 3)
		{
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
					location[1] - popupWindow.getHeight());
		}
		else
		{
			popupWindow.showAsDropDown(view);
		}
		// Focus and outside touch are set after showing, and update() applies them to the window
		// already on screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
}
