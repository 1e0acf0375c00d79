/*
 * Lets a waiter order one set dish: it reads the dish and order ids from the launching Intent,
 * lays out the dish's choice classes as pages of up to four buttons in a scroll layout, shows the
 * items of the chosen class in a grid, and keeps the picked items in a static list with a limit
 * per class. A keypad edits the quantity text. The confirm button checks that enough items are
 * picked before order() writes one main row plus one row per picked item through OrderDishService,
 * then updates the order record's dish count. Most state is static and outlives each opening, so
 * onCreate reassigns services and caches, and confirm and cancel both clear the picked list and
 * activity_flg before finishing.
 */
package com.zalrilio.smartmenu.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.sqlite.StdDetailSQLService;
import com.zalrilio.smartmenu.sqlite.StdDmnSQLService;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDmnBean;
import com.zalrilio.smartmenu.ui.bean.StdDmnKindBean;
import com.zalrilio.smartmenu.ui.dialog.adapter.DmnCataSelectAdapter;
import com.zalrilio.smartmenu.ui.dialog.adapter.MoreOrderGridAdapter;
import com.zalrilio.smartmenu.ui.view.HorizontalListView;
import com.zalrilio.smartmenu.ui.view.ScrollLayout;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.ReFlashAsyncTask;
import com.zalrilio.smartmenu.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This screen orders one dish together with its chosen detail items and a quantity. Its data
 * state is static, so onCreate reassigns the services each time it opens; views are per instance.
 */
public class WaiterOrderMoreActivity extends Activity {
	/**
	 * Formats prices with two decimals, so 12.5 shows as 12.50; it is assigned in onCreate before
	 * setupViews uses it.
	 */
	private static DecimalFormat fnum; // 格式化金钱格式
	private TextView ods_cata_id; // 选中当前数量的菜品Id
	private TextView ods_cata_name; // 选中当前数量的菜品名称
	/**
	 * Holds the quantity as typed; order() reads the quantity only from this view's text, so
	 * keypad edits must go through it.
	 */
	private TextView ods_number; // 选中当前菜品的数量
	private TextView ods_cata_price; // 选中当前菜品的金额
	private ListView mydishList; // 我点的菜列表视图

	private TextView odm_selected_number; // "'荤菜'您可选3份"
	private Button floatButton; // 小数点按钮
	private Button deleteButton; // 后退按钮
	/**
	 * Index k holds the button for digit k; ButtonOnClickListener maps each button id back to that
	 * digit.
	 */
	private Button[] numberButton = new Button[10]; // 0-9 10个按钮

	private ScrollLayout odm_kind_scrolllayout;// 大类的滚动视图
	private GridView odm_detail_gridview;// 明细的网格视图
	private CheckBox cmht_checkbox;

	/**
	 * Like most fields below this one is static, so its value survives between openings of this
	 * screen, which is why onCreate reassigns it before _init runs.
	 */
	private static StdDmnSQLService stdDmnService;

	/**
	 * The class whose items fill the grid; the grid click handler and addMySelectCata both read
	 * its id and its pick limit.
	 */
	private static StdDmnKindBean mCurrentKindBean; // 当前标准点菜类别

	private HorizontalListView content_gallery;// 已经选中的相应明细

	private static Map<String, CataBean> mapCataBean; // 缓存的菜品
	private static Map<String, String> mapClassId2BClassId; // 缓存的大类小类联动字典
	private static Map<String, String> mapClassId2Name; // 缓存的大小类名称字典

	private static Map<String, String> mapCataId2CookAdd; // 缓存的烹调方式Id 烹调方式Name

	/**
	 * Filled by initKindLayout and kept across openings; it is created only when null, and each
	 * class id entry is overwritten on every opening.
	 */
	private static Map<String, List<StdDetailBean>> mapClassId2Detail; // 按大类Id缓存的明细

	/**
	 * Rebuilt empty in onCreate, then gets one entry per class row of the dish in query order;
	 * class button i across the pages shows entry i.
	 */
	private static List<StdDmnKindBean> listKindBean; // 缓存的大类列表

	/**
	 * Null until the first pick; confirm, cancel and onCreate set it back to null so picks never
	 * carry into the next opening.
	 */
	private static List<StdDetailBean> mSelectedDetailBean; // 已选中的明细列表

	private static int currentSelectedCatagroyBackGroundResource;
	/**
	 * The class button drawn as selected; KindBtOnClickListener resets its background before
	 * moving the highlight.
	 */
	private View currentSelectedCatagroy;

	private static TaiuMenuApp mTaiuMenuApp;

	private static Record_10Service mRec_10Service;
	private static OrderDishService mOrderDishService;

	private static CataBean mCataBean; // 当前用户点菜的信息
	private static OrderDish mOrderedDish; // 当前用户已经点的菜信息
	/**
	 * Taken from the IS_ORDERED extra; only "1" makes _init look up the existing row and order()
	 * update it instead of inserting.
	 */
	private static String isNewAdd; // 1代表追加，非1为新点
	private static String detail_ord_id; // 被追加的单据Id
	/**
	 * Starts as the ORDER_DB_ID extra; after an insert, order() replaces it with the new row id.
	 */
	private static String _ID; // 点菜记录的数据库Id
	/**
	 * The order record that every row written by order() belongs to; _init never leaves it null or
	 * empty, falling back to "0".
	 */
	private static String RECORD_ID; // 单据Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setContentView(R.layout.w0_order_dish_more_screen);

		mTaiuMenuApp = ((TaiuMenuApp) this.getApplication());
		mRec_10Service = new Record_10Service(this);
		mOrderDishService = new OrderDishService(this);
		fnum = new DecimalFormat("##0.00");
		// These caches come from the application object; _init closes the screen if the dish map
		// is null.
		mapCataBean = mTaiuMenuApp.getMapCataBean();
		mapClassId2BClassId = mTaiuMenuApp.getMapClassId2BClassId();
		mapClassId2Name = mTaiuMenuApp.getMapClassId2Name();
		listKindBean = new ArrayList<StdDmnKindBean>();
		mSelectedDetailBean = null;
		stdDmnService = new StdDmnSQLService(this);
		// _init needs the services and caches assigned above, so it must run last.
		_init();
	}

	private void _init() {
		Intent intent = this.getIntent();
		String cate_id = intent.getStringExtra("CATE_ID");
		String isNewAdd = intent.getStringExtra("IS_ORDERED");
		String _id = intent.getStringExtra("ORDER_DISH_ID");
		String db_id = intent.getStringExtra("ORDER_DB_ID");

		// Without a dish id or a cached dish there is nothing to order, so the screen closes
		// before any view is set up.
		if (cate_id == null || "".equals(cate_id)) {
			this.finish();
			return;
		}
		if (mapCataBean == null) {
			this.finish();
			return;
		}

		mCataBean = mapCataBean.get(cate_id);
		if (mCataBean == null) {
			this.finish();
			return;
		}

		WaiterOrderMoreActivity.isNewAdd = isNewAdd; // 是否新点
		WaiterOrderMoreActivity._ID = db_id; // 缓存的点菜数据库ID
		// With no order dish id the record id has to be chosen: the static detail_ord_id when
		// activity_flg is "2", otherwise the record returned by queryID("0"). An empty result
		// becomes "0", so a missing extra plus a null query result gives RECORD_ID "0".
		if (_id == null || "".equals(_id)) { // 为新点单据时
			if ("2".equals(WaiterOrderMoreActivity.activity_flg)) {
				RECORD_ID = WaiterOrderMoreActivity.detail_ord_id;
			} else {
				RECORD_ID = mRec_10Service.queryID("0");
			}
			if (RECORD_ID == null || "".equals(RECORD_ID)) {
				RECORD_ID = "0";
			}
		} else {
			RECORD_ID = _id; // 追加菜的单据ID
		}

		// For an addition, looks up the row matching record, dish and database id; when none
		// matches, mOrderedDish stays null and order() inserts a new row instead of updating.
		if (isNewAdd.equals("1")) { // 追加的菜
			List<OrderDish> list = mOrderDishService.queryDish("record_id=? and c_id=? and _id=?", new String[] { RECORD_ID, mCataBean.getC_id(), db_id });
			if (list == null || list.size() == 0) {
				mOrderedDish = null;
			} else {
				// 已点的菜
				mOrderedDish = list.get(0);
			}
		}
		setupViews();
	}

	private void setupViews() {
		ods_cata_id = (TextView) findViewById(R.id.w0_odm_cata_id); // 选中当前数量的菜品Id
		ods_cata_name = (TextView) findViewById(R.id.w0_odm_cata_name); // 选中当前数量的菜品名字
		ods_number = (TextView) findViewById(R.id.w0_order_cata_number); // 选中当前菜品的数量
		ods_cata_price = (TextView) findViewById(R.id.w0_odm_cata_price); // 选中当前菜品的金额/单价

		LinearLayout alterLayout = (LinearLayout) findViewById(R.id.w0_odm_number_beijiao_btlayout); // 备叫按钮区域

		cmht_checkbox = (CheckBox) findViewById(R.id.w0_odm_number_cmht_checkbox); // 备叫的选项
		odm_kind_scrolllayout = ((ScrollLayout) findViewById(R.id.w0_odm_kind_scrolllayout)); // 大类的滚动视图
		odm_detail_gridview = ((GridView) findViewById(R.id.w0_odm_detail_gridview)); // 明细的网格视图
		content_gallery = ((HorizontalListView) findViewById(R.id.w0_odm_selected_content_gallery)); // 已选中的明细

		odm_selected_number = (TextView) findViewById(R.id.w0_odm_selected_number); // "'荤菜'您可选3份"

		Button odm_ok = (Button) findViewById(R.id.w0_odm_ok); // 确认按钮
		Button odm_cancel = (Button) findViewById(R.id.w0_odm_cancel); // 取消按钮
		floatButton = (Button) findViewById(R.id.w0_odm_number_float); // 小数点
		deleteButton = (Button) findViewById(R.id.w0_odm_number_delete); // 删除按钮
		numberButton[0] = (Button) findViewById(R.id.w0_odm_number_0);
		numberButton[1] = (Button) findViewById(R.id.w0_odm_number_1);
		numberButton[2] = (Button) findViewById(R.id.w0_odm_number_2);
		numberButton[3] = (Button) findViewById(R.id.w0_odm_number_3);
		numberButton[4] = (Button) findViewById(R.id.w0_odm_number_4);
		numberButton[5] = (Button) findViewById(R.id.w0_odm_number_5);
		numberButton[6] = (Button) findViewById(R.id.w0_odm_number_6);
		numberButton[7] = (Button) findViewById(R.id.w0_odm_number_7);
		numberButton[8] = (Button) findViewById(R.id.w0_odm_number_8);
		numberButton[9] = (Button) findViewById(R.id.w0_odm_number_9);

		ods_cata_id.setText(mCataBean.getC_id());// 选中当前数量的菜品Id
		ods_cata_name.setText(mCataBean.getC_desc());// 选中当前数量的菜品名字
		// 选中当前菜品的数量(默认为1)
		ods_number.setText("1");
		// The quantity starts at 1 with the first-press flag set, so the first digit typed
		// replaces the 1 instead of being appended to it.
		ODM_FLG = true;
		float f_price;
		// A price that does not parse shows as 0.00 instead of stopping the screen.
		try {
			f_price = Float.parseFloat(mCataBean.getF_price());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			f_price = 0;
		}
		String ods_price = fnum.format(f_price);
		ods_cata_price.setText(ods_price);// 选中当前菜品的金额/单价

		// 按钮监听器
		ButtonOnClickListener listener = new ButtonOnClickListener();
		// One listener serves the keypad, confirm, cancel and call-later taps, choosing the action
		// by view id.
		for (int i = 0; i < numberButton.length; i++) {
			numberButton[i].setOnClickListener(listener);
		}
		floatButton.setOnClickListener(listener);
		deleteButton.setOnClickListener(listener);
		odm_cancel.setOnClickListener(listener);
		odm_ok.setOnClickListener(listener);
		alterLayout.setOnClickListener(listener);

		// The classes must be built before _initData, which shows the items of the first class.
		initKindLayout(); // 初始化大类滚动视图
		_initData(listKindBean.get(0)); // 初始化明细数据

		// 添加明细的栅格监听器
		odm_detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position indexes the item list of the current class, the same list the grid
				// adapter was built from; taps past its end are ignored.
				if (mCurrentKindBean == null) {
					return;
				}
				List<StdDetailBean> list = mapClassId2Detail.get(mCurrentKindBean.getClassesid());
				if (list == null) {
					return;
				}
				if (list.size() <= position) {
					return;
				}
				StdDetailBean detailBean = list.get(position);
				addMySelectCata(detailBean);
			}
		});

		content_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a picked item removes it and hands the same list back to the existing
				// adapter, which frees one slot of that item's class.
				mSelectedDetailBean.remove(position);
				DmnCataSelectAdapter adapt = (DmnCataSelectAdapter) content_gallery.getAdapter();
				adapt.setListCataBean(mSelectedDetailBean);
				content_gallery.setSelection(mSelectedDetailBean.size() - 2);
			}
		});
	}

	// 初始化大类
	private void initKindLayout() {
		StdDetailSQLService dmnService = new StdDetailSQLService(WaiterOrderMoreActivity.this);
		// 当前菜品的所有大类
		List<StdDmnBean> listDmn = stdDmnService.query("c_id=?", new String[] { mCataBean.getC_id() }, null);
		if (mapClassId2Detail == null) {
			mapClassId2Detail = new HashMap<String, List<StdDetailBean>>();
		}
		if (listDmn != null) {
			for (StdDmnBean stdDmnBean : listDmn) {
				StdDmnKindBean kind = new StdDmnKindBean();
				kind.classesid = stdDmnBean.getC_classid();
				kind.classesname = mapClassId2Name.get(stdDmnBean.getC_classid());
				// A limit that does not parse becomes 0, so no item of that class can be picked,
				// because 0 > 0 fails in addMySelectCata.
				float i_n;
				try {
					i_n = Float.parseFloat(stdDmnBean.getI_n());
				} catch (NumberFormatException e) {
					i_n = 0;
					e.printStackTrace();
				}
				kind.i_n = i_n;
				listKindBean.add(kind);
				// 获取该大项的明细并缓存
				List<StdDetailBean> list = dmnService.query("c_id=? and c_classid=?", new String[] { mCataBean.getC_id(), stdDmnBean.getC_classid() }, "i_num ASC");
				mapClassId2Detail.put(stdDmnBean.getC_classid(), list);
			}
		}

		// Float division before ceil gives the page count: 5 classes give 5 / 4.0 = 1.25, so 2
		// pages, while 4 classes give exactly 1.
		int size = listKindBean.size();
		int times = (int) Math.ceil(size / BT_PAGE_SIZE); // 计算需要滚动的屏数
		for (int j = 0; j < times; j++) {
			// Each page layout holds four buttons; only the ones that get a class are made
			// visible.
			LinearLayout shared = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.odm_kinds_item, null);
			Button bt[] = new Button[] { (Button) shared.findViewById(R.id.odm_kind_item1), (Button) shared.findViewById(R.id.odm_kind_item2), (Button) shared.findViewById(R.id.odm_kind_item3), (Button) shared.findViewById(R.id.odm_kind_item4) };
			odm_kind_scrolllayout.addView(shared);
			// fix is the number of classes on page j: with 5 classes, page 0 gets 4 and page 1
			// gets 5 - 4 = 1.
			int fix = 4;
			if ((fix + j * 4) > size) {
				fix = size - (j * 4);
			}
			for (int i = j * 4; i < (fix + j * 4); i++) {
				bt[i - j * 4].setVisibility(Button.VISIBLE);
				// The first class starts highlighted, matching the items _initData shows first.
				if (i == 0) {
					currentSelectedCatagroy = bt[i - j * 4];
					currentSelectedCatagroyBackGroundResource = R.drawable.odm_kind_btbg_s;
					currentSelectedCatagroy.setBackgroundResource(R.drawable.odm_kind_btbg_s);
				}
				// Button i - j*4 on page j shows class i, so class 5 is the second button of page
				// 1.
				StdDmnKindBean stdDmnKindBean = listKindBean.get(i);
				KindBtOnClickListener kindListener = new KindBtOnClickListener(stdDmnKindBean);
				bt[i - j * 4].setOnClickListener(kindListener);
				bt[i - j * 4].setText(stdDmnKindBean.classesname);
			}
		}
	}

	/**
	 * @param currentStdDmnKindBean
	 *            当前选中的大项Bean
	 */
	private void _initData(StdDmnKindBean currentStdDmnKindBean) {
		// Switching class replaces the grid adapter and the hint text, while items already picked
		// stay in mSelectedDetailBean across classes.
		if (currentStdDmnKindBean != null) {
			mCurrentKindBean = currentStdDmnKindBean;
			List<StdDetailBean> list = mapClassId2Detail.get(currentStdDmnKindBean.getClassesid());

			MoreOrderGridAdapter adapter = new MoreOrderGridAdapter(this, mTaiuMenuApp, list);
			odm_detail_gridview.setAdapter(adapter);
			// i_n is a float, so the hint shows 3.0 for a limit of three.
			odm_selected_number.setText("'" + currentStdDmnKindBean.classesname + "'您可选" + currentStdDmnKindBean.i_n + "份");
		}
	}

	/**
	 * @param detailBean
	 *            准备加入已选菜单的明细Bean
	 */
	private void addMySelectCata(StdDetailBean detailBean) {
		if (mSelectedDetailBean == null) {
			mSelectedDetailBean = new ArrayList<StdDetailBean>();
		}
		// The limit comes from the current class, which is also the class of any item tapped in
		// the grid.
		float i_n = mCurrentKindBean.i_n;
		List<StdDetailBean> dmnList = new ArrayList<StdDetailBean>();
		// Counts picked items of the same class; only the size of dmnList is used. With a limit of
		// 2 and two items of that class already picked, 2 > 2 fails and a toast appears.
		for (StdDetailBean detail : mSelectedDetailBean) {
			if (detail.getC_classid().equals(detailBean.getC_classid())) {
				dmnList.add(detailBean);
			}
		}
		if (i_n > dmnList.size()) {
			mSelectedDetailBean.add(detailBean);
			// A new adapter is set after each accepted pick so the strip shows the updated list.
			DmnCataSelectAdapter adapter = new DmnCataSelectAdapter(WaiterOrderMoreActivity.this, mTaiuMenuApp, mSelectedDetailBean);
			content_gallery.setAdapter(adapter);
		} else {
			ToastUtil.showToast(this, mCurrentKindBean.classesname + "只能选择" + i_n + "份...");
		}
	}

	/**
	 * True while the next digit should replace the shown quantity instead of being appended;
	 * setupViews and deleting down to one character set it, and entering a digit or point clears
	 * it.
	 */
	private static boolean ODM_FLG = true;

	/**
	 * @param number
	 *            点菜的数量，-1表示小数点
	 */
	private void changeOrderNum(int number) {
		// Edits stop once the text reaches four characters, so the longest quantity is four
		// characters long, such as 1032 or 12.5.
		String orderNumString = (String) ods_number.getText();
		if (orderNumString.length() < 4) {
			// -1 stands for the point key; a second point is ignored, so "1" becomes "1." and
			// another press leaves it unchanged.
			if (number == -1) {
				if (orderNumString.contains(".")) {
					return;
				}
				ods_number.setText(orderNumString + ".");
				ODM_FLG = false;
			} else {
				// When the text is "0", a digit replaces it, so repeated 0 presses keep "0" and a
				// following 7 gives "7".
				if ("0".equals(orderNumString)) { // 一直在按[0]按钮的情况
					ods_number.setText(number + "");
					ODM_FLG = false;
				} else {
					// The first digit after opening replaces the default "1", and pressing 0 first
					// yields "10" instead of "0". Later digits are appended, so "10" then 3 gives
					// "103".
					if (ODM_FLG) { // 标志位，第一次点
						ODM_FLG = false;
						if (number == 0) { // 第一次点零的时候需要把“0”变成“10”
							ods_number.setText("10");
						} else {
							ods_number.setText(number + "");
						}
					} else {
						ods_number.setText(orderNumString + number);
					}
				}
			}
		}
	}

	/**
	 * 删除数量的最后一位
	 */
	private void deleteOrderNum() {
		// Removes the last character, so "12.5" becomes "12."; a single character becomes "0" and
		// sets the first-press flag again.
		String orderNumString = (String) ods_number.getText();
		if (orderNumString.length() > 1) {
			ods_number.setText(orderNumString.substring(0, orderNumString.length() - 1));
		} else {
			ods_number.setText("0");
			ODM_FLG = true;
		}
	}

	/**
	 * Kept as a float so the page count in initKindLayout divides without truncating.
	 */
	private static final float BT_PAGE_SIZE = 4.0f;

	/**
	 * Each class button gets its own listener holding its class, so a tap only has to move the
	 * highlight and reload the grid.
	 */
	class KindBtOnClickListener implements View.OnClickListener {
		private StdDmnKindBean stdKindBean;

		public KindBtOnClickListener(StdDmnKindBean stdKindBean) {
			this.stdKindBean = stdKindBean;
		}

		public void onClick(View v) {
			if (currentSelectedCatagroy != null) {
				currentSelectedCatagroy.setBackgroundResource(R.drawable.odm_kind_btbg);
			}
			currentSelectedCatagroy = v;
			currentSelectedCatagroyBackGroundResource = R.drawable.odm_kind_btbg_s;
			currentSelectedCatagroy.setBackgroundResource(R.drawable.odm_kind_btbg_s);
			_initData(stdKindBean);
		}

	}

	class ButtonOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.w0_odm_number_float: // "." --- 小数点
				changeOrderNum(-1);
				break;
			case R.id.w0_odm_number_0: // "0" --- 数字零
				changeOrderNum(0);
				break;
			case R.id.w0_odm_number_1: // "1" --- 数字一
				changeOrderNum(1);
				break;
			case R.id.w0_odm_number_2: // "2" --- 数字二
				changeOrderNum(2);
				break;
			case R.id.w0_odm_number_3: // "3" --- 数字三
				changeOrderNum(3);
				break;
			case R.id.w0_odm_number_4: // "4" --- 数字四
				changeOrderNum(4);
				break;
			case R.id.w0_odm_number_5: // "5" --- 数字五
				changeOrderNum(5);
				break;
			case R.id.w0_odm_number_6: // "6" --- 数字六
				changeOrderNum(6);
				break;
			case R.id.w0_odm_number_7: // "7" --- 数字七
				changeOrderNum(7);
				break;
			case R.id.w0_odm_number_8: // "8" --- 数字八
				changeOrderNum(8);
				break;
			case R.id.w0_odm_number_9: // "9" --- 数字九
				changeOrderNum(9);
				break;
			case R.id.w0_odm_number_delete: // delete --- 删除数量
				deleteOrderNum();
				break;
			case R.id.w0_odm_number_beijiao_btlayout: // 备叫类别
				cmht_checkbox.setChecked(!cmht_checkbox.isChecked());
				break;
			case R.id.w0_odm_ok: // 确认
				// getCataCount gives how many items this dish needs, and confirm is refused until
				// that many are picked; with a count of 3 and 1 picked, the toast reports 2 more.
				long count = stdDmnService.getCataCount(mCataBean.getC_id());
				int selectedSize = mSelectedDetailBean == null ? 0 : mSelectedDetailBean.size();
				if (selectedSize < count) {
					ToastUtil.showToast(WaiterOrderMoreActivity.this, "您已点了" + selectedSize + "份,还可点" + (count - selectedSize));
					return;
				}
				// order() reads the static picks, so they are cleared only after it returns.
				order();
				mSelectedDetailBean = null;
				WaiterOrderMoreActivity.activity_flg = null;
				WaiterOrderMoreActivity.this.finish();
				break;
			case R.id.w0_odm_cancel: // 取消
				// Cancel writes nothing and clears the same shared state as confirm.
				mSelectedDetailBean = null;
				WaiterOrderMoreActivity.this.finish();
				WaiterOrderMoreActivity.activity_flg = null;
				break;
			}
		}
	}

	/**
	 * Read by _init and order(); when it is "2", _init uses detail_ord_id as the record and
	 * order() leaves the record status unchanged.
	 */
	private static String activity_flg; // 点菜标记，为"2"时使用detail_ord_id作为单据Id

	/**
	 * 点菜的方法
	 */
	public void order() {
		// The quantity comes from the keypad text; if parsing throws NumberFormatException it
		// becomes 1, and a result of 0 stops with a toast.
		float c_num;
		try {
			c_num = DataUtils.parserFloatZero(ods_number.getText() + "");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			c_num = 1;
		}
		// 传递给点菜对象
		if (c_num != 0) {
			OrderDish dish = new OrderDish();
			dish.setDish_id(ods_cata_id.getText() + "");
			dish.setDish_name(ods_cata_name.getText() + "");
			dish.setDish_num(c_num);
			dish.setDish_class1(mCataBean.getC_classid());
			dish.setDish_std(mCataBean.getI_std());
			dish.setDish_eng_name(mCataBean.getC_edesc());
			dish.setDish_unit(mCataBean.getC_unit());
			float f_price;
			try {
				f_price = Float.parseFloat(mCataBean.getF_price());
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
				f_price = 0;
			}
			dish.setF_price(f_price);
			// The line total is the unit price times the quantity, so 12.50 × 2 gives 25.0.
			dish.setDish_all_price(f_price * c_num); // 得到当前该菜的总价
			dish.setDish_bclass(mapClassId2BClassId.get(mCataBean.getC_classid()));
			mTaiuMenuApp.getOrder_all_num();// 获取所有已点菜的数量
			mTaiuMenuApp.getOrder_all_money();// 获取所有已点菜的金额
			try {
				dish.setF_price(Float.parseFloat(mCataBean.getF_price()));
			} catch (NumberFormatException e) {
				dish.setF_price(0);
				e.printStackTrace();
			}
			// A checked call-later box stores the comment "备叫" on the main row; otherwise the
			// comment is empty.
			if (cmht_checkbox.isChecked()) {
				dish.setDish_comment("备叫");// 选中当前选项表示备叫
			} else {
				dish.setDish_comment("");
			}

			/* 插入或更新点菜记录 */

			ContentValues value = new ContentValues();
			value.put("c_id", dish.getDish_id());
			value.put("c_desc", dish.getDish_name());
			value.put("f_quant", dish.getDish_num() + "");
			value.put("c_unit", dish.getDish_unit());
			value.put("f_price", dish.getF_price() + "");
			value.put("dish_price", dish.getDish_all_price() + "");// 得到当前该菜的总价
			value.put("c_bclass", dish.getDish_bclass());
			value.put("c_class1", dish.getDish_class1());
			value.put("c_cook", dish.getDish_cook());
			value.put("c_cata_add", dish.getDish_cata_add());
			value.put("add_price", dish.getDish_add_price() + "");
			value.put("i_std", dish.getDish_std());
			value.put("c_comment", dish.getDish_comment());
			value.put("c_givecomment", dish.getDish_givecomment());
			value.put("c_eng_name", dish.getDish_eng_name());

			// detailId stays 0 on the update path, and the item rows below use that to link to the
			// existing row instead.
			long detailId = 0;
			// An addition whose row was found updates that row in place by dish, record and
			// database id; otherwise a new row is inserted with the record id and its id becomes
			// _ID.
			if ("1".equals(isNewAdd) && mOrderedDish != null) { // 大项编辑更新
				mOrderDishService.updateDish(value, "c_id=? and record_id=? and _id=?", new String[] { dish.getDish_id(), RECORD_ID, _ID });
			} else {
				value.put("record_id", RECORD_ID);

				detailId = mOrderDishService.insertDish(value); // 将新点的菜插入到数据库
				_ID = detailId + "";
			}

			// 编辑大项时删除原来关联的明细
			if ("1".equals(isNewAdd) && mOrderedDish != null) {
				mOrderDishService.deleteDish("c_givecomment=?", new String[] { mOrderedDish.get_id() });
			}

			if (mSelectedDetailBean != null) {
				for (StdDetailBean detail : mSelectedDetailBean) {
					// 得到当前商品
					CataBean cataBean = mapCataBean.get(detail.getC_id2());
					if (cataBean != null) {
						ContentValues dta = new ContentValues();
						dta.put("c_id", cataBean.getC_id());
						dta.put("c_desc", cataBean.getC_desc());
						// Item quantity scales with the dish quantity: 2 portions of an item with
						// f_quant 0.5 store 1.0.
						float f_quant = Float.parseFloat(detail.getF_quant());
						dta.put("f_quant", dish.getDish_num() * f_quant);
						dta.put("c_unit", detail.getC_unit());
						dta.put("f_price", detail.getF_price() + "");
						dta.put("c_bclass", mapClassId2BClassId.get(detail.getC_classid()));
						// i_std "2" marks the row as an item of a set rather than a main dish.
						dta.put("i_std", "2");
						dta.put("c_eng_name", cataBean.getC_edesc());
						// Cooking text is added only when that static map has been filled.
						if (mapCataId2CookAdd != null) {
							dta.put("c_comment", mapCataId2CookAdd.get(cataBean.getC_id()));
						}
						// 明细通过c_givecomment关联到大项的Id
						if (detailId != 0) {
							dta.put("c_givecomment", detailId);
						} else {
							dta.put("c_givecomment", mOrderedDish.get_id());
						}
						dta.put("record_id", RECORD_ID);
						mOrderDishService.insertDish(dta);
					}
				}
			}

			/* 更新单据的菜品数 */
			String number = mOrderDishService.getOrderNum(RECORD_ID);
			ContentValues va3 = new ContentValues();
			if (!"2".equals(activity_flg)) {
				va3.put("status", "点餐中");
			}
			va3.put("number", number);
			mRec_10Service.updateTab(va3, "_id=?", new String[] { RECORD_ID });
			/* 刷新已点数量显示 */
			Map<String, TextView> cid_view = mTaiuMenuApp.getCid_view();
			if (cid_view != null) {
				TextView tv = cid_view.get(dish.getDish_id());
				if (tv != null) {
					ReFlashAsyncTask.reFlashUI(tv, mOrderDishService.queryAllDishNumber(dish.getDish_id()));
				}
			}
		} else {
			ToastUtil.showToast(this, "对不起，点菜数量不能为0...");
		}
	}

}
