/*
 * Drives the front-desk table operations: opening and closing a table, reserving one, cancelling a
 * reservation, changing the guest count and moving guests to another table. Each of the six send
 * methods follows the same steps: read the form and the login fields, work out a sequence number
 * from a per-device file on external storage, check that the server answers a ping, validate the
 * input, build a message of framed key=value fields, and send it. The message goes out over 433M,
 * ZIME, posapi or UDP, chosen by the advanced settings. Replies arrive as Messages on
 * myMessageHandler, which shows the result in a dialog. A failure dialog can replay the last
 * operation, recorded in MORE_FLG_UDP, with the stored TEM_SNO, so a retry reuses the sequence
 * number instead of using up a new one.
 */
package com.zalrilio.smartmenu.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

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
import com.zalrilio.smartmenu.udp.ReadACKThread;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.SettingsActivity;
import com.zalrilio.smartmenu.ui.dialog.TableWindow;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.SNOFileUtil;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.Util;
import com.zalrilio.smartmenu.zimi.Zimi433MUtil;

import java.net.DatagramSocket;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Handles the six send buttons through its own onClick; the table-picker and time-picker buttons
 * use anonymous listeners set up in setupViews.
 */
public class ReceptionFragment extends Fragment implements View.OnClickListener {

	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Assigned in onCreateView; onResume and every send method read it, so they depend on the view
	 * having been created first.
	 */
	private TaiuMenuApp mTaiuMenuApp;
	/**
	 * Stored in onAttach and used as the Context for settings lookups, dialogs and the transport
	 * helpers.
	 */
	private Activity mActivity;
	// 开台1全局变量
	private EditText open_table_id;
	/**
	 * The open-table form also feeds closeTable, which sends only the table ID from it.
	 */
	private EditText open_person_num;
	private EditText open_custom_name;
	private EditText open_employee_id;
	// 登录
	private EditText employee_id;
	/**
	 * Login fields shared by all six operations; every request sends their text as CL and PWD.
	 */
	private EditText employee_passwd;
	// end
	// 保留留位1全局变量
	private EditText keep_table_id;
	private EditText keep_table_custom;
	private EditText keep_table_number;
	private EditText keep_table_serverId;
	private EditText keep_table_time;
	// end
	// 更改餐位数量1全局变量
	private EditText update_dinner_tableid;
	private EditText new_dinner_num;
	// end
	// 换台
	private EditText old_table_id;
	private EditText new_table_id;
	// end
	public ProgressDialog waitingDialog;
	/**
	 * Listener thread for the UDP reply. A new one replaces the old on each UDP send; it is
	 * discarded once the handler has read its reply, and cancelled in onDestroyView.
	 */
	private ReadACKThread readAck;
	/**
	 * Sequence number of the last request that passed validation; the retry button passes it back
	 * so the resent message carries the same SNO.
	 */
	private int TEM_SNO = 0;
	/**
	 * Operation last sent, 1 to 6 in the order open, close, reserve, cancel reservation, change
	 * guest count, move table; -1 until the first send. Retry, abandon and reFlash all branch on
	 * it.
	 */
	private int MORE_FLG_UDP = -1;
	/**
	 * Every send path in this class sets this to 1 before dispatching, and myMessageHandler
	 * branches on it when a reply comes in.
	 */
	private int UDP_KIND_FLG = 0;

	// 保留留位时间选择控件使用的变量
	private int mHour;
	/**
	 * mHour and mMinute seed the time picker and receive the picked time; the time button loads
	 * them from the reservation time field, or from the clock when that field is empty.
	 */
	private int mMinute;

	/**
	 * Keeps the activity early because onCreateView needs it to reach the Application object
	 * before getActivity-based code runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * The send methods call UDPUtil.ping and UDPUtil.sendUDP directly from click handlers on the
	 * UI thread; this thread policy lets those calls run there instead of being rejected by the
	 * default StrictMode policy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 允许在主线程进行网络操作
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// The policy is set on the calling main thread and stays in force after this fragment is
		// gone.
		StrictMode.setThreadPolicy(policy);
	}

	/**
	 * Refills the login fields from the user kept in the Application, then consumes any table the
	 * host activity picked for this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();

		User user = mTaiuMenuApp.getmUser();
		if (user != null) {
			employee_id.setText(user.getUsername());
			employee_passwd.setText(user.getPassword());
		}

		// 1为换台，2为开台，3为保留留位，4为撤销保留留位,6为当前点餐台号
		int i = ((SettingsActivity) ReceptionFragment.this.getActivity()).getTABLE_CONDI();
		// The casts assume the host is SettingsActivity; any other host throws ClassCastException
		// here.
		String table_name = ((SettingsActivity) ReceptionFragment.this.getActivity()).getTable_name();
		// With an empty or null name nothing is consumed, and the pending condition is left in the
		// activity. For a name such as "A5" with condition 2, open_table_id becomes "A5" and both
		// values in the activity are reset so the choice is applied only once. Conditions 3, 4 and
		// 6 all target the reservation table field, and any other value leaves the pending choice
		// untouched.
		if (table_name != null && !"".equals(table_name)) {
			if (i == 1) {
				old_table_id.setText(table_name);
				((SettingsActivity) ReceptionFragment.this.getActivity()).setTABLE_CONDI(-1);
				((SettingsActivity) ReceptionFragment.this.getActivity()).setTable_name(null);

			} else if (i == 2) {
				open_table_id.setText(table_name);
				((SettingsActivity) ReceptionFragment.this.getActivity()).setTABLE_CONDI(-1);
				((SettingsActivity) ReceptionFragment.this.getActivity()).setTable_name(null);
			} else if (i == 3) {
				keep_table_id.setText(table_name);
				((SettingsActivity) ReceptionFragment.this.getActivity()).setTABLE_CONDI(-1);
				((SettingsActivity) ReceptionFragment.this.getActivity()).setTable_name(null);
			} else if (i == 4) {
				keep_table_id.setText(table_name);
				((SettingsActivity) ReceptionFragment.this.getActivity()).setTABLE_CONDI(-1);
				((SettingsActivity) ReceptionFragment.this.getActivity()).setTable_name(null);
			} else if (i == 6) {
				keep_table_id.setText(table_name);
				((SettingsActivity) ReceptionFragment.this.getActivity()).setTABLE_CONDI(-1);
				((SettingsActivity) ReceptionFragment.this.getActivity()).setTable_name(null);
			}
		}
	}

	/**
	 * Creates the layout and binds every field before returning; onResume relies on these
	 * references, and it runs after this method.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mTaiuMenuApp = (TaiuMenuApp) mActivity.getApplication();
		// Inflates through the activity's LayoutInflater service rather than the one passed in,
		// with attachToRoot false so the fragment manager adds the view itself.
		LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View fragment_reception_layout = inflater2.inflate(R.layout.fragment_reception_layout, container, false);

		setupViews(fragment_reception_layout);
		return fragment_reception_layout;
	}

	/**
	 * 初始化各控件
	 * 
	 * @param view
	 */
	private void setupViews(View view) {
		// 开台获取控件
		open_table_id = (EditText) view.findViewById(R.id.open_table_tableid);
		open_person_num = (EditText) view.findViewById(R.id.open_table_person_num);
		open_custom_name = (EditText) view.findViewById(R.id.open_table_custom_name);
		open_employee_id = (EditText) view.findViewById(R.id.open_table_employee_id);
		// end
		// 登录
		employee_id = (EditText) view.findViewById(R.id.reception_employee_id);
		employee_passwd = (EditText) view.findViewById(R.id.reception_employee_passwd);
		// end
		Button open_table_ok = (Button) view.findViewById(R.id.open_table_ok);
		Button cancel_table = (Button) view.findViewById(R.id.cancel_table);

		Button open_table_select = (Button) view.findViewById(R.id.open_table_select);
		// Each table-picker button opens TableWindow for its own EditText, full screen width and
		// three quarters of the height; with a height of 1280 the product is taken first, 1280 * 3
		// = 3840, then divided, giving 960.
		open_table_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TableWindow.showTableGridView(mActivity, open_table_id, mTaiuMenuApp, open_table_id, mTaiuMenuApp.getANDROID_WIDTH(), mTaiuMenuApp.getANDROID_HEIGHT() * 3 / 4, 0);
			}
		});

		open_table_ok.setOnClickListener(this);
		cancel_table.setOnClickListener(this);

		// 保留留位获取控件
		keep_table_id = (EditText) view.findViewById(R.id.keep_table_id);
		keep_table_custom = (EditText) view.findViewById(R.id.keep_table_custom);
		keep_table_number = (EditText) view.findViewById(R.id.keep_table_number);
		keep_table_serverId = (EditText) view.findViewById(R.id.keep_table_serverId);
		keep_table_time = (EditText) view.findViewById(R.id.keep_table_time);
		// end
		Button keep_table_ok = (Button) view.findViewById(R.id.keep_table_ok);
		Button keep_table_cancel = (Button) view.findViewById(R.id.keep_table_cancel);

		Button keep_table_select = (Button) view.findViewById(R.id.keep_table_select);
		Button keep_table_time_bt = (Button) view.findViewById(R.id.keep_table_time_bt);
		keep_table_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TableWindow.showTableGridView(mActivity, keep_table_id, mTaiuMenuApp, keep_table_id, mTaiuMenuApp.getANDROID_WIDTH(), mTaiuMenuApp.getANDROID_HEIGHT() * 3 / 4, 0);
			}
		});
		// Seeds the time picker from the reservation time text in hh:mm form. For "09:30" the
		// split gives ["09", "30"], so mHour is 9 and mMinute is 30.
		keep_table_time_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String editable = keep_table_time.getEditableText().toString();
				if (editable != null && !"".equals(editable)) {
					// Text that does not split into exactly two parts, such as "930", leaves mHour
					// and mMinute at whatever they held before.
					String[] split = editable.split(":");
					if (split != null && split.length == 2) {
						try {
							mHour = DataUtils.parserInt(split[0]);
							mMinute = DataUtils.parserInt(split[1]);

						} catch (NumberFormatException e) {
							// If parsing throws NumberFormatException, the picker opens at 00:00.
							mHour = 0;
							mMinute = 0;
							e.printStackTrace();
						}
					}
				} else {
					// An empty field starts the picker at the current time in the device's default
					// time zone.
					final Calendar c = Calendar.getInstance(TimeZone.getDefault());
					mHour = c.get(Calendar.HOUR_OF_DAY);
					mMinute = c.get(Calendar.MINUTE);
				}
				// The picker writes its result back through mTimeSetListener and updateDisplay.
				showDialog();
			}
		});

		keep_table_ok.setOnClickListener(this);
		keep_table_cancel.setOnClickListener(this);

		// 更改餐位数量获取控件
		update_dinner_tableid = (EditText) view.findViewById(R.id.update_dinner_tableid);
		new_dinner_num = (EditText) view.findViewById(R.id.new_dinner_num);
		Button update_dinner_num_bt = (Button) view.findViewById(R.id.update_dinner_num_bt);
		Button update_dinner_select = (Button) view.findViewById(R.id.update_dinner_select);

		update_dinner_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TableWindow.showTableGridView(mActivity, update_dinner_tableid, mTaiuMenuApp, update_dinner_tableid, mTaiuMenuApp.getANDROID_WIDTH(), mTaiuMenuApp.getANDROID_HEIGHT() * 3 / 4, 0);
			}
		});
		update_dinner_num_bt.setOnClickListener(this);
		// end
		// 换台获取控件
		old_table_id = (EditText) view.findViewById(R.id.old_table_id);
		new_table_id = (EditText) view.findViewById(R.id.new_table_id);
		Button change_table_bt = (Button) view.findViewById(R.id.change_table_bt);
		change_table_bt.setOnClickListener(this);

		Button old_table_select = (Button) view.findViewById(R.id.old_table_select);
		old_table_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TableWindow.showTableGridView(mActivity, old_table_id, mTaiuMenuApp, old_table_id, mTaiuMenuApp.getANDROID_WIDTH(), mTaiuMenuApp.getANDROID_HEIGHT() * 3 / 4, 0);
			}
		});

		Button new_table_select = (Button) view.findViewById(R.id.new_table_select);
		new_table_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TableWindow.showTableGridView(mActivity, new_table_id, mTaiuMenuApp, new_table_id, mTaiuMenuApp.getANDROID_WIDTH(), mTaiuMenuApp.getANDROID_HEIGHT() * 3 / 4, 0);
			}
		});
		// end
	}

	/**
	 * Button clicks pass -1, which tells the send method to take a fresh sequence number from the
	 * file; only the retry dialog passes a real number.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.open_table_ok:// 开台
			loginAndOpenTB(-1);
			break;
		case R.id.cancel_table:// 关台
			closeTable(-1);
			break;
		case R.id.keep_table_ok:// 保留留位
			keepTB(-1);
			break;
		case R.id.keep_table_cancel:// 撤销预定留位
			cancelTB(-1);
			break;
		case R.id.update_dinner_num_bt:// 更改餐位数量
			updateNumber(-1);
			break;
		case R.id.change_table_bt:// 换台
			changeTableId(-1);
			break;
		default:
			break;
		}
	}

	/**
	 * Stops any UDP listener still waiting, so no thread stays behind after the view is destroyed.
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
	 * 开台
	 */
	private void loginAndOpenTB(int send_sno) {
		// The server URL and port are used only for the reachability ping; the UDP request itself
		// goes to adurl on iPort, which comes from the pad settings.
		String adurl = MenuSettingsHelper.getServerUrl(mActivity);
		int adport = MenuSettingsHelper.getServerPort(mActivity);
		String str_table_id = open_table_id.getEditableText().toString();
		String str_person_num = open_person_num.getEditableText().toString();
		String str_custom_name = open_custom_name.getEditableText().toString();
		String str_userid = employee_id.getEditableText().toString();
		String str_password = employee_passwd.getEditableText().toString();
		String str_backup = open_employee_id.getEditableText().toString();
		// If the comport is not numeric, iPort stays 0, and the parameter check below rejects the
		// send unless the mode override replaces it.
		String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
		int iPort = 0;
		try {
			iPort = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Hidden per-device file on external storage that holds the last sequence number used; all
		// six operations read and write the same file, so they share one counter.
		String filePath = Environment.getExternalStorageDirectory() + "/" + ".tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
		// Stored values at or above this limit make the counter start again.
		final int cusno_len = 86400;
		int cusno = 0;
		// Fresh send: a file value of 86399 becomes 86400 after the increment below, and the next
		// send reads 86400, resets it to 0 and sends 1. Sent numbers therefore run from 1 to
		// 86400. If parsing throws NumberFormatException, cusno stays 0, so the first number sent
		// is 1.
		if (send_sno == -1) {
			String strTemp = SNOFileUtil.readFileSdcard(filePath);
			try {
				cusno = DataUtils.parserInt(strTemp);
			} catch (NumberFormatException e) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
				e.printStackTrace();
			}
			if (cusno >= cusno_len) {
				cusno = 0;
			}
		} else {
			// Retry: the number given is reused as is, and the file is not written again.
			cusno = send_sno;
		}
		// Selects the transport: "433M", "ZIME", "posapi", or anything else for plain UDP.
		String advset_comm = TaiuSettingsHelper.getAdvsetComm(mActivity);

		// If the ping fails, only a dialog is shown; the sequence file and the recorded operation
		// are left unchanged.
		if (UDPUtil.ping(adurl, adport)) {
			// For every mode other than wifi and posapi, the POS ID and port are replaced with
			// 12345, so those modes pass the parameter check whatever the pad settings hold.
			if (!"wifi".equals(advset_comm) && !"posapi".equals(advset_comm)) {
				c_posid = "12345";
				iPort = 12345;
			}
			// Checks run in order: communication parameters, employee ID, table ID. The first one
			// that fails shows an info dialog and nothing is sent. An empty password is accepted.
			if (c_posid != null && !"".equals(c_posid) && iPort != 0) {
				if (str_userid != null && !"".equals(str_userid)) {
					if (str_table_id != null && !"".equals(str_table_id)) {
						// Stores the login before sending, so it is kept even if the send then
						// fails.
						saveUserInfo();
						showProgressDialog(mActivity, "数据发送中，请稍后...");
						// Records the operation before any sending, so the retry and clear dialogs
						// act on this form.
						MORE_FLG_UDP = 1;
						System.out.println("TEM_SNO = " + TEM_SNO);
						// Writes the advanced number back before sending, so a crash or failed
						// send never reuses it. TEM_SNO keeps it for the retry button.
						if (send_sno == -1) {
							cusno++;
							SNOFileUtil.writeFileSdcard(filePath, "" + cusno);
						}
						TEM_SNO = cusno;
						// Random value from 0 to 9999 placed in the UDP header; a retry draws a
						// new one while keeping the same SNO.
						int tempi = (int) (Math.random() * 10000);
						StringBuilder sbuilder = new StringBuilder();
						// Builds the payload: the bare "OPEN:" label followed by fields, each
						// wrapped by formatString, in the order CL, PWD, TB, GNAME, NUM, SAL, POS,
						// SNO, RR. GNAME takes open_employee_id and SAL takes the customer name
						// field.
						sbuilder.append("OPEN:");
						sbuilder.append(formatString("CL=" + str_userid));
						sbuilder.append(formatString("PWD=" + str_password));
						sbuilder.append(formatString("TB=" + str_table_id));
						sbuilder.append(formatString("GNAME=" + str_backup));
						sbuilder.append(formatString("NUM=" + str_person_num));
						sbuilder.append(formatString("SAL=" + str_custom_name));
						sbuilder.append(formatString("POS=" + c_posid));
						// The sequence number is rendered through Util.formatTime before it goes
						// into the message.
						sbuilder.append(formatString("SNO=" + Util.formatTime(cusno)));
						sbuilder.append(formatString("RR=1"));
						String msg = sbuilder.toString();
						// UDP frame: the decoded "04", the padded random value, a padded 0, twelve
						// '0' characters, the padded byte length of msg, and then msg. The length
						// comes from getBytes() with the platform charset, so under UTF-8 a
						// Chinese character counts 3 bytes and "A5" counts 2.
						String command0 = UDPUtil.decode("04") + UDPUtil.padLenght(tempi) + UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(msg.getBytes().length) + msg;
						logger.debug("发送模式：" + advset_comm);
						// The radio and posapi paths close the spinner at once and hand over only
						// msg, without the UDP header; their results come back to
						// myMessageHandler.
						if ("433M".equals(advset_comm)) {// 433M模式
							closeProgressDialog();
							UDP_KIND_FLG = 1;
							Send433M.sendTaiuMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
						} else if ("ZIME".equals(advset_comm)) {// ZIME模式
							closeProgressDialog();
							UDP_KIND_FLG = 1;
							Zimi433MUtil.sendZimiMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
						} else if ("posapi".equals(advset_comm)) {// posapi
							closeProgressDialog();
							UDP_KIND_FLG = 1;
							// posapi sends the payload under the "ORDER" command kind.
							AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", msg);
						} else {// wifi||以太网
							// Any earlier listener is cancelled first, so at most one listener
							// stays referenced; the null check that follows is then always true.
							if (readAck != null) {
								readAck.cancel();
								readAck = null;
							}
							if (readAck == null) {
								// The listener is given the handler, server address and port
								// before the send, but it only starts once sendUDP reports "1".
								readAck = new ReadACKThread();
								readAck.setMyMessageHandler(myMessageHandler);
								readAck.setCommu_ip(adurl);
								readAck.setPort(iPort);
								UDP_KIND_FLG = 1;
								// Sends synchronously on the UI thread and returns a string code;
								// "1" means the send went through, and every other code leads to
								// the same network warning.
								String result0 = UDPUtil.sendUDP(adurl, iPort, command0, 3000, 43014);

								// Relabels the spinner while the started listener waits for the
								// reply, which arrives as an ACK message on myMessageHandler.
								if (result0.equals("1")) {
									if (waitingDialog != null) {
										waitingDialog.setMessage("等待处理结果，请稍后...");
									}
									readAck.start();
								} else if (result0.equals("3")) {
									// Type 0 warnings offer a retry with the same TEM_SNO. The
									// listener created above stays unstarted in readAck until the
									// next send or onDestroyView cancels it.
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								} else if (result0.equals("4")) {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								} else if (result0.equals("5")) {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								} else {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								}
							}
						}
					} else {
						// Type 1 info dialogs run reFlash on OK, which clears the form of the
						// operation MORE_FLG_UDP recorded last; a validation failure does not
						// change that value.
						showAlertDialog(1, null, "台号不能为空！");
					}
				} else {
					showAlertDialog(1, null, "对不起，员工ID不能为空！");
				}
			} else {
				showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
			}
		} else {
			showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
		}
	}

	/**
	 * 关台
	 */
	private void closeTable(int send_sno) {
		// Closes a table: the same steps as loginAndOpenTB, taken from the open-table form.
		String adurl = MenuSettingsHelper.getServerUrl(mActivity);
		int adport = MenuSettingsHelper.getServerPort(mActivity);
		// The other open-table fields below are read and their values discarded; only the table ID
		// and the login go into the message.
		String str_table_id = open_table_id.getEditableText().toString();
		open_person_num.getEditableText().toString();
		open_custom_name.getEditableText().toString();
		String str_userid = employee_id.getEditableText().toString();
		String str_password = employee_passwd.getEditableText().toString();
		open_employee_id.getEditableText().toString();
		String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
		int iPort = 0;
		try {
			iPort = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String filePath = Environment.getExternalStorageDirectory() + "/" + ".tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
		final int cusno_len = 86400;
		int cusno = 0;
		if (send_sno == -1) {
			String strTemp = SNOFileUtil.readFileSdcard(filePath);
			try {
				cusno = DataUtils.parserInt(strTemp);
			} catch (NumberFormatException e) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
				e.printStackTrace();
			}
			if (cusno >= cusno_len) {
				cusno = 0;
			}
		} else {
			cusno = send_sno;
		}
		String advset_comm = TaiuSettingsHelper.getAdvsetComm(mActivity);

		if (UDPUtil.ping(adurl, adport)) {
			if (!"wifi".equals(advset_comm) && !"posapi".equals(advset_comm)) {
				c_posid = "12345";
				iPort = 12345;
			}
			if (c_posid != null && !"".equals(c_posid) && iPort != 0) {
				if (str_userid != null && !"".equals(str_userid)) {
					if (str_table_id != null && !"".equals(str_table_id)) {
						saveUserInfo();
						showProgressDialog(mActivity, "数据发送中，请稍后...");
						// Code 2 makes retry call closeTable and makes clearing empty the
						// open-table form.
						MORE_FLG_UDP = 2;
						System.out.println("TEM_SNO = " + TEM_SNO);
						if (send_sno == -1) {
							cusno++;
							SNOFileUtil.writeFileSdcard(filePath, "" + cusno);
						}
						TEM_SNO = cusno;
						int tempi = (int) (Math.random() * 10000);
						StringBuilder sbuilder = new StringBuilder();
						// Payload fields in order: CL, PWD, TB, POS, SNO, RR, after the bare
						// "CLOSETB:" label.
						sbuilder.append("CLOSETB:");
						sbuilder.append(formatString("CL=" + str_userid));
						sbuilder.append(formatString("PWD=" + str_password));
						sbuilder.append(formatString("TB=" + str_table_id));
						sbuilder.append(formatString("POS=" + c_posid));
						sbuilder.append(formatString("SNO=" + Util.formatTime(cusno)));
						sbuilder.append(formatString("RR=1"));
						String msg = sbuilder.toString();
						String command0 = UDPUtil.decode("04") + UDPUtil.padLenght(tempi) + UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(msg.getBytes().length) + msg;
						if ("433M".equals(advset_comm)) {// 433M模式
							closeProgressDialog();
							UDP_KIND_FLG = 1;
							Send433M.sendTaiuMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
						} else if ("ZIME".equals(advset_comm)) {// ZIME模式
							closeProgressDialog();
							UDP_KIND_FLG = 1;
							Zimi433MUtil.sendZimiMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
						} else if ("posapi".equals(advset_comm)) {// posapi
							closeProgressDialog();
							UDP_KIND_FLG = 1;
							AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", msg);
						} else {// wifi||以太网
							if (readAck != null) {
								readAck.cancel();
								readAck = null;
							}
							if (readAck == null) {
								readAck = new ReadACKThread();
								readAck.setMyMessageHandler(myMessageHandler);
								readAck.setCommu_ip(adurl);
								readAck.setPort(iPort);
								UDP_KIND_FLG = 1;
								String result0 = UDPUtil.sendUDP(adurl, iPort, command0, 3000, 43014);

								if (result0.equals("1")) {
									if (waitingDialog != null) {
										waitingDialog.setMessage("等待处理结果，请稍后...");
									}
									readAck.start();
								} else if (result0.equals("3")) {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								} else if (result0.equals("4")) {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								} else if (result0.equals("5")) {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								} else {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								}
							}
						}
					} else {
						showAlertDialog(1, null, "台号不能为空！");
					}
				} else {
					showAlertDialog(1, null, "对不起，员工ID不能为空！");
				}
			} else {
				showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
			}
		} else {
			showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
		}
	}

	/**
	 * 保留留位
	 */
	private void keepTB(int send_sno) {
		String adurl = MenuSettingsHelper.getServerUrl(mActivity);
		int adport = MenuSettingsHelper.getServerPort(mActivity);
		String str_userid = employee_id.getEditableText().toString();
		String str_password = employee_passwd.getEditableText().toString();
		// Reads the reservation form: table, customer, contact number, server ID and time.
		String str_table_id = keep_table_id.getEditableText().toString();
		String str_person_custom = keep_table_custom.getEditableText().toString();
		String str_person_number = keep_table_number.getEditableText().toString();
		String str_person_serverId = keep_table_serverId.getEditableText().toString();
		String str_time = keep_table_time.getEditableText().toString();
		String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
		int iPort = 0;
		try {
			iPort = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String filePath = Environment.getExternalStorageDirectory() + "/" + ".tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
		final int cusno_len = 86400;
		int cusno = 0;
		if (send_sno == -1) {
			String strTemp = SNOFileUtil.readFileSdcard(filePath);
			try {
				cusno = DataUtils.parserInt(strTemp);
			} catch (NumberFormatException e) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
				e.printStackTrace();
			}
			if (cusno >= cusno_len) {
				cusno = 0;
			}
		} else {
			cusno = send_sno;
		}
		String advset_comm = TaiuSettingsHelper.getAdvsetComm(mActivity);

		if (UDPUtil.ping(adurl, adport)) {
			if (!"wifi".equals(advset_comm) && !"posapi".equals(advset_comm)) {
				c_posid = "12345";
				iPort = 12345;
			}
			if (c_posid != null && !"".equals(c_posid) && iPort != 0) {
				if (str_userid != null && !"".equals(str_userid)) {
					if (str_table_id != null && !"".equals(str_table_id)) {
						// A reservation additionally needs a time, checked after the table ID.
						if (str_time != null && !"".equals(str_time)) {
							saveUserInfo();
							showProgressDialog(mActivity, "数据发送中，请稍后...");
							// Code 3: retry calls keepTB and clearing empties the reservation
							// form.
							MORE_FLG_UDP = 3;
							System.out.println("TEM_SNO = " + TEM_SNO);
							if (send_sno == -1) {
								cusno++;
								SNOFileUtil.writeFileSdcard(filePath, "" + cusno);
							}
							TEM_SNO = cusno;
							int tempi = (int) (Math.random() * 10000);
							StringBuilder sbuilder = new StringBuilder();
							// Field order: CL, PWD, TB, GNAME (customer), TEL (contact number
							// field), TM (time text as typed, e.g. "18:30"), SAL (server ID), POS,
							// SNO, RR.
							sbuilder.append("KEEPTB:");
							sbuilder.append(formatString("CL=" + str_userid));
							sbuilder.append(formatString("PWD=" + str_password));
							sbuilder.append(formatString("TB=" + str_table_id));
							sbuilder.append(formatString("GNAME=" + str_person_custom));
							sbuilder.append(formatString("TEL=" + str_person_number));
							// The time is sent exactly as entered; it is not checked against the
							// hh:mm format the picker produces.
							sbuilder.append(formatString("TM=" + str_time));
							sbuilder.append(formatString("SAL=" + str_person_serverId));
							sbuilder.append(formatString("POS=" + c_posid));
							sbuilder.append(formatString("SNO=" + Util.formatTime(cusno)));
							sbuilder.append(formatString("RR=1"));
							String msg = sbuilder.toString();
							String command0 = UDPUtil.decode("04") + UDPUtil.padLenght(tempi) + UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(msg.getBytes().length) + msg;
							if ("433M".equals(advset_comm)) {// 433M模式
								closeProgressDialog();
								UDP_KIND_FLG = 1;
								Send433M.sendTaiuMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
							} else if ("ZIME".equals(advset_comm)) {// ZIME模式
								closeProgressDialog();
								UDP_KIND_FLG = 1;
								Zimi433MUtil.sendZimiMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
							} else if ("posapi".equals(advset_comm)) {// posapi
								closeProgressDialog();
								UDP_KIND_FLG = 1;
								AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", msg);
							} else {// wifi||以太网
								if (readAck != null) {
									readAck.cancel();
									readAck = null;
								}
								if (readAck == null) {
									readAck = new ReadACKThread();
									readAck.setMyMessageHandler(myMessageHandler);
									readAck.setCommu_ip(adurl);
									readAck.setPort(iPort);
									UDP_KIND_FLG = 1;
									String result0 = UDPUtil.sendUDP(adurl, iPort, command0, 3000, 43014);

									if (result0.equals("1")) {
										if (waitingDialog != null) {
											waitingDialog.setMessage("等待处理结果，请稍后...");
										}
										readAck.start();
									} else if (result0.equals("3")) {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									} else if (result0.equals("4")) {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									} else if (result0.equals("5")) {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									} else {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									}
								}
							}
						} else {
							showAlertDialog(1, null, "对不起，时间不能为空！");
						}
					} else {
						showAlertDialog(1, null, "台号不能为空！");
					}
				} else {
					showAlertDialog(1, null, "对不起，员工ID不能为空！");
				}
			} else {
				showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
			}
		} else {
			showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
		}
	}

	/**
	 * 撤销保留留位
	 */
	private void cancelTB(int send_sno) {
		// Cancels a reservation using the table ID of the reservation form; the other reservation
		// fields below are read and not used.
		String adurl = MenuSettingsHelper.getServerUrl(mActivity);
		int adport = MenuSettingsHelper.getServerPort(mActivity);
		String str_userid = employee_id.getEditableText().toString();
		String str_password = employee_passwd.getEditableText().toString();
		String str_table_id = keep_table_id.getEditableText().toString();
		keep_table_custom.getEditableText().toString();
		keep_table_number.getEditableText().toString();
		keep_table_serverId.getEditableText().toString();
		keep_table_time.getEditableText().toString();
		String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
		int iPort = 0;
		try {
			iPort = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String filePath = Environment.getExternalStorageDirectory() + "/" + ".tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
		final int cusno_len = 86400;
		int cusno = 0;
		if (send_sno == -1) {
			String strTemp = SNOFileUtil.readFileSdcard(filePath);
			try {
				cusno = DataUtils.parserInt(strTemp);
			} catch (NumberFormatException e) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
				e.printStackTrace();
			}
			if (cusno >= cusno_len) {
				cusno = 0;
			}
		} else {
			cusno = send_sno;
		}
		String advset_comm = TaiuSettingsHelper.getAdvsetComm(mActivity);

		if (UDPUtil.ping(adurl, adport)) {
			if (!"wifi".equals(advset_comm) && !"posapi".equals(advset_comm)) {
				c_posid = "12345";
				iPort = 12345;
			}
			if (c_posid != null && !"".equals(c_posid) && iPort != 0) {
				if (str_userid != null && !"".equals(str_userid)) {
					if (str_table_id != null && !"".equals(str_table_id)) {
						saveUserInfo();
						showProgressDialog(mActivity, "数据发送中，请稍后...");
						// Code 4 shares the reservation form with keepTB for clearing, but retry
						// calls cancelTB.
						MORE_FLG_UDP = 4;
						System.out.println("TEM_SNO = " + TEM_SNO);
						if (send_sno == -1) {
							cusno++;
							SNOFileUtil.writeFileSdcard(filePath, "" + cusno);
						}
						TEM_SNO = cusno;
						int tempi = (int) (Math.random() * 10000);
						StringBuilder sbuilder = new StringBuilder();

						// Payload fields: CL, PWD, TB, POS, SNO, RR after "CANCELTB:".
						sbuilder.append("CANCELTB:");
						sbuilder.append(formatString("CL=" + str_userid));
						sbuilder.append(formatString("PWD=" + str_password));
						sbuilder.append(formatString("TB=" + str_table_id));
						sbuilder.append(formatString("POS=" + c_posid));
						sbuilder.append(formatString("SNO=" + Util.formatTime(cusno)));
						sbuilder.append(formatString("RR=1"));

						String msg = sbuilder.toString();
						String command0 = UDPUtil.decode("04") + UDPUtil.padLenght(tempi) + UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(msg.getBytes().length) + msg;

						if ("433M".equals(advset_comm)) {// 433M模式
							closeProgressDialog();
							UDP_KIND_FLG = 1;
							Send433M.sendTaiuMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
						} else if ("ZIME".equals(advset_comm)) {// ZIME模式
							closeProgressDialog();
							UDP_KIND_FLG = 1;
							Zimi433MUtil.sendZimiMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
						} else if ("posapi".equals(advset_comm)) {// posapi
							closeProgressDialog();
							UDP_KIND_FLG = 1;
							AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", msg);
						} else {// wifi||以太网
							if (readAck != null) {
								readAck.cancel();
								readAck = null;
							}
							if (readAck == null) {
								readAck = new ReadACKThread();
								readAck.setMyMessageHandler(myMessageHandler);
								readAck.setCommu_ip(adurl);
								readAck.setPort(iPort);
								UDP_KIND_FLG = 1;
								String result0 = UDPUtil.sendUDP(adurl, iPort, command0, 3000, 43014);

								if (result0.equals("1")) {
									if (waitingDialog != null) {
										waitingDialog.setMessage("等待处理结果，请稍后...");
									}
									readAck.start();
								} else if (result0.equals("3")) {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								} else if (result0.equals("4")) {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								} else if (result0.equals("5")) {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								} else {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								}
							}
						}
					} else {
						showAlertDialog(1, null, "台号不能为空！");
					}
				} else {
					showAlertDialog(1, null, "对不起，员工ID不能为空！");
				}
			} else {
				showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
			}
		} else {
			showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
		}
	}

	/**
	 * 更改餐位数量
	 */
	private void updateNumber(int send_sno) {
		String adurl = MenuSettingsHelper.getServerUrl(mActivity);
		int adport = MenuSettingsHelper.getServerPort(mActivity);
		String str_userid = employee_id.getEditableText().toString();
		String str_password = employee_passwd.getEditableText().toString();
		// The new guest count is sent as typed; it is checked only for being non-empty, not for
		// being numeric.
		String str_person_num = new_dinner_num.getEditableText().toString();
		String str_table_id = update_dinner_tableid.getEditableText().toString();
		String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
		int iPort = 0;
		try {
			iPort = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String filePath = Environment.getExternalStorageDirectory() + "/" + ".tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
		final int cusno_len = 86400;
		int cusno = 0;
		if (send_sno == -1) {
			String strTemp = SNOFileUtil.readFileSdcard(filePath);
			try {
				cusno = DataUtils.parserInt(strTemp);
			} catch (NumberFormatException e) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
				e.printStackTrace();
			}
			if (cusno >= cusno_len) {
				cusno = 0;
			}
		} else {
			cusno = send_sno;
		}
		String advset_comm = TaiuSettingsHelper.getAdvsetComm(mActivity);

		if (UDPUtil.ping(adurl, adport)) {
			if (!"wifi".equals(advset_comm) && !"posapi".equals(advset_comm)) {
				c_posid = "12345";
				iPort = 12345;
			}
			if (c_posid != null && !"".equals(c_posid) && iPort != 0) {
				if (str_userid != null && !"".equals(str_userid)) {
					if (str_table_id != null && !"".equals(str_table_id)) {
						// Checked after the table ID, so a missing table is reported first.
						if (str_person_num != null && !"".equals(str_person_num)) {
							saveUserInfo();
							showProgressDialog(mActivity, "数据发送中，请稍后...");
							// Code 5: retry calls updateNumber and clearing empties both
							// guest-count fields.
							MORE_FLG_UDP = 5;
							System.out.println("TEM_SNO = " + TEM_SNO);
							if (send_sno == -1) {
								cusno++;
								SNOFileUtil.writeFileSdcard(filePath, "" + cusno);
							}
							TEM_SNO = cusno;
							int tempi = (int) (Math.random() * 10000);
							StringBuilder sbuilder = new StringBuilder();
							// Payload fields: CL, PWD, TB, GNUM, POS, SNO, RR after "FIXGNUM:".
							sbuilder.append("FIXGNUM:");
							sbuilder.append(formatString("CL=" + str_userid));
							sbuilder.append(formatString("PWD=" + str_password));
							sbuilder.append(formatString("TB=" + str_table_id));
							sbuilder.append(formatString("GNUM=" + str_person_num));
							sbuilder.append(formatString("POS=" + c_posid));
							sbuilder.append(formatString("SNO=" + Util.formatTime(cusno)));
							sbuilder.append(formatString("RR=1"));
							String msg = sbuilder.toString();
							String command0 = UDPUtil.decode("04") + UDPUtil.padLenght(tempi) + UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(msg.getBytes().length) + msg;
							if ("433M".equals(advset_comm)) {// 433M模式
								closeProgressDialog();
								UDP_KIND_FLG = 1;
								Send433M.sendTaiuMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
							} else if ("ZIME".equals(advset_comm)) {// ZIME模式
								closeProgressDialog();
								UDP_KIND_FLG = 1;
								Zimi433MUtil.sendZimiMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
							} else if ("posapi".equals(advset_comm)) {// posapi
								closeProgressDialog();
								UDP_KIND_FLG = 1;
								AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", msg);
							} else {// wifi||以太网
								if (readAck != null) {
									readAck.cancel();
									readAck = null;
								}
								if (readAck == null) {
									readAck = new ReadACKThread();
									readAck.setMyMessageHandler(myMessageHandler);
									readAck.setCommu_ip(adurl);
									readAck.setPort(iPort);
									UDP_KIND_FLG = 1;
									String result0 = UDPUtil.sendUDP(adurl, iPort, command0, 3000, 43014);

									if (result0.equals("1")) {
										if (waitingDialog != null) {
											waitingDialog.setMessage("等待处理结果，请稍后...");
										}
										readAck.start();
									} else if (result0.equals("3")) {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									} else if (result0.equals("4")) {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									} else if (result0.equals("5")) {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									} else {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									}
								}
							}
						} else {
							showAlertDialog(1, null, "对不起，修改的人数不能为空！");
						}
					} else {
						showAlertDialog(1, null, "台号不能为空！");
					}
				} else {
					showAlertDialog(1, null, "对不起，员工ID不能为空！");
				}
			} else {
				showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
			}
		} else {
			showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
		}
	}

	/**
	 * 换台
	 */
	private void changeTableId(int send_sno) {
		String adurl = MenuSettingsHelper.getServerUrl(mActivity);
		int adport = MenuSettingsHelper.getServerPort(mActivity);
		String str_userid = employee_id.getEditableText().toString();
		String str_password = employee_passwd.getEditableText().toString();
		// Moves guests from the old table to the new one; both IDs come from their own
		// picker-backed fields.
		String str_old_table_id = old_table_id.getEditableText().toString();
		String str_new_table_id = new_table_id.getEditableText().toString();
		String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
		int iPort = 0;
		try {
			iPort = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String filePath = Environment.getExternalStorageDirectory() + "/" + ".tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
		final int cusno_len = 86400;
		int cusno = 0;
		if (send_sno == -1) {
			String strTemp = SNOFileUtil.readFileSdcard(filePath);
			try {
				cusno = DataUtils.parserInt(strTemp);
			} catch (NumberFormatException e) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
				e.printStackTrace();
			}
			if (cusno >= cusno_len) {
				cusno = 0;
			}
		} else {
			cusno = send_sno;
		}
		String advset_comm = TaiuSettingsHelper.getAdvsetComm(mActivity);

		if (UDPUtil.ping(adurl, adport)) {
			if (!"wifi".equals(advset_comm) && !"posapi".equals(advset_comm)) {
				c_posid = "12345";
				iPort = 12345;
			}
			if (c_posid != null && !"".equals(c_posid) && iPort != 0) {
				if (str_userid != null && !"".equals(str_userid)) {
					// The old table is checked before the new one. Equal old and new IDs are not
					// compared and are sent as given.
					if (str_old_table_id != null && !"".equals(str_old_table_id)) {
						if (str_new_table_id != null && !"".equals(str_new_table_id)) {
							saveUserInfo();
							showProgressDialog(mActivity, "数据发送中，请稍后...");
							// Code 6: retry calls changeTableId and clearing empties both table
							// fields.
							MORE_FLG_UDP = 6;
							System.out.println("TEM_SNO = " + TEM_SNO);
							if (send_sno == -1) {
								cusno++;
								SNOFileUtil.writeFileSdcard(filePath, "" + cusno);
							}
							TEM_SNO = cusno;
							int tempi = (int) (Math.random() * 10000);
							StringBuilder sbuilder = new StringBuilder();
							// Payload fields: CL, PWD, TB1 (old), TB2 (new), POS, SNO, RR after
							// "ALTTB:".
							sbuilder.append("ALTTB:");
							sbuilder.append(formatString("CL=" + str_userid));
							sbuilder.append(formatString("PWD=" + str_password));
							sbuilder.append(formatString("TB1=" + str_old_table_id));
							sbuilder.append(formatString("TB2=" + str_new_table_id));
							sbuilder.append(formatString("POS=" + c_posid));
							sbuilder.append(formatString("SNO=" + Util.formatTime(cusno)));
							sbuilder.append(formatString("RR=1"));

							String msg = sbuilder.toString();
							String command0 = UDPUtil.decode("04") + UDPUtil.padLenght(tempi) + UDPUtil.padLenght(0) + "000000000000" + UDPUtil.padLenght(msg.getBytes().length) + msg;
							if ("433M".equals(advset_comm)) {// 433M模式
								closeProgressDialog();
								UDP_KIND_FLG = 1;
								Send433M.sendTaiuMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
							} else if ("ZIME".equals(advset_comm)) {// ZIME模式
								closeProgressDialog();
								UDP_KIND_FLG = 1;
								Zimi433MUtil.sendZimiMessage(mActivity, msg, Util.formatTime(cusno), myMessageHandler);
							} else if ("posapi".equals(advset_comm)) {// posapi
								closeProgressDialog();
								UDP_KIND_FLG = 1;
								AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "ORDER", msg);
							} else {// wifi||以太网
								if (readAck != null) {
									readAck.cancel();
									readAck = null;
								}
								if (readAck == null) {
									readAck = new ReadACKThread();
									readAck.setMyMessageHandler(myMessageHandler);
									readAck.setCommu_ip(adurl);
									readAck.setPort(iPort);
									UDP_KIND_FLG = 1;
									String result0 = UDPUtil.sendUDP(adurl, iPort, command0, 3000, 43014);

									if (result0.equals("1")) {
										if (waitingDialog != null) {
											waitingDialog.setMessage("等待处理结果，请稍后...");
										}
										readAck.start();
									} else if (result0.equals("3")) {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									} else if (result0.equals("4")) {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									} else if (result0.equals("5")) {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									} else {
										showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
									}
								} else {
									showAlertDialog(0, "警  告！", "发送失败，请检查网络！");
								}
							}
						} else {
							showAlertDialog(1, null, "对不起，新桌号不能为空！");
						}
					} else {
						showAlertDialog(1, null, "对不起，原桌号不能为空！");
					}
				} else {
					showAlertDialog(1, null, "对不起，员工ID不能为空！");
				}
			} else {
				showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
			}
		} else {
			showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
		}
	}

	/**
	 * Encloses one key=value field between the decoded "02" and "03" delimiters; the send methods
	 * join these pieces after a bare command label.
	 */
	public String formatString(String str) {
		String strTemp = UDPUtil.decode("02") + str + UDPUtil.decode("03");
		return strTemp;
	}

	/**
	 * Created with the no-argument constructor while the fragment is constructed, which binds it
	 * to that thread's Looper. handleMessage therefore runs on the UI thread and can show dialogs.
	 */
	Handler myMessageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/*-----------------posapi-----------------------*/
			case ConstantCode.POSAPI_SUCCESS:
				// posapi result: the bean's error text is shown in an info dialog, or a toast
				// appears when the bean is null.
				PosapiBean posapiBean = (PosapiBean) msg.obj;
				if (posapiBean != null) {
					showAlertDialog(1, null, posapiBean.getErr());
				} else {
					ToastUtil.showToast(mActivity, "数据加载异常.重新获取.");
				}
				break;

			// Reply received: RT (result code) and ERR (message text) are read from whichever
			// transport is configured, using the static getters of the radio helpers or the
			// readAck listener.
			case ConstantCode.ACK_SUCCESS:
				logger.debug("接受ack成功！");
				// The mode is read again here, so changing the setting between the send and the
				// reply makes the handler read from a different source.
				String advsetComm = TaiuSettingsHelper.getAdvsetComm(mActivity);
				String result = "";
				String temp_msg = "";
				if ("433M".equals(advsetComm)) {
					result = Send433M.getStringMsg("RT=");
					if (UDP_KIND_FLG == 5 || UDP_KIND_FLG == 6) {
					} else {
						String str_table_no = Send433M.getStringMsg("TB=");
					}
					temp_msg = Send433M.getStringMsg("ERR=");
				} else if ("ZIME".equals(advsetComm)) {
					result = Zimi433MUtil.getStringMsg("RT=");
					if (UDP_KIND_FLG == 5 || UDP_KIND_FLG == 6) {

					} else {
						String str_table_no = Zimi433MUtil.getStringMsg("TB=");
					}
					temp_msg = Zimi433MUtil.getStringMsg("ERR=");
				} else {
					// The UDP listener's socket is closed and the thread interrupted and dropped
					// once RT and ERR are read. With no listener held, result and temp_msg stay
					// empty.
					if (readAck != null) {
						DatagramSocket socket = readAck.getSocket();
						if (socket != null) {
							socket.close();
						}
						result = readAck.getStringMsg("RT=");
						if (UDP_KIND_FLG == 5 || UDP_KIND_FLG == 6) {

						} else {
							String str_table_no = readAck.getStringMsg("TB=");
						}
						temp_msg = readAck.getStringMsg("ERR=");
						readAck.interrupt();
						readAck = null;
					}
				}
				if (UDP_KIND_FLG == 2) {
					if (readAck != null) {
						DatagramSocket socket = readAck.getSocket();
						if (socket != null) {
							socket.close();
						}
						result = readAck.getStringMsg("RT=");
						if (UDP_KIND_FLG == 5 || UDP_KIND_FLG == 6) {

						} else {
							String str_table_no = readAck.getStringMsg("TB=");
						}
						temp_msg = readAck.getStringMsg("ERR=");
						readAck.interrupt();
						readAck = null;
					}
				}

				// With flag 4, messages 911 or 912 are posted depending on whether RT equals "1";
				// this switch has no case for them, so they fall to default.
				if ("1".equals(result) && UDP_KIND_FLG == 4) {
					showAlertDialog(1, null, temp_msg);
					myMessageHandler.sendEmptyMessage(911);
				} else if (!"1".equals(result) && UDP_KIND_FLG == 4) {
					showAlertDialog(1, null, temp_msg);
					myMessageHandler.sendEmptyMessage(912);
				}

				// With flag 1 or 0, ERR is shown in an info dialog whether or not RT is "1", and
				// its OK button clears the form of the last operation through reFlash.
				if (UDP_KIND_FLG == 1 || UDP_KIND_FLG == 0) {
					showAlertDialog(1, null, temp_msg);
				} else if (UDP_KIND_FLG == 2 || UDP_KIND_FLG == 3 || UDP_KIND_FLG == 5 || UDP_KIND_FLG == 6) {
				}

				if ("1".equals(result)) {
					if (UDP_KIND_FLG == 3) {
					}
				}
				break;
			// Acts only when a UDP listener is held: it closes the socket, offers a retry and
			// drops the thread. With no listener, as in the radio modes, nothing is shown.
			case ConstantCode.ACK_DATA_FAILT:
				logger.debug("接受ack失败！");
				if (readAck != null) {
					DatagramSocket socket = readAck.getSocket();
					if (socket != null) {
						socket.close();
					}
					// Flag 4 posts 912 here as well; the branch for the other values does nothing.
					if (UDP_KIND_FLG == 4) {
						myMessageHandler.sendEmptyMessage(912);
					} else if (UDP_KIND_FLG == 2 || UDP_KIND_FLG == 3 || UDP_KIND_FLG == 5 || UDP_KIND_FLG == 6) {
					}
					showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
					readAck.interrupt();
					readAck = null;
				}
				break;
			// Closes any listener, then shows the retry warning in every case, since the request
			// may have reached the server without a reply.
			case ConstantCode.ACK_FAILT:
				logger.debug("接受ACK接受数据失败！");
				if (readAck != null) {
					DatagramSocket socket = readAck.getSocket();
					if (socket != null) {
						socket.close();
					}
					readAck.interrupt();
					readAck = null;
				}
				// A retry from this dialog resends with the same SNO, so the receiver can see it
				// is the same request.
				showAlertDialog(0, "警  告！", "数据已发送，未接收到处理结果...");
				break;
			// The radio path's timeout is shown as a retry warning under the default title.
			case ConstantCode.F_443M_BACK:
				showAlertDialog(0, null, "主机超时无应答！！");
				break;
			default:

				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Does nothing while a dialog already exists, so a second call keeps the first message; the
	 * send methods relabel it with setMessage instead.
	 */
	public void showProgressDialog(Context context, String message) {
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(context);
			waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitingDialog.setMessage(message);
			waitingDialog.setIndeterminate(false);
			waitingDialog.show();
		}
	}

	/**
	 * Dismisses and forgets the spinner, so the next showProgressDialog creates a fresh one.
	 */
	public void closeProgressDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	/**
	 * Type 1 gives an info dialog whose only button clears the form. Any other type gives an error
	 * dialog that cannot be cancelled, with Retry and Abandon buttons. A null title becomes the
	 * default prompt title.
	 */
	private void showAlertDialog(int type, String title, String contentView) {

		int icon_id;
		if (type == 1) {
			icon_id = R.drawable.icon_tishi;
		} else {
			icon_id = R.drawable.ico_wrong;
		}

		if (title == null) {
			title = "提示!";
		}
		// The spinner is closed first, so it never stays on screen behind the result dialog.
		closeProgressDialog();
		// Example: an open-table send with SNO 42 gets code "3" from sendUDP and lands in the else
		// branch; Retry then calls loginAndOpenTB(42), which skips the file, sends 42 again and
		// re-reads the current form text.
		if (type == 1) {
			new AlertDialog.Builder(mActivity).setTitle(title).setMessage(contentView).setIcon(icon_id).setPositiveButton("确  定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					reFlash();
				}
			}).show();
		} else {
			// The retry question is appended to the given text, so callers pass only the reason.
			Dialog dialog = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(contentView + "是否重新发送。").setIcon(icon_id).setCancelable(false)
					.setPositiveButton("重  试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							// The method to replay is chosen by MORE_FLG_UDP; at -1 Retry only
							// closes the dialog.
							if (MORE_FLG_UDP == 1) {// 开台
								loginAndOpenTB(TEM_SNO);
							} else if (MORE_FLG_UDP == 2) {// 关台单
								closeTable(TEM_SNO);
							} else if (MORE_FLG_UDP == 3) {// 保留留位
								keepTB(TEM_SNO);
							} else if (MORE_FLG_UDP == 4) {// 撤销预定留位
								cancelTB(TEM_SNO);
							} else if (MORE_FLG_UDP == 5) {// 修改餐位数量
								updateNumber(TEM_SNO);
							} else if (MORE_FLG_UDP == 6) {// 换台
								changeTableId(TEM_SNO);
							}
						}
					}).setNegativeButton("放  弃", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Abandon clears the same fields reFlash would, but does not resend.
							if (MORE_FLG_UDP == 1) {// 开台
								open_table_id.setText("");
								open_person_num.setText("");
								open_custom_name.setText("");
								open_employee_id.setText("");
							} else if (MORE_FLG_UDP == 2) {// 关台单
								open_table_id.setText("");
								open_person_num.setText("");
								open_custom_name.setText("");
								open_employee_id.setText("");
							} else if (MORE_FLG_UDP == 3) {// 保留留位
								keep_table_id.setText("");
								keep_table_custom.setText("");
								keep_table_number.setText("");
								keep_table_serverId.setText("");
								keep_table_time.setText("");
							} else if (MORE_FLG_UDP == 4) {// 撤销预定留位
								keep_table_id.setText("");
								keep_table_custom.setText("");
								keep_table_number.setText("");
								keep_table_serverId.setText("");
								keep_table_time.setText("");
							} else if (MORE_FLG_UDP == 5) {// 修改餐位数
								new_dinner_num.setText("");
								update_dinner_tableid.setText("");
							} else if (MORE_FLG_UDP == 6) {// 换台
								old_table_id.setText("");
								new_table_id.setText("");
							}
						}
					}).create();
			// Together with setCancelable(false), this forces a choice between the two buttons;
			// back and outside taps do not close the dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Clears the form of the last recorded operation. Codes 1 and 2 share the open-table form and
	 * codes 3 and 4 the reservation form; -1 clears nothing. The login fields are never cleared.
	 */
	private void reFlash() {
		if (MORE_FLG_UDP == 1) {// 开台
			open_table_id.setText("");
			open_person_num.setText("");
			open_custom_name.setText("");
			open_employee_id.setText("");
		} else if (MORE_FLG_UDP == 2) {// 关台单
			open_table_id.setText("");
			open_person_num.setText("");
			open_custom_name.setText("");
			open_employee_id.setText("");
		} else if (MORE_FLG_UDP == 3) {// 保留留位
			keep_table_id.setText("");
			keep_table_custom.setText("");
			keep_table_number.setText("");
			keep_table_serverId.setText("");
			keep_table_time.setText("");
		} else if (MORE_FLG_UDP == 4) {// 撤销预定留位
			keep_table_id.setText("");
			keep_table_custom.setText("");
			keep_table_number.setText("");
			keep_table_serverId.setText("");
			keep_table_time.setText("");
		} else if (MORE_FLG_UDP == 5) {// 修改餐位数
			new_dinner_num.setText("");
			update_dinner_tableid.setText("");
		} else if (MORE_FLG_UDP == 6) {// 换台
			old_table_id.setText("");
			new_table_id.setText("");
		}
	}

	/**************** 以下是保留留位时选择时间用到的部分代码****************/
	/** 时间更改事件 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		// The picker reports hourOfDay from 0 to 23, so 9:05 PM arrives as 21 and 5 and is written
		// as "21:05" whatever display mode the picker used.
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			view.setIs24HourView(true);
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay();
		}
	};

	protected void showDialog() {
		// Opens at the seeded mHour and mMinute, with the picker in 12-hour display (the false
		// argument).
		new TimePickerDialog(mActivity, mTimeSetListener, mHour, mMinute, false).show();
	}

	/** 显示修改后的时间 时间格式hh:mm */
	private void updateDisplay() {
		// Writes the time as two-digit hh:mm, the form the time button parses back.
		keep_table_time.setText(new StringBuilder().append(pad(mHour)).append(":").append(pad(mMinute)));
	}

	/**
	 * Left-pads values below 10: 7 becomes "07" and 12 stays "12".
	 */
	private String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/*************************************************************************/

	private void saveUserInfo() {
		// Replaces the Application's user with a new User built from the current login fields;
		// onResume refills the fields from it.
		String str_userid = employee_id.getEditableText().toString();
		String str_password = employee_passwd.getEditableText().toString();
		// Called just before each send, after validation has passed.
		mTaiuMenuApp.setmUser(new User(str_userid, str_password));
		SettingsActivity.updateUIView();
	}
}
