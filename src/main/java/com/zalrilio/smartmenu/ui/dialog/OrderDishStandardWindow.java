/*
 * Shows a full-screen popup for ordering a set dish made of component items, and saves the order
 * to the local database. showStandardWindow stores its arguments in static fields, resolves the
 * order record id, and, when editing, loads notes already saved on the component rows. It then
 * builds the views, with a keypad for the quantity and a ViewPager with one page per component.
 * The OK button calls order(), which writes or updates one parent row plus one linked row per
 * component, then updates the record and refreshes the calling list. All state is static, so only
 * one such dialog is live at a time and every caller shares it.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.UpdateEvent;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.sqlite.StdDetailSQLService;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;
import com.zalrilio.smartmenu.ui.dialog.adapter.StandardOrderAdapter;
import com.zalrilio.smartmenu.ui.fragment.OrderFragment;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.ReFlashAsyncTask;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.voice.VoiceUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Static-only holder: fields set by showStandardWindow are read later by the click listeners,
 * order() and updateCookOrAdd, so these calls rely on a prior show call in the same process.
 */
public class OrderDishStandardWindow {
	private static Context mContext;
	private static PopupWindow odsWindow;
	private static View paramView;
	private static CataBean mCataBean;
	private static Map<String, CataBean> mapCataBean;

	/**
	 * Cooking or add-on notes per component, keyed by the component's c_id; filled from saved
	 * child rows when editing and by updateCookOrAdd, then written into each component row in
	 * order().
	 */
	private static Map<String, String> mapCataId2CookAdd;

	private static OrderDishService mOrderDishService;
	private static TaiuMenuApp mTaiuMenuApp;
	private static DecimalFormat fnum;

	private static Record_10Service mRec_10Service;
	/**
	 * "1" means the call came from an already ordered dish, so order() may update existing rows;
	 * any other value always inserts new rows.
	 */
	private static String isNewAdd;
	private static OrderDish mOrderedDish;
	/**
	 * Id of the order record that rows are attached to; falls back to "0" when no id can be
	 * resolved.
	 */
	private static String RECORD_ID;
	// 备叫
	private static CheckBox cmht_checkbox;
	private static EditText cook_adden_edt;

	private static Map<String, String> mapClassId2BClassId;
	private static ListView mydishList;
	/**
	 * _id of the parent dish row; replaced with the new row id after each insert, and used by
	 * component rows as their c_givecomment link.
	 */
	private static String _ID;
	private static String detail_ord_id;

	// 标明是从哪一个页面跳转过来的
	private static String activity_flg;

	/**
	 * Must be called before showStandardWindow, because that method reads activity_flg to resolve
	 * the record id, and both buttons clear the flag when the window closes.
	 */
	public static void setListView(ListView mylist, String flg) {
		mydishList = mylist;
		activity_flg = flg;
	}

	/**
	 * Also stores an order id, which showStandardWindow uses as RECORD_ID when the flag is "2" and
	 * no record_id is passed.
	 */
	public static void setListView(ListView mylist, String flg, String _id) {
		mydishList = mylist;
		activity_flg = flg;
		detail_ord_id = _id;
	}

	public static void showStandardWindow(Context context, View mView,
			TaiuMenuApp app, CataBean cata, String flag, String record_id, String _id) {
		mContext = context;
		mCataBean = cata;
		mTaiuMenuApp = app;
		isNewAdd = flag;
		paramView = mView;
		mRec_10Service = new Record_10Service(mContext);
		mOrderDishService = new OrderDishService(mContext);
		fnum = new DecimalFormat("##0.00");
		mapCataBean = mTaiuMenuApp.getMapCataBean();
		mapClassId2BClassId = mTaiuMenuApp.getMapClassId2BClassId();
		_ID = _id;
		// A non-empty record_id always wins; otherwise flag "2" uses the id from setListView and
		// any other flag asks Record_10Service for the current record; a null or empty result
		// becomes "0".
		if (record_id != null && !"".equals(record_id)) {
			RECORD_ID = record_id;
		} else {
			if ("2".equals(activity_flg)) {
				RECORD_ID = detail_ord_id;
			} else {
				RECORD_ID = mRec_10Service.queryID("0");
			}
			if (RECORD_ID == null || "".equals(RECORD_ID)) {
				RECORD_ID = "0";
			}
		}
		mOrderedDish = null;
		mapCataId2CookAdd = null;
		// flag must not be null here, since equals is called on it directly.
		if (isNewAdd.equals("1")) { // 如果是点过的菜
			List<OrderDish> list = mOrderDishService.queryDish(
					"record_id=? and c_id=? and _id=?", new String[] {
							RECORD_ID, cata.getC_id(), _id });
			// Only the first matching row is used as the dish being edited.
			if (list != null && list.size() != 0) {
				mOrderedDish = list.get(0);
			}

			if (mOrderedDish != null) { // 从我的点菜过来的菜
				// Component rows point at their parent through c_givecomment holding the parent's
				// _id, so this query finds the saved components of the edited dish.
				List<OrderDish> liste = mOrderDishService.queryDish(
						"record_id=? and c_givecomment=?", new String[] {
								RECORD_ID, mOrderedDish.get_id() });
				if (liste != null && liste.size() > 0) {
					for (OrderDish tt : liste) {
						// The map is reset on each show call, so notes from an earlier dialog
						// are not carried over.
						if (mapCataId2CookAdd == null) {
							mapCataId2CookAdd = new HashMap<String, String>();
						}
						mapCataId2CookAdd.put(tt.getDish_id(),
								tt.getDish_comment());
					}
				}
			}
		}

		// If a window is already showing, only the static state above changes; the views and the
		// component list keep what the earlier call set.
		if (odsWindow == null || !odsWindow.isShowing()) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup layout = (ViewGroup) layoutInflater.inflate(
					R.layout.order_dish_standard_window, null, true);
			ods_cata_id = (TextView) layout.findViewById(R.id.ods_cata_id);
			ods_cata_name = (TextView) layout.findViewById(R.id.ods_cata_name);
			ods_number = (TextView) layout.findViewById(R.id.ods_number);
			ods_cata_price = (TextView) layout
					.findViewById(R.id.ods_cata_price);
			cook_adden_edt = (EditText) layout
					.findViewById(R.id.ods_detail_cook_adden_edt);

			LinearLayout ods_number_bj_layout = (LinearLayout) layout
					.findViewById(R.id.ods_number_beijiao_btlayout);
			cmht_checkbox = (CheckBox) layout
					.findViewById(R.id.ods_number_cmht_checkbox);

			guidePages_detail = (ViewPager) layout
					.findViewById(R.id.guidePages_detail);
			guidePages_detail
					.setOnPageChangeListener(new GuidePageChangeListener());

			detail_name = (TextView)layout.findViewById(R.id.ods_cata_detail_name);
			detail_number = (TextView) layout
					.findViewById(R.id.ods_cata_detail_number);

			current_number = (TextView) layout
					.findViewById(R.id.ods_page_current_number);
			total_number = (TextView) layout
					.findViewById(R.id.ods_page_total_number);

			Button cancel_bt = (Button) layout.findViewById(R.id.ods_cancel_bt);
			Button ok_bt = (Button) layout.findViewById(R.id.ods_ok_bt);
			Button cook = (Button) layout
					.findViewById(R.id.ods_cata_cook_cataadd_bt);

			ods_left = (ImageView) layout.findViewById(R.id.ods_left);
			ods_right = (ImageView) layout.findViewById(R.id.ods_right);
			
			floatButton = (Button) layout.findViewById(R.id.ods_number_float);
			deleteButton = (Button) layout.findViewById(R.id.ods_number_delete);

			numberButton[0] = (Button) layout.findViewById(R.id.ods_number_0);
			numberButton[1] = (Button) layout.findViewById(R.id.ods_number_1);
			numberButton[2] = (Button) layout.findViewById(R.id.ods_number_2);
			numberButton[3] = (Button) layout.findViewById(R.id.ods_number_3);
			numberButton[4] = (Button) layout.findViewById(R.id.ods_number_4);
			numberButton[5] = (Button) layout.findViewById(R.id.ods_number_5);
			numberButton[6] = (Button) layout.findViewById(R.id.ods_number_6);
			numberButton[7] = (Button) layout.findViewById(R.id.ods_number_7);
			numberButton[8] = (Button) layout.findViewById(R.id.ods_number_8);
			numberButton[9] = (Button) layout.findViewById(R.id.ods_number_9);

			ods_cata_id.setText(mCataBean.getC_id());
			ods_cata_name.setText(mCataBean.getC_desc());

			// The quantity starts at "1" with ODS_FLG set, so the first keypad digit replaces it
			// instead of being appended.
			ods_number.setText("1");
			ODS_FLG = true;

			float td_price = 0.0f;

			// An unparsable price is shown as 0; the "##0.00" pattern always gives two decimals,
			// e.g. 8.5 becomes "8.50".
			try {
				td_price = Float.parseFloat(mCataBean.getF_price());
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
			String cprice = fnum.format(td_price);

			ods_cata_price.setText(cprice);

			ButtonOnClickListener listener = new ButtonOnClickListener();

			for (int i = 0; i < numberButton.length; i++) {
				numberButton[i].setOnClickListener(listener);
			}

			floatButton.setOnClickListener(listener);
			deleteButton.setOnClickListener(listener);
			cancel_bt.setOnClickListener(listener);
			ok_bt.setOnClickListener(listener);
			ods_number_bj_layout.setOnClickListener(listener);
			cook.setOnClickListener(listener);
			
			ods_left.setOnClickListener(listener);
			ods_right.setOnClickListener(listener);

			StdDetailSQLService sds = new StdDetailSQLService(mContext);
			// Components are sorted by i_num ascending, and that order sets both the ViewPager
			// pages and the order in which component rows are written.
			listStdDetailBean = sds.query("c_id=?",
					new String[] { mCataBean.getC_id() }, "i_num ASC");

			StandardOrderAdapter sda = new StandardOrderAdapter(mContext,
					mTaiuMenuApp, listStdDetailBean);
			guidePages_detail.setAdapter(sda);
			
			_initData(0);

			// The popup fills the screen and is focusable, so the quantity keypad and the note
			// field get input while it is open.
			odsWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
			odsWindow.setAnimationStyle(R.style.PopupAnimation_center);
			odsWindow.showAtLocation(paramView, Gravity.CENTER, 0, 0);
			odsWindow.update();
		}
	}

	private static TextView ods_cata_id;
	private static TextView ods_cata_name;
	private static TextView ods_number;
	private static TextView ods_cata_price;

	private static ViewPager guidePages_detail;
	private static TextView detail_name;
	private static TextView detail_number;

	private static TextView current_number;
	private static TextView total_number;
	
	private static ImageView ods_left;
	private static ImageView ods_right;
	
	private static Button floatButton;
	private static Button deleteButton;
	private static Button[] numberButton = new Button[10];

	private static List<StdDetailBean> listStdDetailBean;

	/**
	 * Index of the component page being shown; updateCookOrAdd uses it to decide which component a
	 * note belongs to.
	 */
	private static int CURRENT_NUMBER = 0;
	
	/**
	 * Shows the component at this page index; it does nothing if the index is past the end or the
	 * component's CataBean is missing. The counter is 1-based, e.g. index 0 of 3 shows "1" and
	 * "3".
	 */
	private static void _initData(int position) {
		if (listStdDetailBean != null && listStdDetailBean.size() > position) {
			CataBean cbs = mapCataBean.get(listStdDetailBean.get(position)
					.getC_id2());
			if (cbs != null) {
				CURRENT_NUMBER = position;
				detail_name.setText(cbs.getC_desc());
				detail_number.setText(listStdDetailBean.get(position).getF_quant());
				current_number.setText(""+(position+1));
				total_number.setText(""+listStdDetailBean.size());

				// The note field is set only when a note map exists; otherwise it keeps whatever
				// text it already had.
				if (mapCataId2CookAdd != null) {
					String cookadd = mapCataId2CookAdd.get(cbs.getC_id());
					cook_adden_edt.setText(cookadd);

				}
			}
		}
	}
	/**
	 * True while the shown quantity is a default, so the next digit replaces it instead of being
	 * appended.
	 */
	private static boolean ODS_FLG = true;

	/**
	 * Applies one keypad press to the quantity text: a digit 0–9, or -1 for the decimal point.
	 * With "1" shown and ODS_FLG set, pressing 7 gives "7", but pressing 0 gives "10". With "12"
	 * shown, pressing 5 gives "125".
	 */
	private static void changeOrderNum(int tim) {
		String str = (String) ods_number.getText();

		// Once the text reaches four characters, every further press is ignored, e.g. "12.5"
		// accepts nothing more.
		if (str.length() < 4) {
			if (tim == -1) {
				// Only one decimal point is allowed; "1.2" ignores a second one.
				if (str.contains(".")) {
					return;
				}
				ods_number.setText(str + ".");
				ODS_FLG = false;
			} else if ("0".equals(str)) {
				ods_number.setText("" + tim);
				ODS_FLG = false;
			} else {
				if (ODS_FLG) {
					ODS_FLG = false;
					if (tim == 0) {
						ods_number.setText("10");
					} else {
						ods_number.setText("" + tim);
					}
				} else {
					ods_number.setText(str + tim);
				}
			}
		}
		String t1 = (String) ods_number.getText();
	}
	
	/**
	 * Removes the last character, e.g. "12" becomes "1". A single character becomes "0" and sets
	 * ODS_FLG again.
	 */
	private static void deleteOrderNum(){
		String str = (String) ods_number.getText();
		if (str.length() > 1){
			ods_number.setText(str.substring(0, str.length() -1));
		} else {
			ods_number.setText("0");
			ODS_FLG = true;
		}
		String t = (String) ods_number.getText();
	}

	/**
	 * Stores a note for the component on the current page, keyed by its c_id2. Nothing is stored
	 * if the list is empty or that id has no CataBean.
	 */
	public static void updateCookOrAdd(String cookoradd) {
		if (mapCataId2CookAdd == null) {
			mapCataId2CookAdd = new HashMap<String, String>();
		}
		if (listStdDetailBean != null && listStdDetailBean.size() > CURRENT_NUMBER){
			String id = listStdDetailBean.get(CURRENT_NUMBER).getC_id2();
			CataBean ctbean = mapCataBean.get(id);
			if (ctbean != null){
				mapCataId2CookAdd.put(id, cookoradd);
			}
		}
	}

	/**
	 * Saves the dialog's choice. It writes or updates the parent dish row, then one row per
	 * component, then updates the order record's dish count and refreshes the views that show it.
	 */
	public static void order() {
		float dish_num = 1.0f;
		try {
			// An unparsable quantity falls back to 1.
			dish_num = DataUtils.parserFloatZero((String) ods_number.getText());
		} catch (NumberFormatException e) {
			dish_num = 1.0f;
			e.printStackTrace();
		}

		// A zero quantity only shows a toast and saves nothing, but the OK handler still closes
		// the window afterward.
		if (dish_num == 0) {
			Toast.makeText(mContext, "对不起，点菜数量不能为0！", Toast.LENGTH_SHORT)
					.show();
		} else {
			OrderDish od = new OrderDish();
			od.setDish_id((String) ods_cata_id.getText());
			od.setDish_name((String) ods_cata_name.getText());
			od.setDish_num(dish_num);
			od.setDish_class1(mCataBean.getC_classid());
			od.setDish_std(mCataBean.getI_std());
			od.setDish_eng_name(mCataBean.getC_edesc());
			od.setDish_unit(mCataBean.getC_unit());
			float price = 0.0f;
			try {
				price = Float.parseFloat(mCataBean.getF_price());
			} catch (NumberFormatException e) {
				price = (float) 0.0;
				e.printStackTrace();
			}
			od.setF_price(price);

			float dish_price = 0.0f;

			// Line total is unit price times quantity, e.g. 12.5 × 2 = 25.0.
			dish_price = price * dish_num;

			od.setDish_all_price(dish_price);
			String class_id = mCataBean.getC_classid();
			String bclass = mapClassId2BClassId.get(class_id);
			od.setDish_bclass(bclass);

			mTaiuMenuApp.getOrder_all_num();

			mTaiuMenuApp.getOrder_all_money();

			try {
				od.setF_price(Float.parseFloat(mCataBean.getF_price()));
			} catch (NumberFormatException e) {
				od.setF_price(0);
				e.printStackTrace();
			}
			od.setDish_comment("");
			// A ticked checkbox sets the row comment to the 备叫 label; otherwise the comment stays
			// empty.
			if (cmht_checkbox.isChecked()) {
				od.setDish_comment("备叫");
			}

			ContentValues values = new ContentValues();
			values.put("c_id", od.getDish_id());
			values.put("c_desc", od.getDish_name());
			values.put("f_quant", "" + od.getDish_num());
			values.put("c_unit", od.getDish_unit());
			values.put("f_price", "" + od.getF_price());
			values.put("dish_price", "" + od.getDish_all_price());
			values.put("c_bclass", od.getDish_bclass());
			values.put("c_class1", od.getDish_class1());
			values.put("c_cook", od.getDish_cook());
			values.put("c_cata_add", od.getDish_cata_add());

			values.put("add_price", "" + od.getDish_add_price());
			values.put("i_std", od.getDish_std());
			values.put("c_eng_name", od.getDish_eng_name());
			values.put("c_comment", od.getDish_comment());
			values.put("c_givecomment", od.getDish_givecomment());

			long insert_id = 0;
			// The parent row is updated only when editing an existing dish. Every other case
			// inserts a new row and keeps its id in _ID.
			if ("1".equals(isNewAdd)) {
				if (mOrderedDish != null) {
					mOrderDishService.updateDish(values,
							"c_id=? and record_id=? and _id=?", new String[] {
									od.getDish_id(), RECORD_ID, _ID });
				} else {
					// The insert path looks up the record id again through queryID("0"), replacing
					// the value resolved in showStandardWindow.
					RECORD_ID = mRec_10Service.queryID("0");
					values.put("record_id", RECORD_ID);
					insert_id = mOrderDishService.insertDish(values);
					_ID = "" + insert_id;
				}
			} else {
				RECORD_ID = mRec_10Service.queryID("0");
				values.put("record_id", RECORD_ID);
				insert_id = mOrderDishService.insertDish(values);
				_ID = "" + insert_id;
			}

			// Each component with a known CataBean gets its own row, marked with i_std "2" and
			// linked to the parent through c_givecomment.
			if (listStdDetailBean != null) {
				for (StdDetailBean sdb : listStdDetailBean) {
					CataBean cbean = mapCataBean.get(sdb.getC_id2());
					if (cbean != null) {
						ContentValues values1 = new ContentValues();

						values1.put("c_id", cbean.getC_id());
						values1.put("c_desc", cbean.getC_desc());
						// Component quantity is scaled by the parent quantity, e.g. 0.5 per set ×
						// 3 sets = 1.5.
						values1.put(
								"f_quant",
								Float.parseFloat(sdb.getF_quant())
										* od.getDish_num());
						values1.put("c_unit", sdb.getC_unit());
						values1.put("f_price", "" + sdb.getF_price());
						values1.put("c_bclass",
								mapClassId2BClassId.get(sdb.getC_classid()));
						values1.put("i_std", "2");
						values1.put("c_eng_name", cbean.getC_edesc());
						if (mapCataId2CookAdd != null) {
							values1.put("c_comment",
									mapCataId2CookAdd.get(cbean.getC_id()));
						}

						// When editing, the existing component row is found by c_id, record and
						// parent id, and only the first match is updated; if none exists, nothing
						// is written for that component.
						if ("1".equals(isNewAdd) && mOrderedDish != null) {
							values1.put("c_givecomment", _ID);

							List<OrderDish> listt = mOrderDishService
									.queryDish(
											"c_id=? and record_id=? and c_givecomment=?",
											new String[] {
													cbean.getC_id(),
													RECORD_ID,
													_ID });
							if (listt != null && listt.size() != 0) {

								mOrderDishService
										.updateDish(
												values1,
												"c_id=? and record_id=? and _id=?",
												new String[] {
														cbean.getC_id(),
														RECORD_ID,
														listt.get(0)
																.get_id() });

							}
						} else {
							// Component rows are inserted only when the parent insert returned a
							// non-zero id, which is also the value they link to.
							if (insert_id != 0) {
								values1.put("c_givecomment", insert_id);
								values1.put("record_id", RECORD_ID);
								mOrderDishService.insertDish(values1);
							}
						}
					}
				}
			}

			// The record's dish count is recalculated from the saved rows; its status is set to
			// the ordering state except when the call came from flag "2".
			String order_num = mOrderDishService.getOrderNum(RECORD_ID);
			ContentValues cv = new ContentValues();
			if (!"2".equals(activity_flg)) {
				cv.put("status", "点餐中");
			}
			cv.put("number", order_num);
			mRec_10Service.updateTab(cv, "_id=?", new String[] { RECORD_ID });

			// Refreshes the badge showing how many of this dish have been ordered, if the app has
			// a view registered for its id.
			Map<String, TextView> mOrderNum = mTaiuMenuApp.getCid_view();
			if (mOrderNum != null) {
				TextView nun = mOrderNum.get(od.getDish_id());
				if (nun != null) {
					ReFlashAsyncTask.reFlashUI(nun, mOrderDishService
							.queryAllDishNumber(od.getDish_id()));
				}
			}

			ToastUtil.showToast(mContext, mCataBean.getC_desc() + "加入已点.");
			// Only an edited existing dish triggers a list refresh: flags "0" and "1" refresh
			// MyOrderedWindow, and flag "2" refreshes the OrderFragment detail list.
			if ("1".equals(isNewAdd)) {
				if (mOrderedDish != null) {
					// 从我的点菜页面过来的更新页面
					if ("1".equals(activity_flg)) {
						MyOrderedWindow.updateListView(mydishList);
					} else if ("0".equals(activity_flg)){
						MyOrderedWindow.updateListView(mydishList);
					} else if ("2".equals(activity_flg)){
						OrderFragment.updateDetailListView(mydishList);
					}
				}

			}
		}
	}
	
	/**
	 * On each page change, plays a sound through VoiceUtil and shows the newly selected component.
	 */
	static class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0){
			VoiceUtil.play(88808, 0);
			_initData(arg0);
		}
	}

	/**
	 * One listener serves every button in the popup and dispatches on the view id.
	 */
	static class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Cancel closes the window without saving. Nulling odsWindow lets the next show call
			// build a fresh window, and clearing activity_flg means setListView must be called
			// again.
			case R.id.ods_cancel_bt:
				if (odsWindow != null) {
					odsWindow.dismiss();
					odsWindow = null;
				}
				activity_flg = null;
				break;
			// order() runs before the UpdateEvent is posted, so subscribers see the saved rows;
			// the window closes even when order() rejected a zero quantity.
			case R.id.ods_ok_bt:
				order();
				EventBus.getDefault().post(new UpdateEvent());
				if (odsWindow != null) {
					odsWindow.dismiss();
					odsWindow = null;
				}
				activity_flg = null;
				break;
			case R.id.ods_number_1:
				changeOrderNum(1);
				break;
			case R.id.ods_number_2:
				changeOrderNum(2);
				break;
			case R.id.ods_number_3:
				changeOrderNum(3);
				break;
			case R.id.ods_number_4:
				changeOrderNum(4);
				break;
			case R.id.ods_number_5:
				changeOrderNum(5);
				break;
			case R.id.ods_number_6:
				changeOrderNum(6);
				break;
			case R.id.ods_number_7:
				changeOrderNum(7);
				break;
			case R.id.ods_number_8:
				changeOrderNum(8);
				break;
			case R.id.ods_number_9:
				changeOrderNum(9);
				break;
			case R.id.ods_number_0:
				changeOrderNum(0);
				break;
			case R.id.ods_number_float:
				changeOrderNum(-1);
				break;
			case R.id.ods_number_delete:
				deleteOrderNum();
				break;
			// Tapping the surrounding layout toggles the checkbox, so the whole area acts as its
			// touch target.
			case R.id.ods_number_beijiao_btlayout:
				cmht_checkbox.setChecked(!cmht_checkbox.isChecked());
				break;
			// Opens the cooking and add-on picker that fills the note field, sized to the full
			// screen width and two thirds of the height, e.g. 800 for a height of 1200.
			case R.id.ods_cata_cook_cataadd_bt:
				CookSelectWindow.setExecuteFlg(2);
				CookSelectWindow.showCookAndAddView(mContext, cook_adden_edt,
						mTaiuMenuApp, paramView, mTaiuMenuApp
								.getANDROID_WIDTH(),
						mTaiuMenuApp.getANDROID_HEIGHT() * 2 / 3);
				break;
			default:
				break;
			}
		}
	}
}
