/*
 * A waiter's dish-ordering screen: a paged row of category buttons sits above a grid of dishes,
 * the grid can be narrowed by category or by search text, and a bottom panel can switch to the
 * dishes already ordered for the current order record, with count and price totals. Dish data
 * comes from the application object's cached lists and maps and from MPageSQLService, while
 * ordered dishes come from OrderDishService keyed by order_dish_id. onCreate reads the intent
 * extras and builds the views; each onResume resolves order_dish_id if it is missing, reloads the
 * ordered dish ids used to highlight cells, and redraws the grid. Tapping a dish runs orderDish,
 * which may ask whether to merge with an existing line, and then skipIntent, which checks the
 * sold-out map and either opens a detail activity or orders at once through OrderDishWindows.
 * Several fields are static so the static changeTotal can refresh the totals from outside this
 * instance.
 */
package com.zalrilio.smartmenu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.UpdateEvent;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.MPageSQLService;
import com.zalrilio.smartmenu.sqlite.bean.BClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.ui.adapter.WaitDishDetailAdapter;
import com.zalrilio.smartmenu.ui.dialog.OrderDishWindows;
import com.zalrilio.smartmenu.ui.fragment.OrderFragment;
import com.zalrilio.smartmenu.ui.view.ScrollLayout;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the bottom bar and on the search clear button; category buttons and grid cells
 * get their own listeners.
 */
public class WaiterOrderMenuActivity extends Activity implements
		OnClickListener {
	/**
	 * Set to this activity in onCreate; adapters, toasts and dialogs use it.
	 */
	private Context context;

	// 搜索结果
	private EditText dishtab_search_edittext;
	/**
	 * Shows whichever list its last adapter was built from: every cached dish, one category, or
	 * search hits.
	 */
	private GridView dishtab_dishGrid;

	// 底部布局按钮
	private LinearLayout dishtab_back;
	/**
	 * The mydish, sendorder and saveorder bars and the back bar are all routed through onClick.
	 */
	private LinearLayout dishtab_mydish;
	private LinearLayout dishtab_sendorder;
	private LinearLayout dishtab_saveorder;

	// 底部布局Tab切换
	private LinearLayout m0_dishtab_main;
	/**
	 * Only one of m0_dishtab_main and m0_dishtab_ordered is visible at a time; setupViews starts
	 * on the main grid panel.
	 */
	private LinearLayout m0_dishtab_ordered;

	// 顶部分类选择
	private ScrollLayout categoryLayout;
	/**
	 * The category button that currently has the selected background; set to the "全部" button while
	 * the layout is built, then replaced on each category click.
	 */
	private View currentSelectedCatagroy;
	private int currentSelectedCatagroyBackGroundResource;

	/**
	 * Buttons per page of the category ScrollLayout. It is a float so the page-count division is
	 * not integer division: 11 categories / 8 = 1.375, and ceil gives 2 pages.
	 */
	private static final float BT_PAGE_SIZE = 8;

	// 数据库辅助对象
	private MPageSQLService mPageSqlService;

	// 用户选择的分类
	private static Cat_Category selectedCategory;
	// 数据中,所有的菜品
	private List<CataBean> listAllCate;

	// 将涉及到的菜品分类放构造List<Cat_Category>给用户选择
	private List<Cat_Category> listCategory;

	// 待点菜品
	private static String order_dish_id;
	/**
	 * Lists the ordered rows of the current record in the ordered panel; it is refilled with a new
	 * adapter each time that panel opens.
	 */
	private ListView m0_wait_dish_detail_list;
	/**
	 * These views are static, like order_dish_id, so the static changeTotal can reach them.
	 * order_dish_id is only re-resolved in onResume while it is still null or empty.
	 */
	private static TextView m0_heji_number;
	private static TextView m0_heji_price;
	/**
	 * Shows how many ordered rows the record has; onResume sets it, and WaitDishDetailAdapter
	 * receives it so it can update it.
	 */
	private TextView dishtab_text_total; // 条数

	// 待点HolderView
	WaitDishDetailAdapter mWaitDishDetailAdapter;
	/**
	 * Dish ids of the ordered rows, rebuilt on every onResume. CateGridAdapter gives a cell the
	 * selected background when its c_id is in here. A dish ordered twice appears twice, which
	 * contains tolerates.
	 */
	private List<String> listOrderId;// 已点的菜

	// 菜品分类id|菜品分类
	private Map<String, CataBean> mapCataRowMap;
	/**
	 * 0 for the dish grid panel, 1 for the ordered panel; onResume reopens the ordered panel when
	 * it is 1, so returning from a detail screen keeps that view.
	 */
	private int tabFlag = 0;// 切换界面（DishTab/WaitTab）

	/**
	 * Pattern "##0.00" always gives two decimals, e.g. 12.5 becomes "12.50" and 0.5 becomes
	 * "0.50".
	 */
	private static DecimalFormat fnum; // 字符格式化保留两位小数
	/**
	 * Static and set in onCreate so the static changeTotal can query totals.
	 */
	private static OrderDishService orderDishService;
	private static TaiuMenuApp menuApp; // 全局对象
	
	/**
	 * Replaced by a new adapter on every search, category or tab change rather than updated in
	 * place.
	 */
	private CateGridAdapter searchGridAdapter;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout resizes around the soft keyboard, and the keyboard stays hidden when the
		// screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 设置输入模式
		this.setContentView(R.layout.w0_waiter_order_screen);

		// The services and menuApp must be set before setupViews, because initViewData reads the
		// category list from menuApp.
		mPageSqlService = new MPageSQLService(this);
		orderDishService = new OrderDishService(getApplicationContext());
		menuApp = (TaiuMenuApp) getApplication();
		fnum = new DecimalFormat("##0.00");

		Intent i = this.getIntent();
		// May be null or empty; onResume then fills it from Record_10Service.
		order_dish_id = i.getStringExtra("ORDER_DISH_ID");
		// The static selection would otherwise carry over from an earlier instance; clearing it
		// makes a new screen start on the full cached list.
		selectedCategory = null;
		String wait_selected = i.getStringExtra("WAIT_SELECTED");
		// The WAIT_SELECTED extra is stored on the application object for other screens to read.
		menuApp.setWAIT_SELECTED(wait_selected);
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Used only to look up a record id when none came with the intent.
		Record_10Service ser = new Record_10Service(this);
		// 找数据库
		if (order_dish_id == null || "".equals(order_dish_id)) { // 未通过Intent传入ORDER_DISH_ID
			// 设置表：record_id 需要 ID
			String type = MenuSettingsHelper.getMenuType(this);
			// The menu type picks the query key and the fallback. For example, with type "1" and
			// an empty result from queryID("1"), the id becomes "1"; with type "0" and a null
			// result, it becomes "0".
			String tableId = "0";
			if ("0".equals(type)) {
				tableId = ser.queryID("0");
				if (tableId == null || "".equals(tableId)) {
					tableId = "0";
				}
			} else {
				tableId = ser.queryID("1");
				if (tableId == null || "".equals(tableId)) {
					tableId = "1";
				}
			}
			order_dish_id = tableId;
		}
		
		// Logs the record id used for every query below.
		System.out.println("WaiterOrderMenuActivity 点菜的_ID是：" + order_dish_id);

		// 已点菜品
		List<OrderDish> listOrderedData = orderDishService.queryDish("record_id=?",
				new String[] { order_dish_id });
		// 把全部菜品的id放入集合
		listOrderId = new ArrayList<String>();
		// A null result leaves listOrderId empty and the count text as it was.
		if (listOrderedData != null) {
			dishtab_text_total.setText(listOrderedData.size() + "");
			for (OrderDish orderDishBean : listOrderedData) {
				listOrderId.add(orderDishBean.getDish_id());
			}
		}

		// Keeps the ordered panel current after returning from an edit screen.
		if (tabFlag == 1) {
			showWaitorOredered();
		}

		// The category chosen on this screen is shown again; otherwise the full cached dish list.
		if (null != selectedCategory) {
			// updateGridByTabBt queries every dish from the database again before filtering.
			updateGridByTabBt(selectedCategory);
		} else {
			// 查询所有的菜品分类
			queryCate();
		}

		// Notifies EventBus subscribers that order data may have changed.
		EventBus.getDefault().post(new UpdateEvent());
	}

	/**
	 * 查询菜品分类
	 */
	private void queryCate() {
		// Uses the application's cached dish list. When it is null, the grid keeps its old
		// adapter, and search and reset later have no base list.
		listAllCate = menuApp.getListAllCata();
		if (null != listAllCate) {
			CateGridAdapter adapter = new CateGridAdapter(context, listAllCate);
			dishtab_dishGrid.setAdapter(adapter);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets OrderFragment reload its waiting-dish view once this screen closes.
		OrderFragment.refreshWaitDish();
		// The static totals views are cleared only if they still belong to this activity's layout.
		// If a newer instance has already stored its own views, those stay in place.
		if (m0_heji_number == findViewById(R.id.m0_heji_number)) {
			m0_heji_number = null;
			m0_heji_price = null;
		}
	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {
		categoryLayout = (ScrollLayout) findViewById(R.id.dishtab_category_scrolllayout);
		dishtab_back = (LinearLayout) findViewById(R.id.dishtab_back);
		dishtab_mydish = (LinearLayout) findViewById(R.id.dishtab_mydish);
		dishtab_sendorder = (LinearLayout) findViewById(R.id.dishtab_sendorder);
		dishtab_saveorder = (LinearLayout) findViewById(R.id.dishtab_saveorder);
		dishtab_dishGrid = (GridView) findViewById(R.id.dishtab_dishGrid);
		dishtab_search_edittext = (EditText) findViewById(R.id.dishtab_search_edittext);
		dishtab_text_total = (TextView) findViewById(R.id.dishtab_text_total);
		Button dishtab_search_edit_delete = (Button) findViewById(R.id.dishtab_search_edit_delete);

		dishtab_back.setOnClickListener(this);
		dishtab_mydish.setOnClickListener(this);
		dishtab_sendorder.setOnClickListener(this);
		dishtab_saveorder.setOnClickListener(this);
		dishtab_search_edit_delete.setOnClickListener(this);

		m0_dishtab_ordered = (LinearLayout) findViewById(R.id.m0_dishtab_ordered);
		m0_dishtab_main = (LinearLayout) findViewById(R.id.m0_dishtab_main);
		// The screen opens on the dish grid, with the ordered panel hidden.
		m0_dishtab_main.setVisibility(View.VISIBLE);
		m0_dishtab_ordered.setVisibility(View.GONE);
		m0_wait_dish_detail_list = (ListView) findViewById(R.id.m0_wait_dish_detail_list);
		m0_heji_number = (TextView) findViewById(R.id.m0_heji_number);
		// These assignments overwrite the static totals views held by any other instance;
		// initViewData then builds the category buttons from the sorted class list.
		m0_heji_price = (TextView) findViewById(R.id.m0_heji_price);

		// 初始化界面数据
		initViewData();

		// 搜索结果点击
		dishtab_dishGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// getItemAtPosition reads from the grid's current adapter, which may hold
						// search or category results rather than listAllCate; the tap only toasts
						// that dish's description.
						if (listAllCate != null) {
							String desc = ((CataBean) parent.getItemAtPosition(position)).getC_desc();
							ToastUtil.showToast(context, desc);
						}

					}
				});

		// 搜索框
		dishtab_search_edittext.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// A non-empty trimmed key filters the cached list; an empty one restores the full
				// cached list.
				String key = s.toString().trim();
				if(key != null && !"".equals(key)) {
					searchForPY(key);
				} else {
					searchGridAdapter = new CateGridAdapter(context, listAllCate);
					dishtab_dishGrid.setAdapter(searchGridAdapter);
				}
				
			}
		});

	}

	/**
	 * Keeps each cached dish whose c_py, c_id or c_desc contains the key as a case-sensitive
	 * substring, e.g. key "12" matches c_id "A12". Rows with a null c_py are never matched, even
	 * when the name matches.
	 */
	private void searchForPY(String key) {
		if(listAllCate == null) {
			return;
		}
		List<CataBean> retList = new ArrayList<CataBean>();
		for(CataBean row : listAllCate) {
			if(row == null) {
				continue;
			}
			String py = row.getC_py();
			String catIdPrice = row.getC_id();
			String catName = row.getC_desc();
			if(py != null && ( py.contains(key) || catIdPrice.contains(key) || catName.contains(key))) {
				retList.add(row);
			}
		}
		searchGridAdapter = new CateGridAdapter(context, retList);
		dishtab_dishGrid.setAdapter(searchGridAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dishtab_back:
			finish();
			break;
		// Opens the ordered panel and records it in tabFlag so onResume reopens it.
		case R.id.dishtab_mydish:
			tabFlag = 1;
			showWaitorOredered();
			break;
		// Returns to the grid panel with the full cached list, whatever category or search was
		// shown.
		case R.id.dishtab_sendorder:
			tabFlag = 0;
			searchGridAdapter = new CateGridAdapter(context, listAllCate);
			dishtab_dishGrid.setAdapter(searchGridAdapter);
			m0_dishtab_main.setVisibility(View.VISIBLE);
			m0_dishtab_ordered.setVisibility(View.GONE);
			break;
		// Only shows a toast; nothing is saved here.
		case R.id.dishtab_saveorder:
			ToastUtil.showToast(context, "存单" + "是指存什么？");
			break;
		// Clearing the text also fires afterTextChanged, which resets the grid as well.
		case R.id.dishtab_search_edit_delete: { // 清空搜索框
			dishtab_search_edittext.setText("");
			CateGridAdapter adapter = new CateGridAdapter(context, listAllCate);
			dishtab_dishGrid.setAdapter(adapter);			
		}
			break;
		default:
			break;
		}
	}

	// 显示待点单
	private void showWaitorOredered() {
		// Swaps panels, then reloads rows and totals from the database, so edits made elsewhere
		// show up.
		m0_dishtab_main.setVisibility(View.GONE);
		m0_dishtab_ordered.setVisibility(View.VISIBLE);

		final List<OrderDish> orderDishList = orderDishService.queryDish("record_id=?",
				new String[] { order_dish_id });
		WaitDishDetailAdapter adapter = new WaitDishDetailAdapter(
				WaiterOrderMenuActivity.this, orderDishList, order_dish_id);
		// Gives the adapter the count view so it can update the count when rows change.
		adapter.setTextView(dishtab_text_total);
		m0_wait_dish_detail_list.setAdapter(adapter);

		adapter.notifyDataSetChanged();

		// 已点合计列表
		m0_heji_number.setText("共 " + orderDishService.getOrderNum(order_dish_id)
				+ " 条");
		// For example, a total of 45.5 is shown as "45.50 元".
		final String totalPrice = fnum.format(orderDishService
				.getTotalPrice(order_dish_id));
		m0_heji_price.setText(totalPrice + " 元");

		// 已点列表点击
		m0_wait_dish_detail_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// position indexes orderDishList as it was captured when the panel was
						// built, which matches this adapter's data.
						String dish_id = orderDishList.get(position).getDish_id();
						String get_db_id = orderDishList.get(position).getRecord_id();

						mapCataRowMap = menuApp.getMapCataBean();
						// Only rows whose dish is still in the cached dish map open the edit
						// screen; taps on other rows do nothing.
						if (mapCataRowMap.containsKey(dish_id)) {
							CataBean waitCateItemPrice = mapCataRowMap.get(dish_id);

							Intent intent = new Intent();
							intent.setClass(WaiterOrderMenuActivity.this,
									WaiterOrderActivity.class);
							// IS_ORDERED "1" together with _ID and ORDER_DB_ID tells
							// WaiterOrderActivity to edit this existing row, not add a new one.
							intent.putExtra("_ID", orderDishList.get(position).get_id()); 
							intent.putExtra("CATE_ID", waitCateItemPrice.getC_id());// 父菜品的ID 
							intent.putExtra("IS_ORDERED", "1");
							intent.putExtra("ORDER_DISH_ID", order_dish_id);// 交易ID
							intent.putExtra("ORDER_DB_ID", get_db_id);
							startActivity(intent);
						}
					}

				});

	}

	// 顶部分类数据
	private void initViewData() {
		// The application's list is sorted in place by c_ord, so the button order follows it.
		List<BClassesBean> classBean = menuApp.getListBClassesBean();

		// 排序 Category 大Class
		if (null != classBean) {
			Collections.sort(classBean, new MyComparator());
		}

		// Two fixed entries lead the list: "Q0" for all dishes, with No -1 marking it as the
		// initially selected button, and "T0" for recommended dishes. Each big class then follows,
		// with its c_bid as the ID.
		listCategory = new ArrayList<Cat_Category>();
		Cat_Category all = new Cat_Category();
		all.setCat_category_ID("Q0");
		all.setCat_category_name("全部");
		all.setCat_category_No(-1);
		listCategory.add(all);

		// 推荐分类
		Cat_Category rec = new Cat_Category();
		rec.setCat_category_ID("T0");
		rec.setCat_category_name("推荐");
		rec.setCat_category_No(0);
		listCategory.add(rec);

		if (null != classBean) {
			for (BClassesBean row : classBean) {
				Cat_Category cc = new Cat_Category();
				cc.setCat_category_ID(row.getC_bid());
				cc.setCat_category_name(row.getC_bclass());
				cc.setCat_category_No(0);
				listCategory.add(cc);
			}
		}
		initCategoryLayout(listCategory);
	}

	/**
	 * 顶部分类按钮
	 * 
	 * @param listCat
	 */
	private void initCategoryLayout(List<Cat_Category> listCat) {

		// Worked example with 11 categories: 2 pages. Page 0 fills buttons 0–7. On page 1, 8+8 >
		// 11, so count = 3, and list items 8–10 go into slots 0–2. The page's other buttons keep
		// the layout's own visibility.
		int listLen = listCat.size();
		int PAGER_COUNT = (int) Math.ceil(listLen / BT_PAGE_SIZE);

		for (int i = 0; i < PAGER_COUNT; i++) {
			LinearLayout subLayout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.w0_tab_item_category, null);

			int count = (int) BT_PAGE_SIZE;

			Button but_subLayout_btn01 = (Button) subLayout
					.findViewById(R.id.category_button01);
			Button but_subLayout_btn02 = (Button) subLayout
					.findViewById(R.id.category_button02);
			Button but_subLayout_btn03 = (Button) subLayout
					.findViewById(R.id.category_button03);
			Button but_subLayout_btn04 = (Button) subLayout
					.findViewById(R.id.category_button04);
			Button but_subLayout_btn05 = (Button) subLayout
					.findViewById(R.id.category_button05);
			Button but_subLayout_btn06 = (Button) subLayout
					.findViewById(R.id.category_button06);
			Button but_subLayout_btn07 = (Button) subLayout
					.findViewById(R.id.category_button07);
			Button but_subLayout_btn08 = (Button) subLayout
					.findViewById(R.id.category_button08);

			Button[] but_array = { but_subLayout_btn01, but_subLayout_btn02,
					but_subLayout_btn03, but_subLayout_btn04, but_subLayout_btn05,
					but_subLayout_btn06, but_subLayout_btn07, but_subLayout_btn08 };

			// The page is added before its buttons are filled; the button references stay valid
			// either way.
			categoryLayout.addView(subLayout);

			if ((i * BT_PAGE_SIZE) + BT_PAGE_SIZE > listLen) {
				count = (int) (listLen - (i * BT_PAGE_SIZE));
			}

			for (int j = (int) (i * BT_PAGE_SIZE); j < count + i * BT_PAGE_SIZE; j++) {
				int ji = (int) (j - (i * BT_PAGE_SIZE));
				but_array[ji].setVisibility(View.VISIBLE);

				// Only the "全部" entry has No -1, so its button starts highlighted and becomes
				// currentSelectedCatagroy.
				if (listCat.get(j).getCat_category_No() == -1) {
					currentSelectedCatagroy = but_array[ji];
					currentSelectedCatagroyBackGroundResource = R.drawable.cat_cat_selected;
					currentSelectedCatagroy
							.setBackgroundResource(R.drawable.cat_cat_selected);
				}
				Cat_Category cat_category = listCat.get(j);
				CategoryOnClickListener catListener = new CategoryOnClickListener(
						cat_category);
				but_array[ji].setOnClickListener(catListener);
				but_array[ji].setText(listCat.get(j).getCat_category_name());
			}
		}

	}

	/**
	 * 顶部分类点击监听事件
	 */
	class CategoryOnClickListener implements OnClickListener {
		private Cat_Category catCategory;

		public CategoryOnClickListener(Cat_Category catCategory) {
			this.catCategory = catCategory;
		}

		@Override
		public void onClick(View v) {
			// Restores the normal background on the previously selected button before highlighting
			// the tapped one.
			if (currentSelectedCatagroy != null) {
				currentSelectedCatagroy.setBackgroundResource(R.drawable.cat_cat_bg);
			}

			currentSelectedCatagroy = v;
			currentSelectedCatagroyBackGroundResource = R.drawable.cat_cat_selected;
			currentSelectedCatagroy.setBackgroundResource(R.drawable.cat_cat_selected);

			// 更新GRID
			updateGridByTabBt(this.catCategory);
		}
	}

	/**
	 * 根据Cata_Category刷新Grid
	 * 
	 * @param cat_category
	 */
	private void updateGridByTabBt(Cat_Category cat_category) {
		// Reads every dish from the database on each call, even for the branches that do not use
		// it.
		List<CataBean> allData = mPageSqlService
				.queryCata(null, null, null);
		if (null != cat_category) {
			// Remembered in the static field so onResume redraws the same category.
			selectedCategory = cat_category;
			// "Q0" shows every database row, "T0" the application's recommended list, and "T1"
			// only shows a test toast and leaves the grid as it was. Any other ID is treated as a
			// big class ID.
			if ("Q0".equalsIgnoreCase(cat_category.getCat_category_ID())) {
				searchGridAdapter = new CateGridAdapter(context, allData);
				dishtab_dishGrid.setAdapter(searchGridAdapter);
			} else if ("T0".equalsIgnoreCase(cat_category.getCat_category_ID())) {
				List<CataBean> listCateProm = menuApp.getListCataProm(); // 获取推荐
				searchGridAdapter = new CateGridAdapter(context, listCateProm);
				dishtab_dishGrid.setAdapter(searchGridAdapter);
			} else if ("T1".equalsIgnoreCase(cat_category.getCat_category_ID())) {
				ToastUtil.showToast(context, "测试TAB Button");
			}
			else {
				// Maps each dish's class id to its big class id; a dish is kept when that big
				// class id equals the category ID.
				Map<String, String> classIds2BclassIds = menuApp
						.getMapClassId2BClassId();

				List<CataBean> selectedBClassData = new ArrayList<CataBean>();
				for (CataBean cataViewRow : allData) {

					String classIdTmp = cataViewRow.getC_classid();
					String bClassTmp = "";
					if (classIds2BclassIds != null) {
						bClassTmp = classIds2BclassIds.get(classIdTmp);
					}

					// Dishes whose class id has no mapping are left out, as are all dishes when the
					// map is null.
					if (bClassTmp != null
							&& bClassTmp.equals(cat_category.getCat_category_ID())) {
						selectedBClassData.add(cataViewRow);
					}
				}
				searchGridAdapter = new CateGridAdapter(context, selectedBClassData);
				dishtab_dishGrid.setAdapter(searchGridAdapter);
			}
		}
	}

	/**
	 * Holds the list reference it is given; a null list shows an empty grid.
	 */
	class CateGridAdapter extends BaseAdapter {
		private Context mContext;
		private List<CataBean> mListCate;

		public CateGridAdapter(Context context, List<CataBean> listCate) {
			mContext = context;
			mListCate = listCate;
		}

		@Override
		public int getCount() {
			return mListCate != null ? mListCate.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a null list, so callers casting the item must cope with that.
			return mListCate != null ? mListCate.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			CateItemHolder holder = null;

			// Reuses recycled cells through the CateItemHolder stored in the view's tag, inflating
			// a layout only for new cells.
			if (convertView == null) {
				holder = new CateItemHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.w0_grid_cate_item, null);
				holder.cateId = (TextView) view.findViewById(R.id.s0_grid_cate_id);
				holder.cateName = (TextView) view.findViewById(R.id.s0_grid_cate_name);
				holder.catePrice = (TextView) view
						.findViewById(R.id.s0_grid_cate_price);
				holder.w0_gird_cate_click = (LinearLayout) view
						.findViewById(R.id.w0_gird_cate_click);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (CateItemHolder) view.getTag();
			}

			if (mListCate != null) {
				holder.cateId.setText(mListCate.get(position).getC_id());
				holder.cateName.setText(mListCate.get(position).getC_desc());
				// A parseable price such as "12.5" is shown as "12.50". An unparseable price is
				// shown as-is, and a null one prints "null", because Float.parseFloat throws and
				// the catch keeps the original string.
				String price = mListCate.get(position).getF_price();
				try {
					float p = Float.parseFloat(price);
					price = fnum.format(p);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				holder.catePrice.setText(price + " /" + mListCate.get(position).getC_unit());

				// 点击
				holder.w0_gird_cate_click.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ordering happens from the grid panel. Afterwards, any search text is
						// cleared and the full cached list shown again.
						tabFlag = 0;
						orderDish(mListCate.get(position));

						// 如果有搜索记录，将其清空
						String searchKey = dishtab_search_edittext.getEditableText()
								.toString().trim();
						if (searchKey != null && !"".equals(searchKey)) {
							dishtab_search_edittext.setText("");
							CateGridAdapter adapter = new CateGridAdapter(context, listAllCate);
							dishtab_dishGrid.setAdapter(adapter);
						}
					}
				});

				// 颜色（放在这儿了，没错）
				if (listOrderId != null
						&& listOrderId.contains(mListCate.get(position).getC_id())) { // 已点
					holder.w0_gird_cate_click
							.setBackgroundResource(R.drawable.s0_grid_cate_selected);
				} else {
					holder.w0_gird_cate_click
							.setBackgroundResource(R.drawable.s0_grid_cate_bg);
				}
			}
			return view;
		}

	}

	/**
	 * Caches a grid cell's subviews so getView skips repeated findViewById calls.
	 */
	class CateItemHolder {
		TextView cateId;
		TextView cateName;
		TextView catePrice;
		LinearLayout w0_gird_cate_click;
	}

	/**
	 * 点菜
	 * @param cata
	 */
	private void orderDish(final CataBean cata) {
		 // The service returns how many of this dish the record already has. The merge dialog
		 // appears only when that value is non-empty and not the text "null"; otherwise the dish
		 // is ordered directly.
		 final String number = orderDishService.queryAllDishNumber(cata.getC_id(), order_dish_id);
		if (number != null && !"".equals(number) && !("null").equals(number)) {
			AlertDialog.Builder cDialog = new AlertDialog.Builder(context,
					AlertDialog.THEME_HOLO_LIGHT);
			View viewDialog = View.inflate(context, R.layout.dialog_order_menu_merge,
					null);
			cDialog.setView(viewDialog);
			// The dialog cannot be cancelled by the back key or an outside touch, so only its
			// close label and two buttons dismiss it.
			cDialog.setCancelable(false);
			TextView tv_cdialog_title = (TextView) viewDialog
					.findViewById(R.id.tv_cdialog_title);
			TextView tv_cdialog_close = (TextView) viewDialog
					.findViewById(R.id.tv_cdialog_close);
			// For example, a dish already ordered twice gives a title reading "…菜已点2份，是否合并？".
			tv_cdialog_title.setText(cata.getC_desc() + "菜已点" + number + "份，是否合并？");
			Button btn_cdialog_left = (Button) viewDialog.findViewById(R.id.btn_cdialog_left);// 不合并（新菜
			Button btn_cdialog_right = (Button) viewDialog
					.findViewById(R.id.btn_cdialog_right); // 合并（已点
			final AlertDialog dialog = cDialog.create();
			tv_cdialog_close.setOnClickListener(new OnClickListener() {// 关闭
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			// Both buttons pass IS_ORDERED "0"; they differ only in ifMerge, which only the
			// fast-order path uses.
			btn_cdialog_left.setOnClickListener(new OnClickListener() {// 不合并（新菜
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							skipIntent(cata.getC_id(), "0", false);
						}
					});
			btn_cdialog_right.setOnClickListener(new OnClickListener() {// 合并（已点

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							skipIntent(cata.getC_id(), "0", true);
						}
					});
			dialog.show();
		} else {// 未点过，直接点菜
			skipIntent(cata.getC_id(), "0", false);
		}

	}

	private void skipIntent(String catId, String ifOrdered, boolean ifMerge) {
		// The menu-show-window setting picks the path: "0" opens a detail activity, and any other
		// value orders at once through OrderDishWindows.
		String window = MenuSettingsHelper.getMenuShowWindow(this);

		HashMap<String, Tsm_cataend_row> mapRow = menuApp.getId_cateEnd();
		// A dish whose sold-out entry has f_quant "0" is refused with a toast before either path
		// runs.
		if(mapRow != null && mapRow.containsKey(catId)) {
			Tsm_cataend_row row = mapRow.get(catId);
			if ("0".equals(row.f_quant)) {//没货了
				String desc = row.c_desc;
				ToastUtil.showToastM(context, desc+"已沽清...");
				return;
			}
		}
		
		if (window.equals("0")) {
			CataBean cate = menuApp.getMapCataBean().get(catId);
			if (null != cate) {
				// An i_ptype of "1" opens WaiterOrderMoreActivity; every other value opens
				// WaiterOrderActivity. A dish missing from the cached map opens nothing.
				String pType = cate.getI_ptype();
				if (!"1".equals(pType)) {
					Intent intent = new Intent();
					intent.setClass(WaiterOrderMenuActivity.this,
							WaiterOrderActivity.class);
					intent.putExtra("CATE_ID", catId);
					intent.putExtra("IS_ORDERED", ifOrdered);
					intent.putExtra("ORDER_DISH_ID", order_dish_id);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(WaiterOrderMenuActivity.this,
							WaiterOrderMoreActivity.class);
					intent.putExtra("CATE_ID", catId);
					intent.putExtra("IS_ORDERED", ifOrdered);
					intent.putExtra("ORDER_DISH_ID", order_dish_id);
					startActivity(intent);
				}
			}
		} else {
			if (null != catId && !"".equals(catId)) {
				Map<String, CataBean> maps = menuApp.getMapCataBean();

				if (maps != null) {
					CataBean listCatBean = maps.get(catId);
					if (null != listCatBean) {
						// After the fast order, onResume is called directly to rerun the reload of
						// ordered ids, count and grid.
						OrderDishWindows.fastOrder(WaiterOrderMenuActivity.this,
								listCatBean, ifOrdered, menuApp, order_dish_id,
								ifMerge);
						// 刷新
						onResume();
					}
				}
			}
		}
	}

	/**
	 * Static, so other classes can refresh the totals for the current static order_dish_id. It
	 * returns at once when the views are null, as they are after onDestroy clears them.
	 */
	public static void changeTotal() {
		if (m0_heji_number == null || m0_heji_price == null) {
			return;
		}
		m0_heji_number.setText("共 " + orderDishService.getOrderNum(order_dish_id) + " 条");
		final String totalPrice = fnum.format(orderDishService
				.getTotalPrice(order_dish_id));
		m0_heji_price.setText(totalPrice + " 元");
	}

	/**
	 * Sorts big classes by c_ord as numbers, ascending, so "2" comes before "10". When
	 * DataUtils.parserInt throws NumberFormatException, that order counts as 0, and objects other
	 * than BClassesBean compare as equal.
	 */
	private class MyComparator implements Comparator {

		@Override
		public int compare(Object v1, Object v2) {
			if (v1 instanceof BClassesBean && v2 instanceof BClassesBean) {
				BClassesBean cc1 = ((BClassesBean) v1);
				BClassesBean cc2 = (BClassesBean) v2;
				int c1, c2;
				String cOrder1 = cc1.getC_ord();
				String cOrder2 = cc2.getC_ord();
				try {
					c1 = DataUtils.parserInt(cOrder1);
				} catch (NumberFormatException e) {
					c1 = 0;
					e.printStackTrace();
				}
				try {
					c2 = DataUtils.parserInt(cOrder2);
				} catch (NumberFormatException e) {
					c2 = 0;
					e.printStackTrace();
				}
				if (c1 > c2) {
					return 1;
				}
				if (c1 < c2) {
					return -1;
				}
			}
			return 0;
		}

	}

}
