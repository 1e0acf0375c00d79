/*
 * Shows the current order in a full-screen popup with three tabs: the dish list with totals, a
 * waiter tab that sends, saves, recalls or deletes orders, and a sold-out ("guqing") list. All
 * state is static. openPopupwin stores the context, app, caller handler, anchor view, services and
 * widgets, so it must run before any other public method here. Order records come from
 * Record_10Service, where the row with order_num "0" is the current order and dishes link to it
 * through record_id. Sending builds an ADDDESC message and carries it over UDP, 433M, ZIME or
 * posapi, with replies going to myMessageHandler. A CATAEND request works the same way, and its
 * replies go to guQingHandler, which keeps the returned list in the app, the database and an id
 * map.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.UpdateEvent;
import com.zalrilio.smartmenu.bl433m.Send433M;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.impl.GuQingRequest;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10OpenHelper;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.order.sqlite.WaitTableList;
import com.zalrilio.smartmenu.posapi.dao.AskCMDDAO;
import com.zalrilio.smartmenu.posapi.dao.PosapiBean;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.CateEndSQLService;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.udp.ReadACKThread;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.ui.MenuActivity;
import com.zalrilio.smartmenu.ui.SettingsActivity;
import com.zalrilio.smartmenu.ui.adapter.CateEndAdapter;
import com.zalrilio.smartmenu.ui.adapter.MyDishAdapter;
import com.zalrilio.smartmenu.ui.adapter.WaitListItemSelectAdapter;
import com.zalrilio.smartmenu.ui.view.SwipeListView;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.ProgressDialogUtil;
import com.zalrilio.smartmenu.util.ReFlashAsyncTask;
import com.zalrilio.smartmenu.util.SNOFileUtil;
import com.zalrilio.smartmenu.util.StringTool;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.Util;
import com.zalrilio.smartmenu.zimi.Zimi433MUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyOrderedWindow {

	/**
	 * Logs the case where the serial-number file cannot be parsed and the preference value is used
	 * instead.
	 */
	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Recall dialog opened by showSettingDialog; it is non-null while showing so a second tap does
	 * not stack another copy, and its close paths reset it to null.
	 */
	private static Dialog mDialog;

	/**
	 * Activity passed to openPopupwin; sendOrderDish casts it to Activity, so it has to stay an
	 * Activity.
	 */
	private static Context mContext;

	private static TaiuMenuApp mTaiuMenuApp;

	/**
	 * Swipe list of the current order's dishes; save, delete, successful send and recall each give
	 * it a fresh MyDishAdapter.
	 */
	private static SwipeListView mydishList;

	/**
	 * The order popup; openPopupwin builds a new one only while this is null or hidden, and every
	 * close path both dismisses and nulls it.
	 */
	private static PopupWindow dishWaitPopu;

	private static TextView totaldishText;

	private static TextView totalpriceText;

	private static RelativeLayout mydish_layout;

	private static RelativeLayout mydish_waiter_layout;

	private static LinearLayout mydish_guqing_layout;

	private static TextView left_TextView;

	private static TextView right_TextView;

	private static TextView guqing_TextView;

	private static EditText table_edt;

	private static EditText comment_edt;

	private static EditText idedt;

	private static EditText passwdedt;

	private static EditText num_edt;

	private static Button tableid_bt;

	private static Button cmht_bt;

	private static Button sendbt;

	private static Button savebt;

	private static Button getbt;

	private static Button deletebt;

	private static Button settingbt;

	/**
	 * Handler supplied by the caller; the finish button sends it MenuActivity.FINISH_ORDER.
	 */
	private static Handler mHandler;

	/**
	 * Anchor view for this popup and for the table and cook pickers it opens; it is also handed to
	 * every MyDishAdapter.
	 */
	private static View parentView;

	/**
	 * Two-decimal price format used by prepareStr, e.g. 11.5 becomes "11.50"; it is only created
	 * in openPopupwin.
	 */
	private static DecimalFormat fnum;

	private static Record_10Service r_10Service;

	private static OrderDishService orderDishService;

	private static CateEndSQLService cateEndSQLService;

	/**
	 * Created lazily by the 912 branch of myMessageHandler, which stores true under the current
	 * SendMainId the first time that key is seen.
	 */
	private static Map<String, Boolean> LOCK_FLG;

	/**
	 * Projection used for every Record_10Service query that returns WaitTableList rows.
	 */
	private static String[] columns = { "_id", "order_num", "table_id",
			"number", "cmht", "status", "sno" };

	/**
	 * Shared spinner shown while a request is in flight; closeProgressDialog sets it back to null
	 * after dismissing it.
	 */
	public static ProgressDialog waitingDialog;

	/**
	 * Set only by prepareStr to the dishes it serialized; the save and send-success paths clear
	 * the menu counter of each dish in it.
	 */
	private static List<OrderDish> mListOrderDish;

	/**
	 * Handler given to each MyDishAdapter. 10321 reloads the current order's dishes from the
	 * database and recomputes the totals, and 10323 closes the popup.
	 */
	private static Handler updateOrder = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10321:
				LogX.i("xuws", "test 10321");
				List<OrderDish> orderDishList;
				// A missing current row falls back to record id "0", so the dish query then
				// returns that id's dishes, if any.
				String recordId = r_10Service.queryID("0");
				recordId = recordId == null || "".equals(recordId) ? "0"
						: recordId;
				orderDishList = orderDishService.queryDish("record_id=?",
						new String[] { recordId });
				MyDishAdapter adapter = (MyDishAdapter) mydishList.getAdapter();
				adapter.setOrderDishList(orderDishList);
				// Quantity is summed as a double and price adds quantity times (extra + base
				// price). For example, 2 x (1.5 + 10) plus 1 x (0 + 8) gives 3 dishes and 31.
				double totaldish = 0;
				double totalprice = 0;
				for (OrderDish orderDish : orderDishList) {
					totaldish += orderDish.getDish_num();
					totalprice += orderDish.getDish_num()
							* (orderDish.getDish_add_price() + orderDish
									.getF_price());
				}
				totaldishText.setText(DataUtils
						.formatPrice2(totaldish));
				totalpriceText.setText(DataUtils.formatPrice2(totalprice));
				break;
			case 10323:
				if (dishWaitPopu != null) {
					dishWaitPopu.dismiss();
					dishWaitPopu = null;
				}
				break;
			}
		}
	};

	/**
	 * Record _id of the order being sent; the 911 branch clears that record and deletes its dishes
	 * when the server accepts the order.
	 */
	private static String send_udp_id;

	/**
	 * order_num of the order being sent (55051 sets it to "0"); a retry resends it, and 912 uses
	 * it as a LOCK_FLG key.
	 */
	private static String SendMainId = "";

	/**
	 * Results of a sold-out download, handled by guQingHandler: GUQING_SUC shows the list, and the
	 * other two show an alert and hide the list.
	 */
	protected static final int GUQING_SUC = 90108, GUQING_DEFAIL = 90109,
			GUQING_ERR = 90110;

	/**
	 * Current time as "yyyy-MM-dd HH:mm:ss"; used only in the timing log lines of openPopupwin.
	 */
	private static String getTime() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String date = formatter.format(curDate);
		return date;
	}

	/**
	 * Stores the shared references and re-creates the three services on every call, then loads the
	 * current order's dishes before checking whether the popup is already showing.
	 */
	public static void openPopupwin(final Activity activity, TaiuMenuApp app,
			Handler handler, View view) {
		LogX.i("xuws", "start time 1 = " + getTime());
		mContext = activity;
		mTaiuMenuApp = app;
		mHandler = handler;
		parentView = view;
		fnum = new DecimalFormat("##0.00");
		r_10Service = new Record_10Service(activity);
		orderDishService = new OrderDishService(activity);
		cateEndSQLService = new CateEndSQLService(mContext);
		String recordId = r_10Service.queryID("0");
		// A null or empty current-record id becomes "0", the same fallback used by the handler and
		// the update methods.
		recordId = recordId == null || "".equals(recordId) ? "0" : recordId;
		LogX.i("xuws", "start time 2 = " + getTime());
		List<OrderDish> orderDishList = orderDishService.queryDish(
				"record_id=?", new String[] { recordId });
		LogX.i("xuws", "start time 3 = " + getTime());

		// process popup window
		if (dishWaitPopu == null || !dishWaitPopu.isShowing()) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Every widget field below belongs to this freshly inflated view, so all later static
			// methods work on the most recently built popup.
			ViewGroup popuView = (ViewGroup) layoutInflater.inflate(
					R.layout.mydish, null, true);

			mydishList = (SwipeListView) popuView
					.findViewById(R.id.mydish_listview);

			Button closeWindow = (Button) popuView
					.findViewById(R.id.mydish_close);

			Button finish = (Button) popuView
					.findViewById(R.id.finish_dish);

			totaldishText = (TextView) popuView
					.findViewById(R.id.mydish_totaldish);

			totalpriceText = (TextView) popuView
					.findViewById(R.id.mydish_totalprice);

			ImageButton btn2 = (ImageButton) popuView.findViewById(R.id.close_meal_dish);
			// One of the two close buttons; both dismiss the popup and null the field so the next
			// open builds a new one.
			btn2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dishWaitPopu != null) {
						dishWaitPopu.dismiss();
						dishWaitPopu = null;
					}
				}
			});

			mydish_layout = (RelativeLayout) popuView
					.findViewById(R.id.mydish_layout);

			mydish_waiter_layout = (RelativeLayout) popuView
					.findViewById(R.id.mydish_waiter_layout);

			mydish_guqing_layout = (LinearLayout) popuView
					.findViewById(R.id.mydish_guqing_layout);

			left_TextView = (TextView) popuView
					.findViewById(R.id.mydish_tab_left_TextView);

			right_TextView = (TextView) popuView
					.findViewById(R.id.mydish_tab_right_TextView);

			guqing_TextView = (TextView) popuView
					.findViewById(R.id.mydish_tab_guqing_TextView);

			idedt = (EditText) popuView.findViewById(R.id.mydish_waiter_idedt);

			passwdedt = (EditText) popuView
					.findViewById(R.id.mydish_waiter_passwdedt);

			table_edt = (EditText) popuView
					.findViewById(R.id.mydish_waiter_table_edt);

			num_edt = (EditText) popuView.findViewById(R.id.mydish_waiter_numedt);

			comment_edt = (EditText) popuView
					.findViewById(R.id.mydish_waiter_comment_edt);

			tableid_bt = (Button) popuView.findViewById(R.id.mydish_waiter_tableid_bt);

			cmht_bt = (Button) popuView.findViewById(R.id.mydish_waiter_cmht_bt);

			sendbt = (Button) popuView.findViewById(R.id.mydish_waiter_sendbt);

			savebt = (Button) popuView.findViewById(R.id.mydish_waiter_savebt);

			getbt = (Button) popuView.findViewById(R.id.mydish_waiter_getbt);
			deletebt = (Button) popuView.findViewById(R.id.mydish_waiter_deletebt);

			settingbt = (Button) popuView
					.findViewById(R.id.mydish_waiter_settingbt);

			LogX.i("xuws", "start time 4 = " + getTime());
			// init data
			List<WaitTableList> qs = r_10Service.query(columns, "order_num=?",
					new String[] { "0" });
			if (qs != null) {
				WaitTableList wtl = qs.get(0);
				if (wtl != null) {
					String table = wtl.getTable_id();
					String cmht = wtl.getCmht();
					table_edt.setText(table);
					comment_edt.setText(cmht);
				}
			}
			LogX.i("xuws", "start time 5 = " + getTime());
			// Opens on the dish-list tab: the left tab is highlighted and the waiter and sold-out
			// panels are hidden.
			left_TextView
					.setBackgroundResource(R.drawable.btn_left_selected);
			right_TextView.setBackgroundResource(R.drawable.btn_right_bg);
			guqing_TextView.setBackgroundResource(R.drawable.btn_right_bg);
			mydish_layout.setVisibility(View.VISIBLE);
			mydish_waiter_layout.setVisibility(View.GONE);
			mydish_guqing_layout.setVisibility(View.GONE);
			// mydishList
			MyDishAdapter adapter = new MyDishAdapter(mContext, mTaiuMenuApp,
					orderDishList, updateOrder, parentView);
			adapter.setmListView(mydishList);
			// Swipe area fits three action buttons, 110 dp each on a tablet and 75 dp each on a
			// phone, converted to pixels by Util.dp2px.
			if(Util.isPad(mContext)){
				mydishList.setRightViewWidth(Util.dp2px(mContext,110) * 3);
			}else{
				mydishList.setRightViewWidth(Util.dp2px(mContext,75) * 3);
			}
			mydishList.setAdapter(adapter);
			// Same total calculation as the 10321 handler, done once for the initial list.
			if (orderDishList != null) {
				double totaldish = 0;
				double totalprice = 0;
				for (OrderDish orderDish : orderDishList) {
					totaldish += orderDish.getDish_num();
					totalprice += orderDish.getDish_num()
							* (orderDish.getDish_add_price() + orderDish
									.getF_price());

				}
				totaldishText.setText(DataUtils
						.formatPrice2(totaldish));
				totalpriceText.setText(DataUtils.formatPrice2(totalprice));
			}

			// guqingList
			View guqing = popuView.findViewById(R.id.mydish_guqing_layout);

			guqing_list = (ListView) guqing.findViewById(R.id.in_guqing_list);

			guqing_ProgressBar_layout = (LinearLayout) guqing
					.findViewById(R.id.in_guqing_ProgressBar_layout);

			Button refresh = (Button) guqing
					.findViewById(R.id.in_guqing_reflash_btn);

			guqing_ProgressBar_layout.setVisibility(View.GONE);

			guqing_list.setVisibility(View.GONE);

			refresh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passing -1 makes guQing derive and bump a new serial number instead of
					// reusing TEM_SNO.
					guQing(-1);
				}
			});

			closeWindow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (dishWaitPopu != null) {
						dishWaitPopu.dismiss();
						dishWaitPopu = null;
					}
				}
			});
			
			// Tells the caller the order is finished before closing the popup.
			finish.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mHandler.sendEmptyMessage(MenuActivity.FINISH_ORDER);
					if (dishWaitPopu != null) {
						dishWaitPopu.dismiss();
						dishWaitPopu = null;
					}
				}
			});

			mydishList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Stores the tapped position in the adapter so its rows redraw with that
					// selection.
					MyDishAdapter adapter = (MyDishAdapter) mydishList
							.getAdapter();
					// 记录选择项
					adapter.setSelect_dish_no(position);
					adapter.notifyDataSetChanged();
				}
			});

			// Tab switch: highlights one tab, resets the other two, and shows only the matching
			// panel.
			left_TextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					left_TextView
							.setBackgroundResource(R.drawable.btn_left_selected);
					right_TextView.setBackgroundResource(R.drawable.btn_right_bg);
					guqing_TextView.setBackgroundResource(R.drawable.btn_right_bg);
					mydish_layout.setVisibility(View.VISIBLE);
					mydish_waiter_layout.setVisibility(View.GONE);
					mydish_guqing_layout.setVisibility(View.GONE);
				}
			});

			right_TextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					left_TextView.setBackgroundResource(R.drawable.btn_left_bg);
					right_TextView
							.setBackgroundResource(R.drawable.btn_right_selected);
					guqing_TextView.setBackgroundResource(R.drawable.btn_right_bg);
					mydish_layout.setVisibility(View.GONE);
					mydish_waiter_layout.setVisibility(View.VISIBLE);
					// When the waiter-id setting is "1", the waiter id saved by the last send is
					// prefilled.
					if ("1".equals(MenuSettingsHelper.getWaiterId(activity))) {
						idedt.setText(MenuSettingsHelper
								.getWaiterIdX(activity));
					}
					mydish_guqing_layout.setVisibility(View.GONE);
				}
			});

			// Loading the sold-out tab reads the stored list from the local database on a
			// background thread; it does not contact the server.
			guqing_TextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					left_TextView.setBackgroundResource(R.drawable.btn_left_bg);
					right_TextView.setBackgroundResource(R.drawable.btn_right_bg);
					guqing_TextView
							.setBackgroundResource(R.drawable.btn_right_selected);
					mydish_layout.setVisibility(View.GONE);
					mydish_waiter_layout.setVisibility(View.GONE);
					mydish_guqing_layout.setVisibility(View.VISIBLE);
					// 查询数据库
					queryCateEnd();
				}
			});

			tableid_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The table picker writes its choice into table_edt and is sized to full width
					// and three quarters of the screen height.
					TableWindow.showTableGridView(mContext, table_edt,
							mTaiuMenuApp, parentView,
							mTaiuMenuApp.getANDROID_WIDTH(),
							mTaiuMenuApp.getANDROID_HEIGHT() * 3 / 4, 3);
				}
			});

			cmht_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The cook window's execute flag is set to 3 before it opens, and its result
					// is written into comment_edt.
					CookSelectWindow.setExecuteFlg(3);
					CookSelectWindow.showCookAndAddView(mContext, comment_edt,
							mTaiuMenuApp, parentView,
							mTaiuMenuApp.getANDROID_WIDTH(),
							mTaiuMenuApp.getANDROID_HEIGHT() * 2 / 3);
				}
			});

			sendbt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 选择本地时 保存员工号
					if ("1".equals(MenuSettingsHelper.getWaiterId(activity))) {
						// 将输入的值存入sharepreference 供下次使用
						MenuSettingsHelper.setWaiterIdX(activity, idedt
								.getText().toString());
					}
					List<WaitTableList> qs = r_10Service.query(columns,
							"order_num=?", new String[] { "0" });
					if (qs != null) {
						WaitTableList wtl = qs.get(0);
						// Sends only when the current row's number is not "0". The send is posted
						// as 55051 so sendOrderDish runs in the next pass of the main loop.
						if (wtl != null && !"0".equals(wtl.getNumber())) {
							Message message = myMessageHandler
									.obtainMessage();
							message.what = 55051;
							message.obj = "0";
							myMessageHandler.sendMessage(message);
						} else {
							Toast.makeText(mContext, "对不起，无点菜内容，不能发送！",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

			// Parks the current order in a free record so a new order can be started.
			savebt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String table_id = table_edt.getEditableText().toString();
					// A blank table number stops the save with a dialog and leaves the records
					// untouched.
					if (null == table_id || "".equals(table_id)) {
						new android.app.AlertDialog.Builder(mTaiuMenuApp
								.getmContext())
								.setTitle("提示！")
								.setCancelable(false)
								.setMessage("对不起,当前台号为空...")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface paramDialogInterface,
													int paramInt) {
												paramDialogInterface.cancel();
											}
										}).show();
						return;
					}
					List<WaitTableList> qs = r_10Service.query(columns,
							"order_num=?", new String[] { "0" });
					if (qs != null) {
						WaitTableList wtl = qs.get(0);
						// The current order must hold dishes; because its number is not "0", the
						// scan below cannot pick the current row itself as the free record.
						if (wtl != null && !"0".equals(wtl.getNumber())) {
							List<WaitTableList> tableLists = r_10Service
									.query(columns, null, null);
							String id = null;
							boolean isFull = true;
							String order_num = "";
							// order_num is overwritten on each pass, so after the break it holds
							// the free record's order_num. With no free record isFull stays true.
							for (WaitTableList tables : tableLists) {
								String count = tables.getNumber();
								order_num = tables.getOrder_num();
								if ("0".equals(count)) {
									id = tables.get_id();
									isFull = false;
									break;
								}
							}
							// The two rows swap roles. If rows 0 (3 dishes), 1 (2 dishes) and 2 (0
							// dishes) exist, the current row takes order_num 2 and row 2 becomes
							// order_num "0".
							if (!isFull) {
								// 当前单移到空闲记录的单号上，空闲记录成为新的当前单
								String mainId = r_10Service.queryID("0");
								ContentValues cv = new ContentValues();
								cv.put("order_num", order_num);
								cv.put("status", "待发");
								r_10Service.updateTab(cv, "_id=?",
										new String[] { mainId });

								ContentValues cv2 = new ContentValues();
								cv2.put("order_num", "0");
								cv2.put("status", "空闲");
								r_10Service.updateTab(cv2, "_id=?",
										new String[] { id });

								// clear num
								clearNumber();
								// 清空界面
								table_edt.setText("");
								comment_edt.setText("");

								Toast.makeText(mContext, "存单成功！",
										Toast.LENGTH_SHORT).show();
								totaldishText.setText("0");
								totalpriceText.setText("0.00");
								// An adapter built with a null list empties the visible dish list
								// for the new current order.
								MyDishAdapter adapter = new MyDishAdapter(
										mContext, mTaiuMenuApp, null,
										updateOrder, parentView);
								if(Util.isPad(mContext)){
									mydishList.setRightViewWidth(Util.dp2px(mContext,110) * 3);
								}else{
									mydishList.setRightViewWidth(Util.dp2px(mContext,75) * 3);
								}
								adapter.setmListView(mydishList);
								mydishList.setAdapter(adapter);
								Map<String, TextView> cid_view = mTaiuMenuApp
										.getCid_view();
								// mListOrderDish is the list from the last prepareStr call, so it
								// clears only the dishes of the last serialized order.
								if (mListOrderDish != null) {
									for (OrderDish orderDish : mListOrderDish) {
										if (cid_view != null) {
											TextView text = cid_view
													.get(orderDish
															.getDish_id());
											if (text != null) {
												ReFlashAsyncTask.reFlashUI(
														text, "");
											}
										}
									}
								}
							} else {
								MyOrderedWindow.showAlertDialog("提示",
										"1－10单都满，不能存单！");
							}
						} else {
							MyOrderedWindow.showAlertDialog("提示",
									"你还未点任何菜品!");
						}
						// The update event is posted after every save attempt that reached the
						// record query, whether it succeeded or not.
						EventBus.getDefault().post(new UpdateEvent());
					}
				}
			});

			getbt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showSettingDialog(mContext);
				}
			});

			// After confirmation, resets the current row and deletes its dishes; its order_num
			// stays "0", so the row remains current.
			deletebt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					new AlertDialog.Builder(mContext)
							.setTitle("提示！")
							.setCancelable(false)
							.setMessage("您确定要删除吗？")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface paramDialogInterface,
												int paramInt) {
											// 清空当前单
											ContentValues cv = new ContentValues();
											cv.put("table_id", "");
											cv.put("status", "空闲");
											cv.put("cmht", "");
											cv.put("number", "0");
											cv.put("sno", "0");
											r_10Service.updateTab(cv,
													"order_num=?",
													new String[] { "0" });
											// clear Dish 0
											String recordId = r_10Service
													.queryID("0");
											orderDishService.deleteDish(
													"record_id=?",
													new String[] { recordId });
											// update
											MyDishAdapter adapter = new MyDishAdapter(
													mContext, mTaiuMenuApp,
													null, updateOrder, parentView);
											if(Util.isPad(mContext)){
												mydishList.setRightViewWidth(Util.dp2px(mContext,110) * 3);
											}else{
												mydishList.setRightViewWidth(Util.dp2px(mContext,75) * 3);
											}
											mydishList.setAdapter(adapter);
											comment_edt.setText("");
											table_edt.setText("");
											totaldishText.setText("0");
											totalpriceText.setText("0.00");

											// Clears every menu counter, since the deleted order
											// no longer holds any dishes.
											clearNumber();
											Toast.makeText(mContext, "删除成功！",
													Toast.LENGTH_SHORT).show();
											EventBus.getDefault().post(
													new UpdateEvent());
										}
									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface paramDialogInterface,
												int paramInt) {
											paramDialogInterface.cancel();
										}
									}).show();
				}
			});

			settingbt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(mContext, SettingsActivity.class);
					mContext.startActivity(intent);
				}
			});

			// Full-size, focusable popup centered on the anchor view, so the dialogs raised from
			// it appear on top of it.
			dishWaitPopu = new PopupWindow(popuView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, true);
			dishWaitPopu.setAnimationStyle(R.style.PopupAnimation);
			dishWaitPopu.showAtLocation(parentView, Gravity.CENTER, 0, 0);
			dishWaitPopu.update();
			LogX.i("xuws", "start time 6 = " + getTime());
		}
	}

	/**
	 * Only checks that the list is non-null; the refresh itself reloads the current order from the
	 * database through message 10321.
	 */
	public static void updateListView(ListView dishList) {
		if (dishList != null) {
			updateOrder.sendEmptyMessage(10321);
		}
	}

	/**
	 * Writes the comment field into the current record; comment_edt must already exist, so
	 * openPopupwin has to have run.
	 */
	public static void updateCmnt() {
		final String tmp_cmht = comment_edt.getEditableText().toString();
		String recordId = r_10Service.queryID("0");
		recordId = recordId == null || "".equals(recordId) ? "0" : recordId;
		ContentValues cv = new ContentValues();
		cv.put("cmht", tmp_cmht);
		r_10Service.updateTab(cv, "_id=?", new String[] { recordId });
	}

	/**
	 * Same as updateCmnt but for the table number field.
	 */
	public static void updateTableId() {
		String recordId = r_10Service.queryID("0");
		recordId = recordId == null || "".equals(recordId) ? "0" : recordId;
		ContentValues cv = new ContentValues();
		cv.put("table_id", table_edt.getEditableText().toString());
		r_10Service.updateTab(cv, "_id=?", new String[] { recordId });
	}

	/**
	 * Resets every counter view in the app's cid_view map to "" through ReFlashAsyncTask.
	 */
	private static void clearNumber() {
		Map<String, TextView> cid_view = mTaiuMenuApp.getCid_view();
		if (cid_view != null) {
			Set set = cid_view.entrySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, TextView> entry = (Map.Entry<String, TextView>) it
						.next();
				TextView value = entry.getValue();
				ReFlashAsyncTask.reFlashUI(value, "");
			}
		}
	}

	/**
	 * Plain one-button error dialog; the three-argument overload below is the one that can offer a
	 * retry.
	 */
	private static void showAlertDialog(String title, String content) {
		new AlertDialog.Builder(mContext).setTitle(title).setMessage(content)
				.setIcon(R.drawable.ico_wrong)
				.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 17 after an order send and 10 after a sold-out request; the retry button uses it to choose
	 * which call to repeat.
	 */
	private static int MORE_FLG_UDP = -1;
	/**
	 * UDP reply listener. Each UDP send cancels the previous one, and the handlers close its
	 * socket, interrupt it and null it once a result arrives.
	 */
	private static ReadACKThread readAck;
	/**
	 * Request kind: 4 for an order and 5 for a sold-out request; both handlers branch on it when a
	 * reply comes in.
	 */
	private static int UDP_KIND_FLG = 0;
	/**
	 * Serial number of the latest request; retries pass it back so a resent message keeps the same
	 * SNO.
	 */
	private static int TEM_SNO = 0;

	/**
	 * 发送完整订单信息
	 */
	public static void sendOrderDish(int send_sno, String order_num) {
		String tempMsg = "";
		String protocal = "";

		String commu_ip = MenuSettingsHelper.getServerUrl(mContext);
		int commu_port = MenuSettingsHelper.getServerPort(mContext);

		// 判断是否有网络
		boolean ping = UDPUtil.ping(commu_ip, commu_port);
		// 服务器ip port posid不能为空
		protocal = mTaiuMenuApp.getTsmPadBean().getC_posid();
		int port = 0;
		// A port that cannot be parsed stays 0, and for wifi and posapi this stops the send at the
		// validation step.
		try {
			port = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		if (ping) {
			int tmp_sno = 0;
			String fileName = mTaiuMenuApp.getmDeviceId();
			String fileDir = Environment.getExternalStorageDirectory() + "/.tsmsno_" + fileName + ".sys";
			// The value from preferences is used when the SD-card file cannot be parsed.
			tmp_sno = MenuSettingsHelper.getSNO(mContext);

			// 生成序列号
			if (send_sno == -1) {
				String str = SNOFileUtil.readFileSdcard(fileDir);
				try {
					int tmp_sno_file = DataUtils.parserInt(str);
					tmp_sno = tmp_sno_file;
				} catch (NumberFormatException e) {
					logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
					e.printStackTrace();
				}
				if (tmp_sno >= 24 * 60 * 60) {
					tmp_sno = 0;
				}
			} else {
				tmp_sno = send_sno;
			}
			Record_10Service r_10Service = new Record_10Service(mContext);
			List<WaitTableList> qs = r_10Service.query(
					Record_10OpenHelper.TABLE_COLUMNS, "order_num=?",
					new String[] { order_num });
			String tabid = "";
			String cmht = "";
			String mainId = null;
			int tmp_sys = 0;
			// A serial already stored on the record wins. For example, a stored 57 keeps SNO 57,
			// and the increment below is skipped.
			if (qs != null) {
				mainId = qs.get(0).get_id();
				tabid = qs.get(0).getTable_id();
				cmht = qs.get(0).getCmht();
				qs.get(0).getNumber();
				tmp_sys = qs.get(0).getSno();
				tmp_sno = tmp_sys == 0 ? tmp_sno : tmp_sys;
			}
			String idx = idedt.getEditableText().toString();
			String pwd = passwdedt.getEditableText().toString();
			String num = num_edt.getEditableText().toString();
			String advsetComm = TaiuSettingsHelper.getAdvsetComm(mContext);
			// Transports other than wifi and posapi use the fixed POS value "12345" and port 12345
			// instead of the pad's configured ones, so the check below passes for them.
			if (!"wifi".equals(advsetComm) && !"posapi".equals(advsetComm)) {
				protocal = "12345";
				port = 12345;
			}
			// Each missing field shows a toast and returns before the spinner appears or anything
			// is written.
			if (protocal == null || "".equals(protocal) || port == 0) {
				Toast.makeText(mContext, "后台未分配通讯参数，不能发送！", Toast.LENGTH_LONG).show();
				return;
			}
			if (idx == null || "".equals(idx)) {
				Toast.makeText(mContext, "对不起，员工ID不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (pwd == null || "".equals(pwd)) {
				Toast.makeText(mContext, "对不起，密码不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (num == null || "".equals(num)) {
				Toast.makeText(mContext, "对不起，就餐人数不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (tabid == null || "".equals(tabid)) {
				Toast.makeText(mContext, "台号不能为空！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			showProgressDialog(mContext, "数据发送中，请稍后...");

			MORE_FLG_UDP = 17;

			// 记录尚无序列号时生成新的序列号
			if (tmp_sys == 0) {
				int old_sno = tmp_sno;
				tmp_sno = old_sno + 1;
				MenuSettingsHelper.setSNO(mContext, tmp_sno);
				// 同时写入SD卡中
				SNOFileUtil.writeFileSdcard(fileDir, "" + tmp_sno);
				ContentValues cv = new ContentValues();
				cv.put("sno", tmp_sno);
				r_10Service.updateTab(cv, "_id=?", new String[] { mainId });
			}

			TEM_SNO = tmp_sno;

			// Random number from 0 to 9999, padded into the header by UDPUtil.padLenght.
			int max = (int) (Math.random() * 10000);

			// Each key=value field is wrapped by formatString, and DCDATA carries the
			// tab-separated dish table from prepareStr.
			tempMsg = "ADDDESC:" + formatString("CL=" + idx)
					+ formatString("PWD=" + pwd) + formatString("TB=" + tabid)
					+ formatString("CMHT=" + cmht) + formatString("NUM=" + num)
					+ formatString("POS=" + protocal) + formatString("RR=1")
					+ formatString("UID=" + mTaiuMenuApp.getmDeviceId())
					+ formatString("SNO=" + Util.formatTime(tmp_sno))
					+ formatString("IMEI=" + AskCMDDAO.getTelphoneIMEI(mContext))
					+ formatString("VERCODE=" + AskCMDDAO.getVersionCode((Activity) mContext))
					+ formatString("VERNAME=" + AskCMDDAO.getVersion((Activity) mContext,false))
					+ formatString("DCDATA=" + prepareStr(mainId));

			// The length counts encoded bytes, not characters, so non-ASCII text such as dish
			// names adds more than one byte per character.
			int newLenght = tempMsg
					.getBytes().length;
			// The header is built from the leading marker, the random number, a padded zero,
			// twelve zeros and the body length; it goes only to the UDP path, while the other
			// transports get the body alone.
			String cmd = UDPUtil.decode("04") + UDPUtil.padLenght(max)
					+ UDPUtil.padLenght(0) + "000000000000"
					+ UDPUtil.padLenght(newLenght) + tempMsg;
			// Recorded before sending so the 911 branch knows which record to clear.
			send_udp_id = mainId;
			// 日志中不输出密码
			Log.e("UDP_MSG", cmd.replace(formatString("PWD=" + pwd),
					formatString("PWD=***")));
			// 433M, ZIME and posapi report back to myMessageHandler on their own, so the spinner
			// is closed at once.
			if ("433M".equals(advsetComm)) {
				closeProgressDialog();
				UDP_KIND_FLG = 4;
				Send433M.sendTaiuMessage(mContext, tempMsg,
						Util.formatTime(tmp_sno), myMessageHandler);
			}else if("ZIME".equals(advsetComm)){
				closeProgressDialog();
				UDP_KIND_FLG = 4;
				Zimi433MUtil.sendZimiMessage(mContext, tempMsg,
						Util.formatTime(tmp_sno), myMessageHandler);
			} else if ("posapi".equals(advsetComm)) {
				closeProgressDialog();
				UDP_KIND_FLG = 4;
				AskCMDDAO.excuteAskCMD(mContext, myMessageHandler,"ORDER", tempMsg);
			} else {
				// Any earlier listener is cancelled first; the new one is set up to report to
				// myMessageHandler before the packet goes out.
				if (readAck != null) {
					readAck.cancel();
					readAck = null;
				}
				if (readAck == null) {
					readAck = new ReadACKThread();
					readAck.setMyMessageHandler(myMessageHandler);
					readAck.setCommu_ip(commu_ip);
					readAck.setPort(port);
					UDP_KIND_FLG = 4;
					String status = UDPUtil.sendUDP(commu_ip, port, cmd,
							3000, 43014);

					// Status "1" starts listening for the reply. Every other status goes through
					// 912 and a retry dialog.
					if (status.equals("1")) {
						if (waitingDialog != null) {
							waitingDialog.setMessage("等待处理结果，请稍后...");
						}
						readAck.start();
					} else if (status.equals("3")) {
						myMessageHandler.sendEmptyMessage(912);
						showAlertDialog(0, "警  告！",
								"发送失败，请检查网络！");
					} else if (status.equals("4")) {
						myMessageHandler.sendEmptyMessage(912);
						showAlertDialog(0, "警  告！",
								"发送失败，请检查网络！");
					} else if (status.equals("5")) {
						myMessageHandler.sendEmptyMessage(912);
						showAlertDialog(0, "警  告！",
								"发送失败，请检查网络！");
					} else {
						myMessageHandler.sendEmptyMessage(912);
						showAlertDialog(0, "警  告！",
								"发送失败，请检查网络！");
					}
				}
			}
		} else {
			showAlertDialog(1, null, "网络不通，请到有信号地方重试!");
		}

	}

	/**
	 * Receives results of order sends from every transport, plus the 55051 send trigger posted by
	 * the send button.
	 */
	private static Handler myMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// RT and ERR are read from whichever transport delivered the reply; for the UDP path
			// the listener is torn down afterwards.
			case ConstantCode.ACK_SUCCESS: {
				// 收到应答
				LoggerFactory.getLogger().debug("接受ack成功！");
				String advsetComm = TaiuSettingsHelper.getAdvsetComm(mContext);
				String ACKStrRt = "";
				String ACKStrErr = "";
				if ("433M".equals(advsetComm)) {
					ACKStrRt = Send433M.getStringMsg("RT=");
					if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
						// The TB value is requested only for kinds other than 5 and 6, and the
						// result is not used.
						Send433M.getStringMsg("TB=");
					}
					ACKStrErr = Send433M.getStringMsg("ERR=");
				} else if("ZIME".equals(advsetComm)){
					ACKStrRt = Zimi433MUtil.getStringMsg("RT=");
					if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
						Zimi433MUtil.getStringMsg("TB=");
					}
					ACKStrErr = Zimi433MUtil.getStringMsg("ERR=");
				} else {
					if (readAck != null) {
						if (readAck.getSocket() != null) {
							readAck.getSocket().close();
						}

						ACKStrRt = readAck.getStringMsg("RT=");
						if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
							readAck.getStringMsg("TB=");
						}
						ACKStrErr = readAck.getStringMsg("ERR=");
						readAck.interrupt();
						readAck = null;
					}
				}
				// For an order, RT "1" routes ERR to 911, which clears the sent order; any other
				// RT routes it to 912. An info dialog showing ERR comes first in both cases.
				if ("1".equals(ACKStrRt) && UDP_KIND_FLG == 4) {
					showAlertDialog(1, null, ACKStrErr);
					// updated data
					Message msgx = myMessageHandler.obtainMessage();
					msgx.obj = ACKStrErr;
					msgx.what = 911;
					myMessageHandler.sendMessage(msgx);

				} else if (!"1".equals(ACKStrRt) && UDP_KIND_FLG == 4) {
					showAlertDialog(1, null, ACKStrErr);
					Message msgx = myMessageHandler.obtainMessage();
					msgx.obj = ACKStrErr;
					msgx.what = 912;
					myMessageHandler.sendMessage(msgx);
				}

				// Kinds 0 and 1 only display the ERR text.
				if (UDP_KIND_FLG == 0 || UDP_KIND_FLG == 1) {
					showAlertDialog(1, null, ACKStrErr);
				}
				EventBus.getDefault().post(new UpdateEvent());
				break;
			}
			// Failure path: closes the spinner, marks SendMainId in LOCK_FLG and passes msg.obj to
			// Util.excuteGuQing. msg.obj is null when the message came from sendEmptyMessage.
			case 912:
				closeProgressDialog();
				if (LOCK_FLG == null) {
					LOCK_FLG = new HashMap<String, Boolean>();
				}
				if (!LOCK_FLG.containsKey(SendMainId)) {
					LOCK_FLG.put(SendMainId, true);
				}
				Util.excuteGuQing((String) msg.obj, mTaiuMenuApp, mContext);

				EventBus.getDefault().post(new UpdateEvent());
				break;
			// Success path: resets the sent record and deletes its dishes, empties the popup,
			// clears the counters of the serialized dishes, passes the ERR text to
			// Util.excuteGuQing, and closes the popup.
			case 911: {
				// 发送成功：清空已发送的单
				Record_10Service r_10Service = new Record_10Service(mContext);
				ContentValues cv = new ContentValues();
				cv.put("table_id", "");
				cv.put("number", "0");
				cv.put("cmht", "");
				cv.put("status", "空闲");
				cv.put("sno", "0");
				r_10Service.updateTab(cv, "_id=?",
						new String[] { send_udp_id });
				// 删除dish
				orderDishService.deleteDish("record_id=?",
						new String[] { send_udp_id });
				// 更新界面动态
				table_edt.setText("");
				comment_edt.setText("");
				totaldishText.setText("0");
				totalpriceText.setText("0.00");
				MyDishAdapter adapter = new MyDishAdapter(mContext,
						mTaiuMenuApp, null, updateOrder, parentView);
				adapter.setmListView(mydishList);
				if(Util.isPad(mContext)){
					mydishList.setRightViewWidth(Util.dp2px(mContext,110) * 3);
				}else{
					mydishList.setRightViewWidth(Util.dp2px(mContext,75) * 3);
				}
				mydishList.setAdapter(adapter);
				Map<String, TextView> cid_view = mTaiuMenuApp.getCid_view();
				if (mListOrderDish != null) {
					for (OrderDish orderDish : mListOrderDish) {
						if (cid_view != null) {
							TextView text = cid_view.get(orderDish
									.getDish_id());
							if (text != null) {
								ReFlashAsyncTask.reFlashUI(text, "");
							}
						}
					}
				}

				Util.excuteGuQing((String) msg.obj, mTaiuMenuApp, mContext);

				if (dishWaitPopu != null) {
					dishWaitPopu.dismiss();
					dishWaitPopu = null;
				}

				EventBus.getDefault().post(new UpdateEvent());
				break;
			}
			// The request went out but no reply came back; the listener is cleaned up and, for an
			// order, the failure path also runs before the retry dialog.
			case ConstantCode.ACK_FAILT:
				// 出错，未回
				LoggerFactory.getLogger().debug("接受ACK接受数据失败！");
				if (readAck != null) {
					if (readAck.getSocket() != null) {
						readAck.getSocket().close();
					}
					readAck.interrupt();
					readAck = null;
				}
				if (UDP_KIND_FLG == 4) {
					myMessageHandler.sendEmptyMessage(912);
				}
				showAlertDialog(0, "警  告！", "数据已发送，未接收到处理结果...");
				EventBus.getDefault().post(new UpdateEvent());
				break;
			// 433M/ZIME send failure; an order also goes through the failure path before the retry
			// dialog appears.
			case ConstantCode.F_443M_BACK:// 433M/ZIME发送失败
				if (UDP_KIND_FLG == 4) {
					myMessageHandler.sendEmptyMessage(912);
				}
				showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
				break;
			case ConstantCode.ACK_DATA_FAILT:
				LoggerFactory.getLogger().debug("接受ack失败！");
				// Acts only while a UDP listener exists; otherwise just the update event is
				// posted.
				if (readAck != null) {
					if (readAck.getSocket() != null) {
						readAck.getSocket().close();
					}
					if (UDP_KIND_FLG == 4) {
						myMessageHandler.sendEmptyMessage(912);
					}
					showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
					readAck.interrupt();
					readAck = null;
				}
				EventBus.getDefault().post(new UpdateEvent());
				break;
			// msg.obj is the order_num to send ("0" from the send button), and -1 asks for a fresh
			// serial.
			case 55051:
				// 执行上面的方法发送数据
				SendMainId = (String) msg.obj;
				Toast.makeText(mContext, SendMainId + "号菜单发送中...",
						Toast.LENGTH_SHORT).show();
				sendOrderDish(-1, SendMainId);
				break;
			// posapi replies use the same RT rule as ACK_SUCCESS. For kind 5 with RT "1", 50501
			// shows the list already held by the app, and the ERR text placed in obj is not read
			// there.
			case ConstantCode.POSAPI_SUCCESS: {
				PosapiBean bean = (PosapiBean) msg.obj;
				if (bean != null) {
					if ("1".equals(bean.getRt()) && UDP_KIND_FLG == 4) {
						showAlertDialog(1, null,
								bean.getErr());
						// updated data
						Message msgx = myMessageHandler.obtainMessage();
						msgx.obj = bean.getErr();
						msgx.what = 911;
						myMessageHandler.sendMessage(msgx);

					} else if (!"1".equals(bean.getRt()) && UDP_KIND_FLG == 4) {
						showAlertDialog(1, null,
								bean.getErr());
						Message msgx = myMessageHandler.obtainMessage();
						msgx.obj = bean.getErr();
						msgx.what = 912;
						myMessageHandler.sendMessage(msgx);
					} else if ("1".equals(bean.getRt()) && UDP_KIND_FLG == 5) {
						Message obtainMessage = guQingHandler.obtainMessage();
						obtainMessage.obj = bean.getErr();
						obtainMessage.what = 50501;
						guQingHandler.sendMessage(obtainMessage);
						// 显示沽清单
						showAlertDialog(1, null,
								bean.getErr());
					} else {
						showAlertDialog(1, null,
								bean.getErr());
					}
				} else {
					ToastUtil.showToast(mContext, "数据加载异常.重新获取.");
				}
				EventBus.getDefault().post(new UpdateEvent());
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	// 转换字符串
	public static String prepareStr(String mainId) {
		OrderDishService orderDishService = new OrderDishService(mContext);
		StringBuilder sb = new StringBuilder();
		sb.append("c_id");
		sb.append("\t");
		sb.append("c_desc");
		sb.append("\t");
		sb.append("f_quant");
		sb.append("\t");
		sb.append("f_price");
		sb.append("\t");
		sb.append("f_priceadd");
		sb.append("\t");
		sb.append("c_comment");
		sb.append("\t");
		sb.append("i_std");
		sb.append("\t");
		sb.append("c_add");
		sb.append("\t");
		sb.append("c_givecomment");
		sb.append("\r\n");
		List<OrderDish> orderDishList = orderDishService.queryDish(
				"record_id=?", new String[] { mainId });
		if (orderDishList != null) {
			mListOrderDish = orderDishList;
			for (OrderDish orderDish : orderDishList) {
				sb.append(orderDish.getDish_id());
				sb.append("\t");
				String dish_name = orderDish.getDish_name();
				String dish_name_xx = "";
				if (dish_name != null) {
					try {
						// Re-decodes the name's default-charset bytes as UTF-8; a null name is
						// sent as an empty string.
						dish_name_xx = new String(dish_name.getBytes(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						dish_name_xx = orderDish.getDish_name();
						e.printStackTrace();
					}
				}
				sb.append(dish_name_xx);
				sb.append("\t");
				sb.append(orderDish.getDish_num() + "");
				sb.append("\t");
				// The price column is base plus extra, e.g. 10 + 1.5 gives "11.50", followed by
				// the extra alone, "1.50".
				sb.append(fnum.format(orderDish.getF_price() + orderDish.getDish_add_price()));
				sb.append("\t");
				sb.append(fnum.format(orderDish.getDish_add_price()));
				sb.append("\t");
				String dish_comment = orderDish.getDish_comment();
				String dish_comment_xx = "";
				if (dish_comment != null) {
					try {
						dish_comment_xx = new String(dish_comment.getBytes(),
								"UTF-8");
					} catch (UnsupportedEncodingException e) {
						dish_comment_xx = orderDish.getDish_comment();
						e.printStackTrace();
					}
				}
				String dish_cook = orderDish.getDish_cook();
				String dish_cook_xx = "";
				if (dish_cook != null) {
					try {
						dish_cook_xx = new String(dish_cook.getBytes(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						dish_cook_xx = orderDish.getDish_cook();
						e.printStackTrace();
					}
				}
				// The text "null" counts as empty, as a real null does.
				if (dish_comment_xx == null
						|| "null".equals(dish_comment_xx)) {
					dish_comment_xx = "";
				}
				if (dish_cook_xx == null || "null".equals(dish_cook_xx)) {
					dish_cook_xx = "";
				}
				// Comment and cook text are joined with a comma only when both are non-empty:
				// "less salt" and "spicy" give "less salt,spicy", while "" and "spicy" give
				// "spicy".
				sb.append((dish_comment_xx + ("".equals(dish_comment_xx)
						|| ("".equals(dish_cook_xx)) ? "" : ",")
						+ dish_cook_xx));
				sb.append("\t");
				sb.append(orderDish.getDish_std());
				sb.append("\t");
				String dish_cata_add = orderDish.getDish_cata_add();
				String dish_cata_add_xx = "";
				if (dish_cata_add != null) {
					try {
						dish_cata_add_xx = new String(
								dish_cata_add.getBytes(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						dish_cata_add_xx = orderDish.getDish_cata_add();
						e.printStackTrace();
					}
				}
				if (dish_cata_add_xx == null || "null".equals(dish_cata_add_xx)) {
					dish_cata_add_xx = "";
				}
				sb.append(dish_cata_add_xx);
				sb.append("\t");
				String dish_givecomment = orderDish.getDish_givecomment();
				String dish_givecomment_xx = "";
				if (dish_givecomment != null) {
					try {
						dish_givecomment_xx = new String(
								dish_givecomment.getBytes(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						dish_givecomment_xx = orderDish.getDish_givecomment();
						e.printStackTrace();
					}
				}
				if (dish_givecomment_xx == null
						|| "null".equals(dish_givecomment_xx)) {
					dish_givecomment_xx = "";
				}
				sb.append(dish_givecomment_xx);
				sb.append("\r\n");
			}
		}
		String result = sb.toString();
		return result;
	}

	/**
	 * Wraps one field between the delimiters from UDPUtil.decode("02") and decode("03").
	 */
	public static String formatString(String msg) {
		return UDPUtil.decode("02") + msg + UDPUtil.decode("03");
	}

	/**
	 * While a spinner is already showing nothing changes, including its message.
	 */
	public static void showProgressDialog(Context context, String msg) {
		if (waitingDialog == null || !waitingDialog.isShowing()) {
			waitingDialog = new ProgressDialog(context);
			waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitingDialog.setMessage(msg);
			waitingDialog.setIndeterminate(false);
			waitingDialog.show();
		}
	}

	/**
	 * Nulls the field only after dismissing a showing dialog; with no context set it returns at
	 * once.
	 */
	public static void closeProgressDialog() {
		if (mContext == null)
			return;
		if (waitingDialog == null)
			return;
		if (waitingDialog.isShowing()) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	/**
	 * iconType 1 gives an info dialog with OK. Any other value gives a non-cancelable dialog that
	 * asks about resending, with retry and give-up buttons. The spinner is closed first in both
	 * cases.
	 */
	private static void showAlertDialog(int iconType, String title,
			String content) {
		int icon = 0;
		if (iconType == 1) {
			icon = R.drawable.icon_tishi;
		} else {
			icon = R.drawable.ico_wrong;
		}
		if (title == null) {
			title = "提  示！";
		}
		closeProgressDialog();
		if (iconType == 1) {
			new AlertDialog.Builder(mContext).setTitle(title).setMessage(content)
					.setIcon(icon)
					.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					}).show();
		} else {
			Dialog alertDia = new AlertDialog.Builder(mContext)
					.setTitle(title)
					.setMessage(content + "是否重新发送。")
					.setIcon(icon)
					.setCancelable(false)
					.setPositiveButton("重  试",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									// Retry uses the stored TEM_SNO rather than -1, so no new
									// serial is generated and the server sees the same SNO again.
									if (MORE_FLG_UDP == 17) {
										sendOrderDish(TEM_SNO, SendMainId);
									} else if (MORE_FLG_UDP == 10) {
										guQing(TEM_SNO);
									}
								}
							})
					.setNegativeButton("放  弃",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
			alertDia.setCanceledOnTouchOutside(false);
			alertDia.show();
		}
	}

	/**
	 * Lists every order record so a parked order can be recalled into the current slot.
	 */
	public static void showSettingDialog(final Context context) {
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new Dialog(context, R.style.NewDialog);
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewGroup popuView = (ViewGroup) layoutInflater.inflate(
					R.layout.w0_wait_list_item_layout, null);

			ListView mainList = (ListView) popuView
					.findViewById(R.id.w0_mydish_itme_listview);

			ImageButton closeBtn = (ImageButton) popuView
					.findViewById(R.id.w0_mydish_itme_close);

			closeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
				}
			});

			final List<WaitTableList> waitTableDishList = r_10Service.query(
					columns, null, null);

			WaitListItemSelectAdapter wa = new WaitListItemSelectAdapter(
					context, waitTableDishList);
			mainList.setAdapter(wa);

			mainList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					WaitTableList wtl = null;
					wtl = waitTableDishList.get(arg2);
					if (wtl != null) {
						String nums = wtl.getNumber();
						// Records with number "0" hold no dishes and cannot be recalled.
						if ("0".equals(nums)) {
							new android.app.AlertDialog.Builder(mContext)
									.setTitle("提示！")
									.setCancelable(false)
									.setMessage("对不起,该记录无任何菜品！")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface paramDialogInterface,
														int paramInt) {
													paramDialogInterface
															.cancel();
												}
											}).show();
							return;
						}

						// Recall is allowed only when the first listed record's number is empty,
						// "null" or "0"; otherwise the user is told to save the current order
						// first.
						String order_num_y = waitTableDishList.get(0)
								.getNumber();
						String order_num = waitTableDishList.get(arg2)
								.getOrder_num();// 选择的order_num
						String number = waitTableDishList.get(arg2).getNumber();
						if (order_num_y == null || "".equals(order_num_y)
								|| "null".equals(order_num_y)
								|| "0".equals(order_num_y)) {
							if (number == null || "".equals(number)
									|| "null".equals(number) || "0".equals(number)) {
								MyOrderedWindow.showAlertDialog("提示", "本条记录中还没有点任何菜！");
							} else {
								// Swap: the tapped record becomes order_num 0, and the old current
								// row receives the tapped list position as its order_num with its
								// fields cleared.
								String mainId = r_10Service.queryID(order_num);// 已存单的id
								String re_mainId = r_10Service.queryID("0");// 空闲的id
								// 将order_num归0
								ContentValues cv = new ContentValues();
								cv.put("order_num", 0);
								cv.put("status", "点餐中");
								r_10Service.updateTab(cv, "_id=?",
										new String[] { mainId });
								// 将order_num归arg2跟0交换,,0状态置空，不动点
								ContentValues cv2 = new ContentValues();
								cv2.put("order_num", arg2);
								cv2.put("table_id", "");
								cv2.put("cmht", "");
								cv2.put("number", "0");
								cv2.put("status", "空闲");
								r_10Service.updateTab(cv2, "_id=?",
										new String[] { re_mainId });

								// 界面改变
								table_edt.setText(waitTableDishList.get(arg2)
										.getTable_id());
								comment_edt.setText(waitTableDishList.get(arg2)
										.getCmht());
								// orderDish 更改
								List<OrderDish> orderDishList = orderDishService
										.queryDish("record_id=?",
												new String[] { mainId });
								// mydishList
								MyDishAdapter adapter = new MyDishAdapter(
										mContext, mTaiuMenuApp,
										orderDishList, updateOrder, parentView);
								adapter.setmListView(mydishList);
								if(Util.isPad(mContext)){
									mydishList.setRightViewWidth(Util.dp2px(mContext,110) * 3);
								}else{
									mydishList.setRightViewWidth(Util.dp2px(mContext,75) * 3);
								}
								mydishList.setAdapter(adapter);
								// Totals use the same quantity and price rule as the dish tab.
								if (orderDishList != null) {
									double totaldish = 0;
									double totalprice = 0;
									for (OrderDish orderDish : orderDishList) {
										totaldish += orderDish.getDish_num();
										totalprice += orderDish.getDish_num()
												* (orderDish
														.getDish_add_price() + orderDish
														.getF_price());

									}
									totaldishText
											.setText(DataUtils.formatPrice2(totaldish));
									totalpriceText.setText(DataUtils.formatPrice2(totalprice));
								}

								// 按取出的单刷新菜品数量显示
								Map<String, TextView> cid_view = mTaiuMenuApp
										.getCid_view();
								if (orderDishList != null) {
									for (OrderDish dish : orderDishList) {
										if (cid_view != null) {
											TextView text = cid_view.get(dish
													.getDish_id());
											if (text != null) {
												ReFlashAsyncTask.reFlashUI(text,
														orderDishService.queryAllDishNumber(dish.getDish_id()));
											}
										}
									}
								}

								EventBus.getDefault().post(new UpdateEvent());
								mDialog.dismiss();
								mDialog = null;
							}
						} else {
							MyOrderedWindow.showAlertDialog("提示", "当前菜谱有内容，请先存单后再取单~");
							return;
						}
					}
				}
			});
			mDialog.getWindow().setContentView(popuView);
			mDialog.show();
		}

	}

	// 向服务器请求沽清菜品列表
	private static void guQing(int send_sno) {
		LogX.i("xuws", "guQing 1");
		String tempMsg = "";
		String protocal = "";
		String commu_ip = MenuSettingsHelper.getServerUrl(mContext);
		int commu_port = MenuSettingsHelper.getServerPort(mContext);
		// 判断是否有网络
		boolean ping = UDPUtil.ping(commu_ip, commu_port);
		// 服务器ip port posid不能为空
		protocal = mTaiuMenuApp.getTsmPadBean().getC_posid();
		int port = 0;
		try {
			port = Integer.parseInt(mTaiuMenuApp.getTsmPadBean().getI_comport());
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}
		int tmp_sno = 0;
		String fileName = mTaiuMenuApp.getmDeviceId();
		String fileDir = Environment.getExternalStorageDirectory()
				+ "/.tsmsno_" + fileName + ".sys";
		// 生成序列号
		if (send_sno == -1) {
			String str = SNOFileUtil.readFileSdcard(fileDir);
			try {
				int tmp_sno_file = DataUtils.parserInt(str);
				tmp_sno = tmp_sno_file;
			} catch (NumberFormatException e) {
				logger.debug("读取tsmsno.sys文件转换值异常,启用sharepre中SNO" + e);
				e.printStackTrace();
			}
			if (tmp_sno >= 24 * 60 * 60) {
				tmp_sno = 0;
			}
		} else {
			tmp_sno = send_sno;
		}
		String advsetComm = TaiuSettingsHelper.getAdvsetComm(mContext);
		if (ping) {
			// Same fixed POS and port for transports other than wifi and posapi as in
			// sendOrderDish.
			if (!"wifi".equals(advsetComm) && !"posapi".equals(advsetComm)) {
				protocal = "12345";
				port = 12345;
			}

			if (protocal == null || "".equals(protocal) || port == 0) {
				showAlertDialog(1, null, "后台未分配通讯参数，不能发送！");
				return;
			}

			LogX.d("xuws","=========== 1");
			// Shows the in-tab progress bar and hides the list until a reply arrives.
			guqing_ProgressBar_layout.setVisibility(View.VISIBLE);
			guqing_list.setVisibility(View.GONE);

			showProgressDialog(mContext, "数据发送中，请稍后...");

			MORE_FLG_UDP = 10;

			System.out.println("TEM_SNO = " + TEM_SNO);
			// 生成新的序列号
			if (send_sno == -1) {
				int old_sno = tmp_sno;
				tmp_sno = old_sno + 1;
				// 同时写入SD卡中
				SNOFileUtil.writeFileSdcard(fileDir, "" + tmp_sno);
			}
			TEM_SNO = tmp_sno;
			int max = (int) (Math.random() * 10000);

			// The CATAEND body carries an empty KEY, the POS id, the serial and RR=1.
			tempMsg = "CATAEND:" + formatString("KEY=")
					+ formatString("POS=" + protocal)
					+ formatString("SNO=" + Util.formatTime(tmp_sno))
					+ formatString("RR=1");

			int newLenght = tempMsg
					.getBytes().length;
			String cmd = UDPUtil.decode("04") + UDPUtil.padLenght(max)
					+ UDPUtil.padLenght(0) + "000000000000"
					+ UDPUtil.padLenght(newLenght) + tempMsg;
			Log.e("UDP_MSG", cmd);
			// 433M and ZIME replies go to guQingHandler, while the posapi reply goes to
			// myMessageHandler, whose kind-5 branch forwards to 50501.
			if ("433M".equals(advsetComm)) {
				closeProgressDialog();
				UDP_KIND_FLG = 5;
				Send433M.sendTaiuMessage(mContext, tempMsg,
						Util.formatTime(tmp_sno), guQingHandler);
			}else if("ZIME".equals(advsetComm)){
				closeProgressDialog();
				UDP_KIND_FLG = 5;
				Zimi433MUtil.sendZimiMessage(mContext, tempMsg,
						Util.formatTime(tmp_sno), guQingHandler);
			} else if ("posapi".equals(advsetComm)) {
				closeProgressDialog();
				UDP_KIND_FLG = 5;
				AskCMDDAO.excuteAskCMD(mContext, myMessageHandler, "ORDER",
						tempMsg);
			} else {
				// Same listener setup as sendOrderDish, except that replies go to guQingHandler.
				if (readAck != null) {
					readAck.cancel();
					readAck = null;
				}
				LogX.d("xuws","=========== 2");
				if (readAck == null) {
					readAck = new ReadACKThread();
					readAck.setMyMessageHandler(guQingHandler);
					readAck.setCommu_ip(commu_ip);
					readAck.setPort(port);
					UDP_KIND_FLG = 5;
					String status = UDPUtil.sendUDP(commu_ip, port, cmd,
							3000, 43014);

					if (status.equals("1")) {
						if (waitingDialog != null) {
							waitingDialog.setMessage("等待处理结果，请稍后...");
						}
						readAck.start();
					} else if (status.equals("3")) {
						guqing_ProgressBar_layout.setVisibility(View.GONE);
						showAlertDialog(0, "警  告！",
								"发送失败，请检查网络！");
					} else if (status.equals("4")) {
						guqing_ProgressBar_layout.setVisibility(View.GONE);
						showAlertDialog(0, "警  告！",
								"发送失败，请检查网络！");
					} else if (status.equals("5")) {
						guqing_ProgressBar_layout.setVisibility(View.GONE);
						showAlertDialog(0, "警  告！",
								"发送失败，请检查网络！");
					} else {
						guqing_ProgressBar_layout.setVisibility(View.GONE);
						showAlertDialog(0, "警  告！",
								"发送失败，请检查网络！");
					}
				} else {
					guqing_ProgressBar_layout.setVisibility(View.GONE);
					showAlertDialog(0, "警  告！",
							"发送失败，请检查网络！");
				}
			}
		} else {
			showAlertDialog(1, null,"网络不通，请到有信号地方重试!");
		}

	}

	// 显示沽清列表
	private static void showGuQing() {
		closeProgressDialog();
		List<Tsm_cataend_row> list = mTaiuMenuApp.getListGuQing();

		guqing_ProgressBar_layout.setVisibility(View.GONE);
		guqing_list.setVisibility(View.VISIBLE);

		CateEndAdapter adapter = new CateEndAdapter(mContext, list);
		guqing_list.setAdapter(adapter);
		// 沽清存储至数据库
		saveGuQing(list);
		// excute
		excuteCateEnd(list);
	}

	/**
	 * Receives sold-out replies and download results and updates the sold-out tab.
	 */
	private static Handler guQingHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantCode.ACK_SUCCESS: {
				// 收到应答
				logger.debug("接受ack成功！");
				String advsetComm = TaiuSettingsHelper.getAdvsetComm(mContext);
				String ACKStrRt = "";
				String receiveStr = "";
				if ("433M".equals(advsetComm)) {
					ACKStrRt = Send433M.getStringMsg("RT=");
					if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
						Send433M.getStringMsg("TB=");
					}
					receiveStr = Send433M.getStringMsg("ERR=");
				} else if("ZIME".equals(advsetComm)){
					ACKStrRt = Zimi433MUtil.getStringMsg("RT=");
					if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
						Zimi433MUtil.getStringMsg("TB=");
					}
					receiveStr = Zimi433MUtil.getStringMsg("ERR=");
				} else {
					if (readAck != null) {
						if (readAck.getSocket() != null) {
							readAck.getSocket().close();
						}

						ACKStrRt = readAck.getStringMsg("RT=");
						if (UDP_KIND_FLG != 5 && UDP_KIND_FLG != 6) {
							readAck.getStringMsg("TB=");
						}
						receiveStr = readAck.getStringMsg("ERR=");
						readAck.interrupt();
						readAck = null;
					}
				}
				// A non-numeric RT leaves dfcode 0.
				int dfcode = 0;
				try {
					dfcode = DataUtils.parserInt(ACKStrRt);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (dfcode == 1 && UDP_KIND_FLG == 4) {
					showAlertDialog(1, null, receiveStr);
					guQingHandler.sendEmptyMessage(911);

				} else if (dfcode != 1 && UDP_KIND_FLG == 4) {
					showAlertDialog(1, null, receiveStr);
					guQingHandler.sendEmptyMessage(912);

				}

				if (UDP_KIND_FLG == 0 || UDP_KIND_FLG == 1) {
					showAlertDialog(1, null, receiveStr);
				} else if (UDP_KIND_FLG == 5) {
					if ("1".equals(ACKStrRt)) {
						if ("433M".equals(advsetComm)) {
							List<Tsm_cataend_row> modelCateEnd = StringTool
									.modelCateEnd(Send433M.getResultMsg());
							mTaiuMenuApp.setListGuQing(modelCateEnd);
							guQingHandler.sendEmptyMessage(GUQING_SUC);
						} else if ("ZIME".equals(advsetComm)) {
							List<Tsm_cataend_row> modelCateEnd = StringTool
									.modelCateEnd(Zimi433MUtil.getResultMsg());
							mTaiuMenuApp.setListGuQing(modelCateEnd);
							guQingHandler.sendEmptyMessage(GUQING_SUC);
						} else {
							GuQingRequest gq = new GuQingRequest(guQingHandler,
									"http://"
											+ MenuSettingsHelper
													.getServerUrl(mContext)
											+ ":"
											+ MenuSettingsHelper
													.getServerPort(mContext)
											+ "/tsm" + receiveStr);

							// 发起获取沽清请求
							gq.sendHttpRequest();
						}
					} else {
						LogX.d("xuws","=========== 5");
						guqing_ProgressBar_layout.setVisibility(View.GONE);
						guqing_list.setVisibility(View.GONE);
						showAlertDialog(1, null, receiveStr);
					}
				}
				break;
			}
			case ConstantCode.ACK_DATA_FAILT:
				logger.debug("接受ack失败！");
				if (readAck != null) {
					if (readAck.getSocket() != null) {
						readAck.getSocket().close();
					}
					if (UDP_KIND_FLG == 5) {
						guqing_ProgressBar_layout.setVisibility(View.GONE);
						guqing_list.setVisibility(View.GONE);
					}
					showAlertDialog(0, "警  告！", "接收数据失败，网络故障!");
					readAck.interrupt();
					readAck = null;
				}
				break;
			case ConstantCode.ACK_FAILT:
				logger.debug("接受ACK接受数据失败！");
				if (readAck != null) {
					if (readAck.getSocket() != null) {
						readAck.getSocket().close();
					}
					readAck.interrupt();
					readAck = null;
				}
				if (UDP_KIND_FLG == 5) {
					LogX.d("xuws","=========== 6");
					guqing_ProgressBar_layout.setVisibility(View.GONE);
					guqing_list.setVisibility(View.GONE);
				}
				showAlertDialog(0, "警  告！", "数据已发送，未接收到处理结果...");
				break;
			// Closes the ProgressDialogUtil spinner, which is separate from waitingDialog, and
			// hides the sold-out list.
			case ConstantCode.PARSER_ERR:
				ProgressDialogUtil.close();
				LogX.d("xuws","=========== 3");
				guqing_ProgressBar_layout.setVisibility(View.GONE);
				guqing_list.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "下载沽清记录超时，请检查网络！");
				LogX.e("TSM_MENU", "Get a Parsing Error Identification.");
				break;
			case ConstantCode.NETWORK_ERROR_ID:
				ProgressDialogUtil.close();
				LogX.d("xuws","=========== 4");
				guqing_ProgressBar_layout.setVisibility(View.GONE);
				guqing_list.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "下载沽清记录超时，请检查网络！");
				LogX.e("TSM_MENU", "Get a Network Error Notification.");
				break;
			case ConstantCode.POSAPI_SUCCESS: {
				PosapiBean bean = (PosapiBean) msg.obj;
				if (bean != null) {
					if ("1".equals(bean.getRt())) {
						System.out.println(bean.getErr());
					}
					showAlertDialog(1, null, bean.getErr());
				} else {
					ToastUtil.showToast(mContext, "数据加载异常.重新获取.");
				}
				break;
			}
			// A null list is ignored, so the progress bar stays visible.
			case ConstantCode.GET_GUQING_SUCCESSED: {
				// 沽清列表下载完成
				List<Tsm_cataend_row> list = (ArrayList<Tsm_cataend_row>) msg.obj;
				if (list != null) {
					LogX.v("TSM_MENU", "" + list.size());
					mTaiuMenuApp.setListGuQing(list);
					showGuQing();
				}
				break;
			}
			case GUQING_DEFAIL:
				LogX.d("xuws","=========== 7");
				guqing_ProgressBar_layout.setVisibility(View.GONE);
				guqing_list.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "下载沽清记录超时，请检查网络！");
				break;
			case GUQING_ERR:
				LogX.d("xuws","=========== 8");
				guqing_ProgressBar_layout.setVisibility(View.GONE);
				guqing_list.setVisibility(View.GONE);
				showAlertDialog(0, "警  告！", "解析沽清记录出错，请检查结点格式！");
				break;
			case GUQING_SUC:
				showGuQing();
				break;
			// Shows the list held by the app without saving it again; queryCateEnd posts this
			// after loading from the database.
			case 50501: {
				// 显示数据库中的沽清列表
				List<Tsm_cataend_row> listGuQing = mTaiuMenuApp.getListGuQing();

				guqing_ProgressBar_layout.setVisibility(View.GONE);
				guqing_list.setVisibility(View.VISIBLE);

				CateEndAdapter adapter = new CateEndAdapter(mContext,
						listGuQing);
				guqing_list.setAdapter(adapter);
				LogX.d("xuws", "what = 50501");
				LogX.d("xuws","=========== 9");
				break;
			}
			case 50506:
				ToastUtil.showToast(mContext, "查询沽清菜品成功...");
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Sold-out list and its progress bar; both are set in openPopupwin and used by guQing and
	 * guQingHandler.
	 */
	private static ListView guqing_list;
	private static LinearLayout guqing_ProgressBar_layout;

	// 异步保存沽清列表到数据库
	private static void saveGuQing(final List<Tsm_cataend_row> listGuQing) {
		cateEndSQLService.dropTable();
		new Thread() {
			@Override
			public void run() {
				if (listGuQing != null) {
					for (Tsm_cataend_row tsm_cataend_row : listGuQing) {
						ContentValues cv = new ContentValues();
						cv.put("c_id", tsm_cataend_row.getC_id());
						cv.put("c_desc", tsm_cataend_row.getC_desc());
						cv.put("c_unit", tsm_cataend_row.getC_unit());
						cv.put("f_quant", tsm_cataend_row.getF_quant());
						cateEndSQLService.insert(cv);
					}
					Message message = guQingHandler.obtainMessage();
					message.what = 50505;
					message.arg1 = 0;
					guQingHandler.sendMessage(message);
				}
			}
		}.start();
	}

	// 异步查询沽清列表
	private static void queryCateEnd() {
		// Reads the stored rows in _id order off the main thread, stores them and rebuilds the id
		// map there, then posts 50501 so the list is drawn on the main thread.
		new Thread() {
			@Override
			public void run() {
				List<Tsm_cataend_row> listGuQing = cateEndSQLService
						.query(null, null, "_id ASC");

				mTaiuMenuApp.setListGuQing(listGuQing);
				excuteCateEnd(listGuQing);
				Message message = guQingHandler.obtainMessage();
				message.what = 50501;
				guQingHandler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Maps c_id to row, with a later duplicate replacing an earlier one; a null list produces an
	 * empty map.
	 */
	private static void excuteCateEnd(List<Tsm_cataend_row> listGuQing) {
		HashMap<String, Tsm_cataend_row> id_cataend = new HashMap<String, Tsm_cataend_row>();
		if (null != listGuQing)
			for (Tsm_cataend_row row : listGuQing) {
				id_cataend.put(row.c_id, row);
			}
		mTaiuMenuApp.setId_cateEnd(id_cataend);
	}

}
