/*
 * Handles paying a table's bill. Bill and print requests go out through AskCMDDAO with
 * myMessageHandler attached. The handler then decides what a reply means from UDP_KIND_FLG, which
 * is set just before each send. A bill reply (kind 9) fills in the totals, the amount still due
 * and the item list, and also prints the print text; a print reply (kind 10) only prints. Paying
 * launches an external payment activity with the amount, the pay type and the table id. Several
 * views and pay_table_id are static, so resetData can clear whichever views were inflated most
 * recently.
 */
package com.zalrilio.smartmenu.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.aidl.printer.AidlPrinterListener;
import com.lkl.cloudpos.aidl.printer.PrintItemObj;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.User;
import com.zalrilio.smartmenu.bl433m.Send433M;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.impl.CheckBillRequest;
import com.zalrilio.smartmenu.posapi.dao.AskCMDDAO;
import com.zalrilio.smartmenu.posapi.dao.PosapiBean;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.bean.RequestBill;
import com.zalrilio.smartmenu.udp.ReadACKThread;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.SettingsActivity;
import com.zalrilio.smartmenu.ui.adapter.RequestBillAdapter;
import com.zalrilio.smartmenu.ui.dialog.TableWindow;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.ProgressDialogUtil;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.zimi.Zimi433MUtil;

import java.net.DatagramSocket;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Title : PayFragment.java
 * Description : 付款界面
 */
public class PayFragment extends Fragment implements View.OnClickListener {
	/**
	 * Used only for debug traces of the ACK outcomes in the handler.
	 */
	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Taken from the attached activity in onCreateView; onResume reads it, so the view must have
	 * been created first.
	 */
	private TaiuMenuApp mTaiuMenuApp;

	private Spinner pay_type_spinner;
	private ListView pay_order_list;

	/**
	 * Static so that resetData can reach it without an instance; each onCreateView overwrites it
	 * with the newly inflated view.
	 */
	public static EditText pay_tableid;
	public static EditText pay_money_edt;
	private EditText employee_id;
	private EditText employee_passwd;
	public static TextView paying_money_txt;
	public static TextView payed_money_txt;
	private int REMINDER_POSI = 0;
	private int TEM_SNO = 0;

	private Activity mActivity;

	/**
	 * Read by the retry and give-up buttons of the error dialog; the value -1 matches none of
	 * their cases.
	 */
	private int MORE_FLG_UDP = -1;
	/**
	 * Kind of request in flight: 9 for a bill request and 10 for a bill print. The handler reads
	 * it to decide what a reply means, and it is reset to 0 after a POSAPI_SUCCESS that carries a
	 * bean.
	 */
	private int UDP_KIND_FLG = 0;

	/**
	 * Print text from the last bill reply; it stays empty until freightBillData runs, and the
	 * pre-print button checks for that.
	 */
	private String PRNDATA = "";

	/**
	 * ACK reader; the handler reads the RT, TB and ERR fields from it, closes its socket,
	 * interrupts it and clears it.
	 */
	private ReadACKThread readAck;

	/**
	 * Created once by showProgressDialog and set back to null by closeProgressDialog, so null
	 * means no dialog is showing.
	 */
	public ProgressDialog waitingDialog;

	/**
	 * Formats with two decimals, for example 12.5 gives "12.50" and 0 gives "0.00".
	 */
	private DecimalFormat fnum;

	/**
	 * Copied from SettingsActivity.printerDev before each print; when it is null, printing is
	 * skipped without any message.
	 */
	private AidlPrinter printerDev = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because onCreateView and setupViews build the app reference, adapters and dialogs
		// from it.
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Prefills the credentials from the app-level user, so they survive leaving and returning
		// to this screen.
		User mUser = mTaiuMenuApp.getmUser();
		if (mUser != null) {
			employee_id.setText(mUser.getUsername());
			employee_passwd.setText(mUser.getPassword());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mTaiuMenuApp = (TaiuMenuApp) mActivity.getApplication();

		fnum = new DecimalFormat("##0.00");

		// Inflated with attachToRoot false, because the fragment machinery adds the returned view
		// to the container itself.
		View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.fragment_pay_layout, container, false);
		setupViews(view);

		return view;
	}

	// 付款信息
	private void setupViews(View view) {
		pay_tableid = (EditText) view.findViewById(R.id.pay_tableid);
		pay_money_edt = (EditText) view.findViewById(R.id.pay_money_edt);
		pay_type_spinner = (Spinner) view.findViewById(R.id.pay_type_spinner);
		paying_money_txt = (TextView) view.findViewById(R.id.paying_money_txt);
		payed_money_txt = (TextView) view.findViewById(R.id.payed_money_txt);
		pay_order_list = (ListView) view.findViewById(R.id.pay_order_list);

		employee_id = (EditText) view.findViewById(R.id.fcb_employee_id);
		employee_passwd = (EditText) view.findViewById(R.id.fcb_employee_passwd);

		Button pay_common_table_bt = (Button) view.findViewById(R.id.pay_common_table_bt);
		Button pay_scan_bt = (Button) view.findViewById(R.id.pay_scan_bt);

		Button pay_order_bt = (Button) view.findViewById(R.id.pay_order_bt);
		Button pre_print_order_bt = (Button) view.findViewById(R.id.pre_print_order_bt);
		Button pay_bt = (Button) view.findViewById(R.id.pay_bt);
		Button print_order_bill_bt = (Button) view.findViewById(R.id.print_order_bill_bt);
		
		pay_common_table_bt.setOnClickListener(this);
		pay_scan_bt.setOnClickListener(this);
		pay_order_bt.setOnClickListener(this);
		pre_print_order_bt.setOnClickListener(this);
		pay_bt.setOnClickListener(this);
		print_order_bill_bt.setOnClickListener(this);

		// The spinner lists a single entry, and the pay flow never reads its selection; the pay
		// type comes from the buttons in the pay dialog.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dataAdapter.add(" 拉卡拉");
		pay_type_spinner.setAdapter(dataAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_common_table_bt:
				// Opens the table picker, which writes the chosen table into pay_tableid; the
				// popup is full width and three quarters of the screen height, for example 800
				// pixels high gives 600.
				TableWindow.showTableGridView(mActivity, pay_tableid, mTaiuMenuApp, pay_tableid, mTaiuMenuApp.getANDROID_WIDTH(),
						mTaiuMenuApp.getANDROID_HEIGHT() * 3 / 4, 0);

				break;
			case R.id.pay_scan_bt:
				ToastUtil.showToast(mActivity, "扫码功能正在研发...");
				break;
			case R.id.pay_order_bt:
				requestBill();
				break;
			case R.id.pre_print_order_bt:
				// PRNDATA is only set by a bill reply, so a bill must be requested before it can
				// be pre-printed.
				if (!"".equals(PRNDATA) && PRNDATA != null)
					prePrintBill(PRNDATA);
				else
					ToastUtil.showToast(mActivity, "请求帐单后才能打印...");
				break;
			case R.id.pay_bt:
				// The amount is either as typed or as filled in by freightBillData (total minus
				// paid); it is not checked here.
				String money = pay_money_edt.getText().toString();
				// Stored in the static field because paying puts it into the order info.
				pay_table_id = pay_tableid.getEditableText().toString();
				if (pay_table_id != null && !"".equals(pay_table_id)) {
					showPayTypeDialog(mActivity, money);
				} else 
					ToastUtil.showToast(mActivity, "请先选择台好...");
				break;
			case R.id.print_order_bill_bt:
				String dt = pay_tableid.getEditableText().toString();
				if (dt != null && !"".equals(dt)) 
					printBill();
				else 
					ToastUtil.showToast(mActivity, "请先选择台好...");
				
				break;
		}
	}

	private void showPayTypeDialog(final Context mContext, final String money) {
		// The dialog is shown first and then its window gets the custom layout; it is not
		// cancelable, so the back key does not close it.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.c0_pay_type_dialog);
		dialog.setCancelable(false);
		Button pay_card_bt = (Button) window.findViewById(R.id.pay_card_bt);
		Button pay_code_bt = (Button) window.findViewById(R.id.pay_code_bt);
		pay_card_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Card payment sends pay type "0" with processing code "000000".
				paying(money, "0", "000000");
			}
		});

		pay_code_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Code payment sends pay type "1" with processing code "660000".
				paying(money, "1", "660000");
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Stops the ACK reader so that it cannot post to the handler after the views are gone.
		if (readAck != null) {
			readAck.cancel();
			readAck = null;
		}
		super.onDestroyView();
	}

	// 请求帐单
	private void requestBill() {
		UDP_KIND_FLG = 9;// 请求帐单
		String tid = pay_tableid.getEditableText().toString();// 选择桌台
		String cid = employee_id.getEditableText().toString();
		String pwd = employee_passwd.getEditableText().toString();
		// For table "A1", employee "001" and password "9", the message is "CASHASK:" followed by
		// the wrapped fields "CL=001", "PWD=9", "TB=A1", "BILL=1" and "PRN=1". The reply comes
		// back to myMessageHandler and is treated as kind 9.
		String msg = "CASHASK:" + formatString("CL=" + cid) + formatString("PWD=" + pwd) + formatString("TB=" + tid) + formatString("BILL=1") + formatString("PRN=1");
		AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "CASH", msg);
	}

	// 打印帐单
	private void printBill() {
		UDP_KIND_FLG = 10;// 打印帐单
		String tid = pay_tableid.getEditableText().toString();// 选择桌台
		String cid = employee_id.getEditableText().toString();
		String pwd = employee_passwd.getEditableText().toString();
		// Fields go in the order TB, CL, PWD, with no BILL or PRN flags; the reply is treated as
		// kind 10, which only prints.
		String msg = "CASHPRN:" + formatString("TB=" + tid)+ formatString("CL=" + cid) + formatString("PWD=" + pwd) ;
		AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler, "CASH", msg);
	}

	// 预打印帐单
	private void prePrintBill(final String data) {
		// Prints a 24-size blank item, then the text centred at size 8, then blank items that add
		// space after it. Both listener callbacks are empty, and a RemoteException is only logged.
		printerDev = SettingsActivity.printerDev;
		if (printerDev != null) {
			try {
				printerDev.printText(new ArrayList<PrintItemObj>() {
					{
						add(new PrintItemObj("", 24));
						add(new PrintItemObj(data, 8, false, PrintItemObj.ALIGN.CENTER));
						add(new PrintItemObj("", 8, false, PrintItemObj.ALIGN.CENTER));

						add(new PrintItemObj("", 24));
						add(new PrintItemObj("", 24));
						add(new PrintItemObj("", 24));
					}
				}, new AidlPrinterListener.Stub() {

					@Override
					public void onPrintFinish() throws RemoteException {

					}

					@Override
					public void onError(int arg0) throws RemoteException {

					}

				});
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	// 开始支付
	private void paying(String money,String pay_type,String payment){
		Intent intent = new Intent();
		// An explicit component targets the payment activity, which is started with request code
		// 1.
		ComponentName cn = new ComponentName("com.lkl.cloudpos.payment", "com.lkl.cloudpos.payment.activity.MainMenuActivity");;
		Bundle bundle = new Bundle();
		bundle.putString("proc_tp", "00"); //消费付款
		bundle.putString("pay_tp", pay_type);
		bundle.putString("amt", money); //金额
		bundle.putString("msg_tp", "0200"); //消费
		bundle.putString("proc_cd", payment); //消费
		bundle.putString("order_no", "123456"); //订单号
		bundle.putString("appid", "com.zalrilio.smartmenu");
		// Timestamp of 14 digits, from year to second; java.sql.Date is a java.util.Date, so
		// SimpleDateFormat accepts it.
		bundle.putString("time_stamp", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())));
		bundle.putString("order_info", "【太优智能点菜】支付桌号："+pay_table_id);
		intent.setComponent(cn);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}
	
	private List<RequestBill> strToBillData(String billData) {
		// Rows are split on CRLF, and any row starting with "c_id" is skipped as a header. Each
		// other row is split on tabs into id, description, unit, quantity, price and amount. For
		// example "01\tTea\tcup\t2\t3.00\t6.00" fills all six fields. Shorter rows leave the later
		// fields unset, extra columns are ignored, and an empty string yields one item whose id is
		// "".
		String[] lines = billData.split("\r\n");
		List<RequestBill> mRequestBillList = null;
		if (lines != null) {
			mRequestBillList = new ArrayList<RequestBill>();
			for (int i = 0; i < lines.length; i++) {
				if(lines[i].startsWith("c_id"))
					continue;
				String[] item = lines[i].split("\t");
				if (item != null) {
					RequestBill mRequestBill = new RequestBill();
					//0
					if (item.length > 0)
						mRequestBill.setC_id(item[0]);
					//1
					if (1 < item.length)
						mRequestBill.setC_desc(item[1]);
					//2
					if (2 < item.length)
						mRequestBill.setC_unit(item[2]);
					//3
					if (3 < item.length)
						mRequestBill.setF_quant(item[3]);
					//4
					if (4 < item.length)
						mRequestBill.setF_price(item[4]);
					//5
					if (5 < item.length)
						mRequestBill.setF_amount(item[5]);
					mRequestBillList.add(mRequestBill);
				}

			}
		}
		return mRequestBillList;
	}

	/**
	 * @Title: freightBillData
	 * @Description: 格式化CASHASK-ASKANS的消费帐单.
	 * @param posapiBean
	 * @return：void
	 */
	private void freightBillData(final PosapiBean posapiBean) {
		// PRNDATA is replaced here, which enables pre-printing.
		String ttallamt = posapiBean.getAmtall();
		String ttpayamt = posapiBean.getAmtpay();
		PRNDATA = posapiBean.getPrndata();
		float sum = 0f;
		float tpay = 0f;
		// An amount that cannot be parsed stays 0 and the exception is only logged.
		try {
			sum = Float.parseFloat(ttallamt);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String total_all = fnum.format(sum);
		paying_money_txt.setText(total_all);

		try {
			tpay = Float.parseFloat(ttpayamt);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String total_pay = fnum.format(tpay);
		payed_money_txt.setText(total_pay);
		// The amount still due goes into the pay field, for example a total of "58.5" with "20"
		// paid gives "38.50".
		pay_money_edt.setText(fnum.format(sum - tpay));

		List<RequestBill> mRequestBillList = strToBillData(posapiBean.getBilldata());
		RequestBillAdapter mRequestBillAdapter = new RequestBillAdapter(mActivity, mRequestBillList);
		pay_order_list.setAdapter(mRequestBillAdapter);

		// Prints the bill text right away, using the same layout as prePrintBill.
		printerDev = SettingsActivity.printerDev;
		if (printerDev != null) {
			try {
				printerDev.printText(new ArrayList<PrintItemObj>() {
					{
						add(new PrintItemObj("", 24));
						add(new PrintItemObj(posapiBean.getPrndata(), 8, false, PrintItemObj.ALIGN.CENTER));
						add(new PrintItemObj("", 8, false, PrintItemObj.ALIGN.CENTER));

						add(new PrintItemObj("", 24));
						add(new PrintItemObj("", 24));
						add(new PrintItemObj("", 24));
					}
				}, new AidlPrinterListener.Stub() {

					@Override
					public void onPrintFinish() throws RemoteException {

					}

					@Override
					public void onError(int arg0) throws RemoteException {

					}

				});
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @Title：formatString
	 * @说明：格式化UDP报文.
	 * @param ：@param src
	 * @param ：@return
	 * @return ：String
	 */
	public String formatString(String src) {
		// Each field is framed between the values UDPUtil.decode returns for "02" and "03"; the
		// request builders concatenate these framed fields.
		return UDPUtil.decode("02") + src + UDPUtil.decode("03");
	}

	/**
	 * @Title: showProgressDialog
	 * @节日解释:显示WaitDialog框，等待网络数据.
	 * @param context
	 * @param msg
	 * @return：void
	 */
	public void showProgressDialog(Context context, String msg) {
		// The null guard means repeated calls keep a single dialog; its message is set only when
		// the dialog is created.
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(context);
			waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置ProgressDialog 提示信息;
			waitingDialog.setMessage(msg);
			// 设置ProgressDialog 的进度条是否不明确;
			waitingDialog.setIndeterminate(false);
			waitingDialog.show();
		}
	}

	/**
	 * @Title: closeProgressDialog
	 * @节日解释:关闭WaitDialog框，等待网络数据.
	 * @return：void
	 */
	public void closeProgressDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	// 告警弹窗,是否要继续发送
	private void showAlertDialog(int moudleFlg, String title, String message) {
		// A flag of 1 shows the info icon with a single OK button. Any other value shows the error
		// icon, a message with a resend question added, and non-cancelable retry and give-up
		// buttons.
		int iResId = moudleFlg == 1 ? R.drawable.icon_tishi : R.drawable.ico_wrong;
		if (title == null)
			title = "提  示！";
		// Any waiting dialog is closed first so that it does not stay on top of the alert.
		closeProgressDialog();
		if (moudleFlg == 1) {
			new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message).setIcon(iResId).setPositiveButton("确  定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			}).show();
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message + "是否重新发送。").setIcon(iResId).setCancelable(false).setPositiveButton("重  试", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					// The retry action branches on MORE_FLG_UDP, and every listed case does
					// nothing beyond closing the dialog.
					switch (MORE_FLG_UDP) {
						case 1:

							break;
						case 7:

							break;
						case 8:

							break;
						case 11:

							break;
						case 13:
							break;
						case 14:
							break;
						case 15:

							break;
					}

				}
			}).setNegativeButton("放  弃", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					switch (MORE_FLG_UDP) {
						case 7:

							break;
						case 8:
							// Giving up in case 8 also clears the chosen table.
							pay_tableid.setText("");
							break;
						case 11:

							break;
						case 13:

							break;
						case 14:
							break;
					}

				}
			}).create();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		}

	}

	private void saveUserInfo() {
		String mUsername = employee_id.getEditableText().toString();
		String mPassword = employee_passwd.getEditableText().toString();
		// Stores the credentials as the app-level user, then refreshes the settings screen through
		// its static method.
		mTaiuMenuApp.setmUser(new User(mUsername, mPassword));
		SettingsActivity.updateUIView();
	}

	// 所有接受数据，在此汇总。
	Handler myMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				// Both error codes close the shared progress dialog, show the resend dialog and
				// forget the table being paid.
				case ConstantCode.PARSER_ERR: // 发送失败
					ProgressDialogUtil.close();
					showAlertDialog(0, "警  告！", "网络连接超时,请检查网络.");
					pay_table_id = null;
					LogX.e("TSM_MENU", "Get a Parsing Error Identification.");
					break;
				case ConstantCode.NETWORK_ERROR_ID: // 网络未连接
					ProgressDialogUtil.close();
					showAlertDialog(0, "警  告！", "网络连接超时,请检查网络.");
					pay_table_id = null;
					LogX.e("TSM_MENU", "Get a Network Error Notification.");
					break;
				case ConstantCode.ACK_SUCCESS: // 接受ack成功
					logger.debug("接受ack成功！");
					String flg = "";
					int set_flg = 0;
					String no = "";
					String errMsg = "";
					// The reply fields come from one of three sources, chosen by the comm setting:
					// "433M", "ZIME" or otherwise the UDP reader. The reader's socket is closed
					// and the thread stopped once its fields are read. TB is not read for kinds 5
					// and 6.
					String moudleFlg = TaiuSettingsHelper.getAdvsetComm(mActivity);
					if ("433M".equals(moudleFlg)) {
						flg = Send433M.getStringMsg("RT=");
						if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6)
							no = Send433M.getStringMsg("TB=");
						errMsg = Send433M.getStringMsg("ERR=");
					} else if ("ZIME".equals(moudleFlg)) {
						flg = Zimi433MUtil.getStringMsg("RT=");
						if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6)
							no = Zimi433MUtil.getStringMsg("TB=");
						errMsg = Zimi433MUtil.getStringMsg("ERR=");
					} else {
						if (readAck != null) {
							DatagramSocket mDatagramSocket = readAck.getSocket();
							if (mDatagramSocket != null) {
								mDatagramSocket.close();
								mDatagramSocket = null;
							}
							flg = readAck.getStringMsg("RT=");
							if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6)
								no = readAck.getStringMsg("TB=");
							errMsg = readAck.getStringMsg("ERR=");
							readAck.interrupt();
							readAck = null;
						}
					}
					//判断PC返回状态
					try {
						// A non-numeric RT leaves set_flg at 0, so the reply counts as failed.
						set_flg = DataUtils.parserInt(flg);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}


					// For kind 4, the handler shows the message and then posts 911 on success or
					// 912 otherwise. Neither code has a case here, so they only reach
					// super.handleMessage.
					if (set_flg == 1 && UDP_KIND_FLG == 4) {
						showAlertDialog(1, null, errMsg);
						myMessageHandler.sendEmptyMessage(911);
					} else if (set_flg != 1 && UDP_KIND_FLG == 4) {
						showAlertDialog(1, null, errMsg);
						myMessageHandler.sendEmptyMessage(912);
					}

					switch (UDP_KIND_FLG) {
						case 0:
						case 1:

							showAlertDialog(1, null, errMsg);
							break;
						case 2:
						case 5:

							break;
						case 3:
							if ("1".equals(flg)) {
								if (!"433M".equals(moudleFlg) && !"ZIME".equals(moudleFlg)) {
									String url = "http://" + MenuSettingsHelper.getServerUrl(mActivity) + ":" + MenuSettingsHelper.getServerPort(mActivity) + "/tsm" + errMsg;
									CheckBillRequest mCheckBillRequest = new CheckBillRequest(myMessageHandler, url);
									mCheckBillRequest.sendHttpRequest();
								}

							} else {
								showAlertDialog(1, null, errMsg);
							}
							break;
						case 6:
							break;
						case 7:
							break;
						default:
							break;
					}

					if (set_flg == 1) {
						// A successful kind 8 reply confirms that the print command was sent and
						// drops the reader.
						if (UDP_KIND_FLG == 8) {
							Toast.makeText(mActivity, "打印指令已发送，请检查打印机出单。", Toast.LENGTH_SHORT).show();

							readAck.interrupt();
							readAck = null;
						}

					}

					break;
				case ConstantCode.ACK_DATA_FAILT: // 接受ack失败
					logger.debug("接受ack失败！");
					// Nothing happens here unless a reader exists. Kind 4 also posts 912, and
					// every kind except 2 shows the network failure alert.
					if (readAck != null) {
						DatagramSocket mDatagramSocket = readAck.getSocket();
						if (mDatagramSocket != null) {
							mDatagramSocket.close();
							mDatagramSocket = null;
						}
						if (UDP_KIND_FLG == 4) {
							myMessageHandler.sendEmptyMessage(912);
						} else if (UDP_KIND_FLG == 2 || UDP_KIND_FLG == 3 || UDP_KIND_FLG == 5 || UDP_KIND_FLG == 6) {

						} else {

						}
						if (UDP_KIND_FLG != 2)
							showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
						readAck.interrupt();
						readAck = null;
					}
					break;
				case ConstantCode.ACK_FAILT: // 接受ACK后接受数据失败
					logger.debug("接受ACK接受数据失败！");
					if (readAck != null) {
						DatagramSocket mDatagramSocket = readAck.getSocket();
						if (mDatagramSocket != null) {
							mDatagramSocket.close();
							mDatagramSocket = null;
						}
						readAck.interrupt();
						readAck = null;
					}
					// Unlike the case above, this alert is shown even when no reader exists.
					if (UDP_KIND_FLG == 4) {
						myMessageHandler.sendEmptyMessage(912);
					} else if (UDP_KIND_FLG == 2 || UDP_KIND_FLG == 3 || UDP_KIND_FLG == 5) {

					} else {

					}
					showAlertDialog(0, "警  告！", "数据已发送，未接收到处理结果...");
					break;
				case ConstantCode.POSAPI_SUCCESS: //加载帐单

					PosapiBean mPosapiBean = (PosapiBean) msg.obj;
					// The credentials are saved on every successful reply, before the bean is
					// checked.
					saveUserInfo();
					if (mPosapiBean != null) {
						if (UDP_KIND_FLG == 9) { //帐单信息格式化
							freightBillData(mPosapiBean);
						} else if (UDP_KIND_FLG == 10) { //帐单信息打印
							prePrintBill(mPosapiBean.getPrndata());
						} else if(UDP_KIND_FLG == 13){
							
						}else if(UDP_KIND_FLG == 12){
							
						}
						// Reset so that a later reply, arriving without a new request, matches
						// none of the kind branches.
						UDP_KIND_FLG = 0;
					} else
						ToastUtil.showToast(mActivity, "数据加载异常.重新获取.");

					break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Works through the static views, so a view must have been created at least once. The labels
	 * become "0.0元", while freightBillData writes plain two-decimal text with no unit.
	 */
	public static void resetData(){
		pay_tableid.setText("");
		pay_money_edt.setText("");
		paying_money_txt.setText("0.0元");
		payed_money_txt.setText("0.0元");
		pay_table_id = null;
	}
	/**
	 * Table of the current payment: set by the pay button, used in the order info, and cleared on
	 * network errors and by resetData.
	 */
	public static String pay_table_id ;

}
