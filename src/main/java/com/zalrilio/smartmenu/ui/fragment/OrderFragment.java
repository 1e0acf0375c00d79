/*
 * Shows the unsent order records and the dishes of the selected record, lets the waiter set the
 * table number and a whole-order comment, and sends one order to the backend POS. The selected
 * record index lives in the static wait_list_item_selected, and static view and service fields let
 * other screens push table or comment changes and refresh both lists. A 55051 message carrying an
 * order number starts sendOrderDish, which checks the inputs, gives the order an SNO, builds an
 * ADDDESC packet and sends it over 433M, ZIME, POSAPI or UDP. Replies come back to
 * myMessageHandler, where 911 clears the record and its dishes and 912 keeps them and marks the
 * order number in LOCK_FLG. The static fields are filled in onAttach and onCreateView, so the
 * static helpers work only after the view has been created.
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.User;
import com.zalrilio.smartmenu.bl433m.Send433M;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10OpenHelper;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.order.sqlite.WaitTableList;
import com.zalrilio.smartmenu.posapi.dao.AskCMDDAO;
import com.zalrilio.smartmenu.posapi.dao.PosapiBean;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.udp.ReadACKThread;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.SettingsActivity;
import com.zalrilio.smartmenu.ui.WaiterOrderMenuActivity;
import com.zalrilio.smartmenu.ui.adapter.WaitDishDetailAdapter;
import com.zalrilio.smartmenu.ui.adapter.WaitDishListAdapter;
import com.zalrilio.smartmenu.ui.dialog.CookSelectWindow;
import com.zalrilio.smartmenu.ui.dialog.OrderDishWindows;
import com.zalrilio.smartmenu.ui.dialog.TableWindow;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.SNOFileUtil;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.Util;
import com.zalrilio.smartmenu.zimi.Zimi433MUtil;

import java.io.UnsupportedEncodingException;
import java.net.DatagramSocket;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点餐，下单Fragment
 * 
 */
public class OrderFragment extends Fragment implements View.OnClickListener {

	private final static Logger logger = LoggerFactory.getLogger();

	// 选中的待下单记录
	public static String wait_list_item_selected;
	// 待下单-桌号
	private static EditText wait_send_tableid;
	// 待下单-整单品项备注
	private static EditText wait_send_comment;
	// 待下单列表
	private static ListView wait_dish_list;
	// 待下单明细列表
	private static ListView wait_dish_detail_list;
	// 明细记录合计条数
	private static TextView heji_number;
	// 明细记录合计价格
	private static TextView heji_price;
	// 按钮"待下单",按钮'待下单详情'
	private Button wait_dish_detail_bt;
	private Button wait_dish_list_bt;
	// 待下单详情与待下单列表布局
	private RelativeLayout waitdish_detail_RelativeLayout;
	private LinearLayout waitdish_record_LinearLayout;

	/**
	 * Set in onAttach and kept static so the static helpers and both handlers can build services,
	 * dialogs and toasts without a fragment instance.
	 */
	private static Activity mActivity;
	/**
	 * Assigned in onCreateView; onResume, the handlers and the static helpers all read it, so they
	 * depend on the view having been created first.
	 */
	private static TaiuMenuApp mTaiuMenuApp;
	private static Record_10Service r_10Service;
	private static OrderDishService orderDishService;

	// 格式化数字
	private static DecimalFormat fnum = null;
	/**
	 * Receiver thread for the UDP reply. A new one is built for each UDP send, and it is closed,
	 * interrupted and cleared by the ACK cases of myMessageHandler or cancelled in onDestroyView.
	 */
	private ReadACKThread readAck;
	// 发送中的待下单记录ID
	private String send_udp_id;
	/**
	 * At most one spinner exists at a time: showProgressDialog does nothing while this is
	 * non-null, and closeProgressDialog dismisses it and sets it back to null.
	 */
	public ProgressDialog waitingDialog;
	// 输入框
	private EditText employee_id, employee_passwd;
	// UDP协议类型，4为下单
	private int UDP_KIND_FLG = 0;
	/**
	 * SNO used by the last send attempt; the retry button passes it back into sendOrderDish as
	 * flg.
	 */
	private int TEM_SNO = 0;
	/**
	 * Order number taken from the last 55051 message; it is the key stored in LOCK_FLG on failure
	 * and the order resent by the retry button.
	 */
	private String SendMainId = "";
	/**
	 * Set to 17 once sendOrderDish passes its checks; the retry button in showAlertDialog resends
	 * only while it holds 17.
	 */
	private int MORE_FLG_UDP = -1;

	/**
	 * 跟新订单的各种信息。
	 */
	private static Handler updateOrder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 10102 reloads the dishes of the selected record into the detail list and recomputes
			// the count and total. If the record id cannot be found, "0" is used, so the query
			// matches whatever rows are stored under record_id 0 instead of failing.
			if (msg.what == 10102) {
				String _id = r_10Service.queryID(wait_list_item_selected);
				if (_id == null || "".equals(_id)) {
					_id = "0";
				}
				// 待下单及相关_id=?
				List<OrderDish> orderDishList = orderDishService.queryDish(
						"record_id=?",
						new String[] { _id });
				((WaitDishDetailAdapter) wait_dish_detail_list.getAdapter())
						.setOrderDishList(orderDishList);
				// 更新合计数量与价格
				heji_number.setText("共 "
						+ orderDishService.getOrderNum(_id) + " 条");
				// fnum uses "##0.00", so a total of 25.5 is shown as "25.50 元" and 0 as "0.00 元".
				String formatPrice = fnum.format(orderDishService
						.getTotalPrice(_id));
				heji_price.setText(formatPrice + " 元");
			}
		}
	};

	// 发送未成功的单号锁定标记
	private Map<String, Boolean> LOCK_FLG;

	/**
	 * 处理UDP、433M、POSAPI通讯结果的Handler
	 */
	Handler myMessageHandler = new Handler() {
		// Runs on the thread that created the fragment. The send, reply and retry paths all meet
		// here, and it posts 911 and 912 back to itself so that success and failure are each
		// handled in one place.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 911:// 下单成功
				// Success puts the record row back into its idle state: table and comment are
				// cleared, number and sno become 0 and status is set to 空闲. Because sno is 0
				// again, the next order in this slot gets a fresh SNO and its dishes become
				// editable again. The progress dialog has already been closed by the
				// showAlertDialog call that comes before the 911 post.
				Record_10Service recordService = new Record_10Service(
						mActivity);
				ContentValues values = new ContentValues();
				// 更新数据库数据。
				values.put("table_id", "");
				values.put("number", "0");
				values.put("cmht", "");
				values.put("status", "空闲");
				values.put("sno", "0");
				recordService
						.updateTab(values, "_id=?", new String[] { send_udp_id });
				// 删除该单所有菜品记录
				orderDishService.deleteDish(
						"record_id=?",
						new String[] { send_udp_id });
				// 更新显示
				WaitDishListAdapter adapter = (WaitDishListAdapter) wait_dish_list
						.getAdapter();
				adapter.queryData();
				adapter.notifyDataSetChanged();
				// 重置文本框
				wait_send_tableid.setText("");
				wait_send_comment.setText("");
				// 处理沽清信息
				Util.excuteGuQing((String) msg.obj, mTaiuMenuApp, mActivity);
				break;
			case 912:// 下单不成功，锁定单号，不清空已点数据。
				// Failure: the map is created on first use and only the first failure of an order
				// number is recorded. The record keeps the sno written before sending, so a later
				// send of the same order reuses that SNO, and the detail list treats the record as
				// locked.
				if (LOCK_FLG == null) {
					LOCK_FLG = new HashMap<String, Boolean>();
				}
				if (!LOCK_FLG.containsKey(SendMainId)) {
					LOCK_FLG.put(SendMainId, true);
				}
				closeProgressDialog();
				// 更新显示
				WaitDishListAdapter waitListAdapter = (WaitDishListAdapter) wait_dish_list
						.getAdapter();
				waitListAdapter.queryData();
				waitListAdapter.notifyDataSetChanged();
				// 重置文本框
				wait_send_tableid.setText("");
				wait_send_comment.setText("");
				// 处理沽清信息
				Util.excuteGuQing((String) msg.obj, mTaiuMenuApp, mActivity);
				break;
			case ConstantCode.POSAPI_SUCCESS:// POSAPI 返回结果
				PosapiBean bean = (PosapiBean) msg.obj;
				if (bean != null) {
					// POSAPI result: RT "1" for an order (kind 4) goes to the 911 path and any
					// other RT for an order goes to 912. For other kinds the message is only
					// shown. The ERR text travels in msg.obj to Util.excuteGuQing.
					if ("1".equals(bean.getRt())
							&& UDP_KIND_FLG == 4) {// 下单成功
						showAlertDialog(1, null, bean.getErr());
						Message myPosapiMessage = myMessageHandler.obtainMessage();
						myPosapiMessage.obj = bean.getErr();
						myPosapiMessage.what = 911;
						myMessageHandler.sendMessage(myPosapiMessage);
					} else if (!"1".equals(bean.getRt()) && UDP_KIND_FLG == 4) { // 下单不成功
						showAlertDialog(1, null, bean.getErr());
						Message myPosapiMessage = myMessageHandler.obtainMessage();
						myPosapiMessage.obj = bean.getErr();
						myPosapiMessage.what = 912;
						myMessageHandler.sendMessage(myPosapiMessage);
					} else {
						showAlertDialog(1, null, bean.getErr());
					}
				} else {
					ToastUtil.showToast(mActivity, "数据加载异常.重新获取.");
				}
				break;
			case 55051:
				// The order number is stored before sending so that retries and LOCK_FLG use it.
				// Passing -1 makes sendOrderDish read the starting SNO from the SD card file.
				SendMainId = (String) msg.obj;
				Toast.makeText(mActivity, SendMainId + "号菜单发送中...",
						Toast.LENGTH_SHORT).show();
				// 发送该单
				sendOrderDish(-1, SendMainId);
				break;
			case ConstantCode.ACK_SUCCESS:
				// 接受数据中...
				logger.debug("接受ack成功！");
				String rt = "";
				String err = "";
				// RT and ERR are read from whichever channel the comm setting names. TB is read
				// but its value is not used, and it is skipped for kinds 5 and 6.
				String advsetComm = TaiuSettingsHelper.getAdvsetComm(mActivity);
				if ("433M".equals(advsetComm)) {// 433M
					rt = Send433M.getStringMsg("RT=");
					if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
						Send433M.getStringMsg("TB=");
					}
					err = Send433M.getStringMsg("ERR=");
				} else if ("ZIME".equals(advsetComm)) {// ZIME
					rt = Zimi433MUtil.getStringMsg("RT=");
					if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
						Zimi433MUtil.getStringMsg("TB=");
					}
					err = Zimi433MUtil.getStringMsg("ERR=");
				} else {
					// For UDP the socket is closed before the fields are read from the thread. The
					// thread is then interrupted and cleared so the next send starts a new
					// receiver.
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
				// Orders map to the 911 or 912 path by RT. Kinds 0 and 1 only show ERR, and any
				// other kind shows nothing.
				if ("1".equals(rt) && UDP_KIND_FLG == 4) {// 下单成功
					showAlertDialog(1, null, err);
					Message myUdpMessage = myMessageHandler.obtainMessage();
					myUdpMessage.obj = err;
					myUdpMessage.what = 911;
					myMessageHandler.sendMessage(myUdpMessage);
				} else if (!"1".equals(rt) && UDP_KIND_FLG == 4) { // 下单不成功
					showAlertDialog(1, null, err);
					Message myUdpMessage = myMessageHandler.obtainMessage();
					myUdpMessage.obj = err;
					myUdpMessage.what = 912;
					myMessageHandler.sendMessage(myUdpMessage);
				} else if (UDP_KIND_FLG == 0 || UDP_KIND_FLG == 1) {
					showAlertDialog(1, null, err);
				}
				break;
			case ConstantCode.ACK_DATA_FAILT:
				logger.debug("接受ack失败！");
				// Acts only while a receiver exists. In that case an order is marked failed
				// through 912, and an error dialog offers a retry.
				if (readAck != null) {
					DatagramSocket socket = readAck.getSocket();
					if (socket != null)
						socket.close();
					if (UDP_KIND_FLG == 4)// 下单失败，锁定单号
						myMessageHandler.sendEmptyMessage(912);
					showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
					readAck.interrupt();
					readAck = null;
				}
				break;
			case ConstantCode.ACK_FAILT:
				logger.debug("接受ACK接受数据失败！");
				// Unlike ACK_DATA_FAILT, the 912 post and the retry dialog below happen even when
				// no receiver exists.
				if (readAck != null) {
					DatagramSocket socket = readAck.getSocket();

					if (socket != null)
						socket.close();
					readAck.interrupt();
					readAck = null;
				}
				if (UDP_KIND_FLG == 4)// 下单失败，锁定单号
					myMessageHandler.sendEmptyMessage(912);
				showAlertDialog(0, "警  告！", "数据已发送，未接收到处理结果...");
				break;
			case ConstantCode.F_443M_BACK:// 433M/ZIME发送失败
				// Radio send failure is handled like a network failure: orders go to 912 and a
				// retry dialog is shown.
				logger.debug("接受ack失败！");
				if (UDP_KIND_FLG == 4)// 下单失败，锁定单号
					myMessageHandler.sendEmptyMessage(912);
				showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored statically before onCreateView runs, because onCreateView reads it to obtain the
		// Application.
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relaxes StrictMode for this thread, so blocking calls made from the UI thread, such as
		// the ping and send in sendOrderDish, are not reported or blocked.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().build());
	}

	@Override
	public void onResume() {
		super.onResume();
		// 初始化用户信息
		User user = mTaiuMenuApp.getmUser();
		// Refills the login fields with the user that saveUserInfo stored on the last send.
		if (user != null) {
			employee_id.setText(user.getUsername());
			employee_passwd.setText(user.getPassword());
		}
		// 初始化选中的待下单记录
		String wait_SELECTED = mTaiuMenuApp.getWAIT_SELECTED();
		// A selection handed over through the Application is used once and then cleared. Without
		// one, the default depends on the menu type: "0" when the type is "0", otherwise "1".
		if (wait_SELECTED != null) {
			wait_list_item_selected = wait_SELECTED;
			// 只使用一次，用后重置
			mTaiuMenuApp.setWAIT_SELECTED(null);
		} else {
			if ("0".equals(MenuSettingsHelper
					.getMenuType(mActivity))) {// 菜单类型0，从0开始
				wait_list_item_selected = "0";
			} else {// 其他类型从1开始
				wait_list_item_selected = "1";
			}
		}
		// Assumes the host activity is a SettingsActivity. A selection stored there by a list
		// click overrides both defaults above.
		int TABLE_CONDI = ((SettingsActivity) getActivity()).getTABLE_CONDI();
		String table_name = ((SettingsActivity) getActivity()).getTable_name();
		String wait_list_item_selected_setting = ((SettingsActivity) getActivity())
				.getWait_list_item_selected();
		if (wait_list_item_selected_setting != null
				&& !"".equals(wait_list_item_selected_setting)) {
			wait_list_item_selected = wait_list_item_selected_setting;
		}
		// A table picked elsewhere (TABLE_CONDI 0 with a non-empty name) is written into the field
		// and persisted. TABLE_CONDI and the name are then reset so the same table is not applied
		// again on the next resume.
		if (table_name != null && !"".equals(table_name) && TABLE_CONDI == 0) {
			wait_send_tableid.setText(table_name);
			// 更新桌号
			updateWaitTableId();
			// 重置
			((SettingsActivity) getActivity()).setTABLE_CONDI(-1);
			((SettingsActivity) getActivity()).setTable_name(null);
			WaitDishListAdapter adapter = (WaitDishListAdapter) wait_dish_list
					.getAdapter();
			// Converts the stored index back to a list row. For menu type "1", "3" becomes row 2.
			// For any other type the value is used as it is.
			if ("1".equals(MenuSettingsHelper
					.getMenuType(mActivity))) {
				int item_selected = DataUtils
						.parserInt(wait_list_item_selected) - 1;
				adapter.setHit_selected(item_selected, item_selected);
			} else {
				int item_selected = DataUtils
						.parserInt(wait_list_item_selected);
				adapter.setHit_selected(item_selected, item_selected);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Services and the number format are created here, so the static helpers must not run
		// before the first onCreateView.
		mTaiuMenuApp = (TaiuMenuApp) mActivity.getApplication();
		LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = vi.inflate(R.layout.fragment_order_layout, container, false);

		r_10Service = new Record_10Service(mActivity);
		orderDishService = new OrderDishService(mActivity);
		// 格式化
		fnum = new DecimalFormat("##0.00");
		setupViews(view);
		return view;
	}

	private void setupViews(View view) {
		wait_send_tableid = (EditText) view.findViewById(R.id.wait_send_tableid);
		wait_send_comment = (EditText) view.findViewById(R.id.wait_send_comment);
		wait_dish_list = (ListView) view.findViewById(R.id.wait_dish_list);
		wait_dish_detail_list = (ListView) view
				.findViewById(R.id.wait_dish_detail_list);
		heji_number = (TextView) view.findViewById(R.id.heji_number);
		heji_price = (TextView) view.findViewById(R.id.heji_price);
		waitdish_detail_RelativeLayout = (RelativeLayout) view
				.findViewById(R.id.fo_waitdish_detail_RelativeLayout);
		waitdish_record_LinearLayout = (LinearLayout) view
				.findViewById(R.id.fo_waitdish_record_LinearLayout);
		// 帐号与密码
		employee_id = (EditText) view.findViewById(R.id.fo_employee_id);
		employee_passwd = (EditText) view.findViewById(R.id.fo_employee_passwd);
		// 相关事件处理
		Button st_order_fast_order = (Button) view
				.findViewById(R.id.st_order_fast_order);
		Button wait_tableid_bt = (Button) view.findViewById(R.id.wait_tableid_bt);
		Button wait_cmht_bt = (Button) view.findViewById(R.id.wait_cmht_bt);
		wait_dish_list_bt = (Button) view.findViewById(R.id.wait_dish_list_bt);
		wait_dish_detail_bt = (Button) view.findViewById(R.id.wait_dish_detail_bt);

		// 事件监听
		wait_tableid_bt.setOnClickListener(this);
		wait_dish_list_bt.setOnClickListener(this);
		wait_dish_detail_bt.setOnClickListener(this);
		st_order_fast_order.setOnClickListener(this);

		// Opens the cook and comment picker, which writes into the comment field. It is sized to
		// the full screen width and two thirds of the height.
		wait_cmht_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CookSelectWindow.setExecuteFlg(-1);
				CookSelectWindow.showCookAndAddView(mActivity,
						wait_send_comment, mTaiuMenuApp,
						wait_send_comment, mTaiuMenuApp.getANDROID_WIDTH(),
						mTaiuMenuApp.getANDROID_HEIGHT() * 2 / 3);
			}
		});

		// Must come after all findViewById calls, since initWaitDish touches the layouts, buttons
		// and list fields.
		initWaitDish(0);// 加载默认待下单列表
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wait_tableid_bt:
			// Opens the table grid bound to the table field, at three quarters of the screen
			// height.
			TableWindow.showTableGridView(mActivity, wait_send_tableid,
					mTaiuMenuApp, wait_send_tableid,
					mTaiuMenuApp.getANDROID_WIDTH(),
					mTaiuMenuApp.getANDROID_HEIGHT() * 3 / 4,
					1);
			break;
		case R.id.wait_dish_list_bt:
			// 刷新待下单列表。
			initWaitDish(0);
			break;
		case R.id.wait_dish_detail_bt:
			// 刷新待下单详情。
			initWaitDish(1);
			break;
		case R.id.st_order_fast_order: {
			Intent intent = new Intent();
			intent.setClass(mActivity, WaiterOrderMenuActivity.class);
			mActivity.startActivity(intent);
			// 设置切换动画
			mActivity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Stops a pending UDP receiver so it cannot post replies after the view is gone.
		if (readAck != null) {
			readAck.cancel();
			readAck = null;
		}
		super.onDestroyView();
	}

	/**
	 * 初始化-->待下单列表与待下单详情
	 * 
	 * @param flg
	 *            ：0待下单列表,1待下单详情
	 */
	private void initWaitDish(final int flg) {
		// List mode builds a new adapter on each call and gives it the result handler. The
		// highlight is reset to row 0, but wait_list_item_selected is not changed.
		if (flg == 0) {// 待下单列表
			waitdish_record_LinearLayout.setVisibility(View.VISIBLE);
			waitdish_detail_RelativeLayout.setVisibility(View.GONE);
			// 设置按钮背景
			wait_dish_list_bt.setBackgroundResource(R.drawable.s0_head_sel);
			wait_dish_detail_bt.setBackgroundResource(R.drawable.s0_head_nor);
			final WaitDishListAdapter waitDishAdapter = new WaitDishListAdapter(
					mActivity, mTaiuMenuApp);
			waitDishAdapter.setMyMessageHandler(myMessageHandler);

			wait_dish_list.setAdapter(waitDishAdapter);
			// 默认选中第一行
			waitDishAdapter.setItem_selected(0);
			waitDishAdapter.setLayout_hit(0);
			wait_dish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Maps the row to the stored index. With menu type "0", row 2 becomes "2";
					// with any other type it becomes "3". The value is also stored in the
					// SettingsActivity so onResume can restore it.
					if (!"0".equals(MenuSettingsHelper
							.getMenuType(mActivity))) {
						wait_list_item_selected = position + 1 + "";// 最小为1
					} else {
						wait_list_item_selected = position + "";// 最小为0
					}
					waitDishAdapter.setItem_selected(position);
					waitDishAdapter.setLayout_hit(-1);
					wait_send_tableid.setText(waitDishAdapter.getTableId());
					wait_send_comment.setText(waitDishAdapter
							.getAll_comment());
					((SettingsActivity) getActivity())
							.setWait_list_item_selected(wait_list_item_selected);
				}
			});

		} else if (flg == 1) {// 待下单详情
			wait_dish_list_bt.setBackgroundResource(R.drawable.s0_head_nor);
			wait_dish_detail_bt.setBackgroundResource(R.drawable.s0_head_sel);
			waitdish_record_LinearLayout.setVisibility(View.GONE);
			waitdish_detail_RelativeLayout.setVisibility(View.VISIBLE);
			// Detail mode shows the dishes of the selected record along with their count and
			// total. The adapter gets the record's SNO key so it can work with that record.
			if (wait_list_item_selected == null) {
				wait_list_item_selected = "0";
			}
			String _id = r_10Service.queryID(wait_list_item_selected);
			// 待下单及相关_id=?
			final List<OrderDish> orderDishList = orderDishService.queryDish(
					"record_id=?",
					new String[] { _id });
			final WaitDishDetailAdapter dishDetailAdapter = new WaitDishDetailAdapter(
					mActivity, orderDishList, _id);
			dishDetailAdapter.setSNO(wait_list_item_selected);

			wait_dish_detail_list.setAdapter(dishDetailAdapter);
			// 更新合计数量与价格
			heji_number.setText("共 " + orderDishService.getOrderNum(_id)
					+ " 条");
			String formatPrice = fnum
					.format(orderDishService.getTotalPrice(_id));
			heji_price.setText(formatPrice + " 元");
			wait_dish_detail_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// A dish can be edited only while the record's SNO is "0".
							// sendOrderDish writes a non-zero SNO before sending and only 911
							// resets it, so records that have been sent or have failed stay
							// locked.
							if ("0".equals(r_10Service.querySNO(wait_list_item_selected))) {
								String dish_id = orderDishList.get(position)
										.getDish_id();
								String record_id = orderDishList.get(position)
										.getRecord_id();
								String _id = orderDishList.get(position)
										.get_id();
								// 获取菜单相关类
								Map<String, CataBean> mapCataBean = mTaiuMenuApp
										.getMapCataBean();
								// Dishes whose id is missing from the catalog map do nothing when
								// tapped. Dishes with dish_std "2", which are set-meal items, are
								// refused.
								if (mapCataBean.containsKey(dish_id)) {
									CataBean cataBean = mapCataBean.get(dish_id); // 当前对象
									if (!"2".equals(orderDishList.get(position)
											.getDish_std())) {// 套餐明细不可修改
										// The target list and dish id are set before the window
										// opens, so that the window can refresh this list
										// afterwards.
										OrderDishWindows
												.setListView(wait_dish_detail_list,
														"2", _id);
										OrderDishWindows
												.showOrder(
														mActivity,
														wait_dish_detail_list,
														mTaiuMenuApp,
														cataBean,
														"1",
														record_id, _id);
									} else {
										Toast.makeText(mActivity,
														"对不起，套餐明细不可修改！",
														Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								Toast.makeText(mActivity, "对不起，本记录已锁定！",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	/**
	 * 更新购物车的即时信息，内部调用
	 * 
	 * @param dishList
	 *            菜品详情列表
	 */
	public static void updateDetailListView(ListView dishList) {
		// A null list is ignored. Otherwise the list redraws at once, and the totals are
		// recomputed through the 10102 message.
		if (dishList != null) {
			((WaitDishDetailAdapter) dishList.getAdapter()).notifyDataSetChanged();
			updateOrder.sendEmptyMessage(10102);
		}
	}

	/**
	 * 更新待下单桌号,这个是立即更新
	 */
	public static void updateWaitTableId() {
		// Writes the current text of the table field to the selected record straight away. An
		// unknown record id falls back to "0", as in updateOrder.
		if (wait_list_item_selected == null) {
			wait_list_item_selected = "0";
		}
		String _id = r_10Service.queryID(wait_list_item_selected);
		if (_id == null || "".equals(_id)) {
			_id = "0";
		}
		ContentValues cvs = new ContentValues();
		cvs.put("table_id", wait_send_tableid
				.getEditableText().toString());
		r_10Service.updateTab(cvs, "_id=?",
				new String[] { _id });
		// 更新显示
		WaitDishListAdapter adapter = (WaitDishListAdapter) wait_dish_list.getAdapter();
		adapter.queryData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新待下单列表
	 */
	public static void refreshWaitDish() {		
		// The null check lets other screens call this before the view has been created.
		if (wait_dish_list != null) {
			WaitDishListAdapter adapter = (WaitDishListAdapter) wait_dish_list.getAdapter();
			adapter.queryData();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新待下单整单品项备注,这个是立即更新
	 */
	public static void excuteCmnt(Context cont) {
		String cmht = wait_send_comment.getEditableText().toString();
		if (wait_list_item_selected == null) {
			wait_list_item_selected = "0";
		}
		// An empty comment is skipped, so clearing the field does not erase a comment that is
		// already stored.
		if (cmht != null && !"".equals(cmht)) {
			String _id = r_10Service.queryID(wait_list_item_selected);
			if (_id == null || "".equals(_id)) {
				_id = "0";
			}
			ContentValues cvs = new ContentValues();
			cvs.put("cmht", cmht);
			r_10Service.updateTab(cvs, "_id=?",
					new String[] { _id });
			// 更新显示
			WaitDishListAdapter adapter = (WaitDishListAdapter) wait_dish_list
					.getAdapter();
			adapter.queryData();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 发送下单
	 * 
	 * @param flg
	 *            使用的SNO，-1时从文件读取
	 * @param orderCode
	 *            流水单号
	 */
	public void sendOrderDish(int flg, String orderCode) {
		// Steps: read the connection settings, ping, choose the starting SNO, load the record,
		// check the inputs, assign the SNO, build the packet, then send over the configured
		// channel.
		String commu_ip = MenuSettingsHelper.getServerUrl(mActivity);
		int port = MenuSettingsHelper.getServerPort(mActivity);
		// 后台POS机ID
		String c_posid = mTaiuMenuApp.getTsmPadBean().getC_posid();
		// 通讯口
		int i_comport = 0;
		// If the comport does not parse it stays 0, which fails the check below unless a non-wifi,
		// non-posapi channel overrides it.
		try {
			i_comport = Integer.parseInt(mTaiuMenuApp.getTsmPadBean()
					.getI_comport());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		// 判断网络是否通讯
		if (UDPUtil.ping(commu_ip, port)) {
			// 取-->app上次保存的SNO
			int temp_sno = MenuSettingsHelper.getSNO(mActivity);
			// The SNO file sits at the root of external storage and its name includes the device
			// id, so each device keeps its own counter.
			String snoFilePath = Environment.getExternalStorageDirectory()
					+ "/" + ".tsmsno_" + mTaiuMenuApp.getmDeviceId() + ".sys";
			// 取-->tsmsno.sys文件保存的SNO值
			if (flg == -1) {
				String StrSNO = SNOFileUtil.readFileSdcard(snoFilePath);
				try {
					// If parsing throws, the preference value is kept. A value of 86400 or more,
					// the number of seconds in a day, restarts the counter: 86400 becomes 0 and is
					// then incremented to 1 below.
					temp_sno = DataUtils.parserInt(StrSNO);
				} catch (NumberFormatException nfe) {
					logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + nfe);
					nfe.printStackTrace();
				}
				if (temp_sno >= 86400) {// 超过一天的秒数就重置序号
					temp_sno = 0;
				}
			} else {
				temp_sno = flg;
			}
			Record_10Service r_10Service = new Record_10Service(mActivity);
			// Looks up the record by order number and uses only the first matching row.
			List<WaitTableList> waitTableLst = r_10Service.query(
					Record_10OpenHelper.TABLE_COLUMNS,
					"order_num=?",
					new String[] { orderCode });
			int sno1 = 0;
			String _id = null;
			String table_id = null;
			String cmht = null;
			if (waitTableLst != null) {
				_id = waitTableLst.get(0).get_id();
				// 下单也要带上台号
				table_id = waitTableLst.get(0).getTable_id();
				cmht = waitTableLst.get(0).getCmht();
				waitTableLst.get(0).getNumber();
				sno1 = waitTableLst.get(0).getSno();
			}

			String userCode = employee_id.getEditableText().toString();
			String employee_passwdText = employee_passwd.getEditableText()
					.toString();
			// 非wifi、posapi方式使用默认通讯参数
			String advsetComm = TaiuSettingsHelper.getAdvsetComm(mActivity);
			// Channels other than wifi and posapi get fixed values, so the check below passes for
			// them.
			if (!"wifi".equals(advsetComm)
					&& !"posapi".equals(advsetComm)) {
				i_comport = 12345;
				c_posid = "12345";
			}
			// Checks run in this order: communication parameters, then employee id, then table id.
			// Each failure shows a message and returns before any SNO is allocated or saved.
			if (c_posid != null && !"".equals(c_posid) && i_comport != 0) {
				if (userCode != null && !"".equals(userCode)) {
					if (table_id != null && !"".equals(table_id)) {
					} else {
						showAlertDialog(1, null, "台号不能为空！");
						return;
					}
				} else {
					showAlertDialog(1, null, "对不起，员工ID不能为空！");
					return;
				}
			} else {
				showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
				return;
			}

			// The user is saved before the send, whatever the send's outcome.
			saveUserInfo();
			showProgressDialog(mActivity, "数据发送中，请稍后...");
			MORE_FLG_UDP = 17;
			// 获取持久化-SNO
			if (sno1 == 0) {// 未分配
				temp_sno = temp_sno + 1;// 自增1
				// 存储SNO到数据表中
				MenuSettingsHelper.setSNO(mActivity, temp_sno);
				SNOFileUtil.writeFileSdcard(snoFilePath,
						String.valueOf(temp_sno));
				ContentValues cvs = new ContentValues();
				cvs.put("sno", Integer.valueOf(temp_sno));
				r_10Service.updateTab(cvs,
						"_id=?", new String[] { _id });
			} else {
				// 原先分配
				temp_sno = sno1;
			}
			TEM_SNO = temp_sno;// 一个全局变量，用于重试
			// A number from 0 to 9999 is placed in the UDP header.
			int randomNum = (int) (Math.random() * 10000);// 标记

			// Each field is wrapped by formatString. The SNO passes through Util.formatTime, and
			// DCDATA holds the tab-separated dish table built by prepareStr.
			String sendData = "ADDDESC:"
					+ formatString("CL=" + userCode)
					+ formatString("PWD=" + employee_passwdText)
					+ formatString("TB=" + table_id)
					+ formatString("CMHT=" + cmht)
					+ formatString("POS=" + c_posid)
					+ formatString("RR=1")
					+ formatString("UID=" + mTaiuMenuApp.getmDeviceId())
					+ formatString("SNO=" + Util.formatTime(temp_sno))
					+ formatString("IMEI=" + AskCMDDAO.getTelphoneIMEI(mActivity))
					+ formatString("VERCODE=" + AskCMDDAO.getVersionCode(mActivity))
					+ formatString("VERNAME=" + AskCMDDAO.getVersion(mActivity, false))
					// 获取点菜数据
					+ formatString("DCDATA=" + prepareStr(_id));
			// 封包
			String str = UDPUtil.decode("04")
					+ UDPUtil.padLenght(randomNum) + UDPUtil.padLenght(0)
					+ "000000000000"
					+ UDPUtil.padLenght(sendData.getBytes().length) + sendData;

			// Tells the 911 case which record row to reset and whose dishes to delete.
			send_udp_id = _id;
			// Radio and POSAPI channels send sendData without the UDP header, and their replies
			// arrive through myMessageHandler. The spinner is closed first because their own flow
			// reports the result.
			if ("433M".equals(advsetComm)) {// 433M
				closeProgressDialog();
				UDP_KIND_FLG = 4;
				Send433M.sendTaiuMessage(mActivity, sendData,
						Util.formatTime(temp_sno), myMessageHandler);
			} else if ("ZIME".equals(advsetComm)) {// ZIME
				closeProgressDialog();
				UDP_KIND_FLG = 4;
				Zimi433MUtil.sendZimiMessage(mActivity, sendData,
						Util.formatTime(temp_sno), myMessageHandler);
			} else if ("posapi".equals(advsetComm)) {// POSAPI通讯方式
				closeProgressDialog();
				UDP_KIND_FLG = 4;
				AskCMDDAO.excuteAskCMD(mActivity, myMessageHandler,
						"ORDER", sendData);
			} else {
				// Any previous receiver is cancelled, so only one listens at a time.
				if (readAck != null) {
					readAck.cancel();
					readAck = null;
				}
				if (readAck == null) {
					// The receiver gets the same ip and comport as the send. It is started only
					// after sendUDP returns "1"; every other result is treated as a failed order
					// with a retry dialog.
					readAck = new ReadACKThread();
					readAck.setMyMessageHandler(myMessageHandler);
					readAck.setCommu_ip(commu_ip);
					readAck.setPort(i_comport);
					// 针对订单
					UDP_KIND_FLG = 4;
					// 调用udpUtil类发送数据
					String info = UDPUtil.sendUDP(commu_ip, i_comport, str,
							3000, 43014);
					if (info.equals("1")) {
						if (waitingDialog != null) {
							waitingDialog
									.setMessage("等待处理结果，请稍后...");
						}
						readAck.start();
					} else {
						if (info.equals("3")) {
							myMessageHandler
									.sendEmptyMessage(912);
							showAlertDialog(0, "警  告！",
									"发送失败，请检查网络！");
						} else if (info.equals("4")) {
							myMessageHandler
									.sendEmptyMessage(912);
							showAlertDialog(0, "警  告！",
									"发送失败，请检查网络！");
						} else if (info.equals("5")) {
							myMessageHandler
									.sendEmptyMessage(912);
							showAlertDialog(0, "警  告！",
									"发送失败，请检查网络！");
						} else {
							myMessageHandler
									.sendEmptyMessage(912);
							showAlertDialog(0, "警  告！",
									"发送失败，请检查网络！");
						}
					}
				}
			}

		} else {
			// A failed ping only shows an information dialog, without a retry; no SNO is allocated
			// and nothing is sent.
			showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
		}
	}

	/**
	 * 下菜POS协议准备数据
	 */
	public String prepareStr(String _id) {
		// 查询对应的点菜数据
		OrderDishService orderDishService = new OrderDishService(mActivity);
		// Builds a header row of column names, then one row per dish. Columns are separated by
		// tabs and rows end with CRLF.
		StringBuilder dish_build = new StringBuilder();
		dish_build.append("c_id");
		dish_build.append("\t");
		dish_build.append("c_desc");
		dish_build.append("\t");
		dish_build.append("f_quant");
		dish_build.append("\t");
		dish_build.append("f_price");
		dish_build.append("\t");
		dish_build.append("f_priceadd");
		dish_build.append("\t");
		dish_build.append("c_comment");
		dish_build.append("\t");
		dish_build.append("i_std");
		dish_build.append("\t");
		dish_build.append("c_add");
		dish_build.append("\t");
		dish_build.append("c_givecomment");
		dish_build.append("\r\n");

		// 按record的id查询
		List<OrderDish> orderDishList = orderDishService
				.queryDish("record_id=?",
						new String[] { _id });
		if (orderDishList != null) {
			for (OrderDish orderDish : orderDishList) {
				dish_build.append(orderDish.getDish_id());
				dish_build.append("\t");
				String prefixName = orderDish.getDish_name();
				// A null name becomes an empty string. If the UTF-8 conversion throws, the
				// original name is kept.
				if (prefixName != null) {
					byte[] name = prefixName.getBytes();
					try {
						prefixName = new String(name, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						prefixName = orderDish.getDish_name();
						e.printStackTrace();
					}
				} else {
					prefixName = "";
				}
				dish_build.append(prefixName);
				dish_build.append("\t");
				dish_build.append(orderDish.getDish_num() + "");
				dish_build.append("\t");
				// 当前价=价格+加价
				float format_price = orderDish.getF_price()
						+ orderDish.getDish_add_price();
				String price = fnum.format(format_price);
				dish_build.append(price);
				dish_build.append("\t");
				// 加价
				float dish_add_price = orderDish.getDish_add_price();
				price = fnum.format(dish_add_price);
				dish_build.append(price);
				dish_build.append("\t");
				// 备注与做法
				String comment = orderDish.getDish_comment();
				if (comment != null) {
					byte[] name = comment.getBytes();
					try {
						comment = new String(name, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						comment = orderDish.getDish_comment();
						e.printStackTrace();
					}
				} else {
					comment = "";
				}
				String cook = orderDish.getDish_cook();
				if (cook != null) {
					byte[] name = cook.getBytes();
					try {
						cook = new String(name, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						cook = orderDish.getDish_cook();
						e.printStackTrace();
					}
				} else {
					cook = "";
				}
				// 增加分隔符
				if (comment == null || "null".equals(comment)) {
					comment = "";
				}
				if (cook == null || "null".equals(cook)) {
					cook = "";
				}
				String commentALL = comment
						+ (("".equals(comment) || "".equals(cook)) ? "" : ",")
						+ cook;
				dish_build.append(commentALL);
				dish_build.append("\t");
				// The standard flag is sent as stored, without conversion.
				dish_build.append(orderDish.getDish_std());
				dish_build.append("\t");
				String dish_cata_add = orderDish.getDish_cata_add();
				if (dish_cata_add != null) {
					byte[] addbyte = dish_cata_add.getBytes();
					try {
						dish_cata_add = new String(addbyte, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						dish_cata_add = orderDish.getDish_cata_add();
						e.printStackTrace();
					}
				} else {
					dish_cata_add = "";
				}
				if (dish_cata_add == null || "null".equals(dish_cata_add)) {
					dish_cata_add = "";
				}
				dish_build.append(dish_cata_add);
				dish_build.append("\t");
				String dish_givecomment = orderDish.getDish_givecomment();
				if (dish_givecomment != null) {
					byte[] givecommbyte = dish_givecomment.getBytes();
					try {
						dish_givecomment = new String(givecommbyte,
								"UTF-8");
					} catch (UnsupportedEncodingException e) {
						dish_givecomment = orderDish.getDish_givecomment();
						e.printStackTrace();
					}
				} else {
					dish_givecomment = "";
				}
				if (dish_givecomment == null || "null".equals(dish_givecomment)) {
					dish_givecomment = "";
				}
				dish_build.append(dish_givecomment);
				dish_build.append("\r\n");
			}
		}
		return dish_build.toString();
	}

	/**
	 * 用STX/ETX包裹字段
	 */
	public String formatString(String str) {
		// Wraps a field between the two bytes UDPUtil.decode returns for "02" and "03", as the
		// ADDDESC packet expects.
		return UDPUtil.decode("02") + str
				+ UDPUtil.decode("03");
	}

	/**
	 * 展示提示框
	 * 
	 * @param msg
	 */
	public void showProgressDialog(Context context, String msg) {
		// While a spinner is showing, a second call changes nothing, including its text.
		// sendOrderDish later updates the text through setMessage.
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(context);
			waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitingDialog.setMessage(msg);
			waitingDialog.setIndeterminate(false);
			waitingDialog.show();
		}
	}

	/**
	 * 关闭提示框
	 */
	public void closeProgressDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	/**
	 * 自定义提示框
	 * 
	 * @param msg
	 */
	private void showAlertDialog(int FLG, String title, String msg) {
		// FLG 1 shows an information dialog with one button. Any other FLG shows an error dialog
		// that cannot be cancelled and offers retry or abandon. The spinner is closed first so it
		// does not stay behind the dialog.
		int drawableid = 0;
		if (FLG == 1) {
			drawableid = R.drawable.icon_tishi;
		} else {
			drawableid = R.drawable.ico_wrong;
		}
		if (title == null) {
			title = "提  示！";
		}
		closeProgressDialog();
		Dialog waitDialog = null;
		if (FLG == 1) {
			waitDialog = new AlertDialog.Builder(mActivity).setTitle(title)
					.setMessage(msg).setIcon(drawableid)
					.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							reFlash();
						}
					}).show();
		} else {
			waitDialog = new AlertDialog.Builder(mActivity)
					.setTitle(title)
					.setMessage(msg + "是否重新发送。")
					.setIcon(drawableid)
					.setCancelable(false)
					.setPositiveButton("重  试", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// Retry resends the same order number with TEM_SNO, and only after an
							// order send has passed its checks (MORE_FLG_UDP 17).
							if (MORE_FLG_UDP == 17) {// 下单
								sendOrderDish(TEM_SNO, SendMainId);
							}
						}
					})
					.setNegativeButton("放  弃",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
			waitDialog.setCanceledOnTouchOutside(false);
			waitDialog.show();
		}
	}

	/**
	 * 重新加载单子信息
	 */
	private void reFlash() {
		
	}

	/**
	 * 刷新备注桌号信息
	 */
	public static void updateWaiteListTabInfo() {
		// Copies the table and comment of the adapter's current record into the two edit fields.
		WaitDishListAdapter adapter = (WaitDishListAdapter) wait_dish_list
				.getAdapter();
		wait_send_tableid.setText(adapter.getTableId());
		wait_send_comment.setText(adapter.getAll_comment());
	}
	
	/**
	 * 保存输入用户资料
	 */
	private void saveUserInfo() {
		// 记录当前输入的用户信息
		String empid_text = employee_id.getEditableText().toString();
		String passwd_text = employee_passwd.getEditableText().toString();
		// The stored user is what onResume puts back into the login fields.
		// SettingsActivity.updateUIView is then asked to refresh its views.
		mTaiuMenuApp.setmUser(new User(empid_text, passwd_text));
		SettingsActivity.updateUIView();
	}
}
