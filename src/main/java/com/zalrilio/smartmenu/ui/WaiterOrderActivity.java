/*
 * Shows one dish from the shared menu catalogue so a waiter can set its quantity, cooking methods,
 * add-ons and notes, then saves it as an order line. onCreate builds the database services and
 * calls _init, which reads the intent extras and catalogue maps, loads any existing order line
 * through initDate, picks one of two layouts by the dish's i_std, and then calls setScreenDate to
 * wire listeners and fill in quantity and price. The quantity lives only as the text of the number
 * view, which the keypad methods edit and order() parses. Chosen cooking methods are kept in a
 * static list, and ticked add-ons in the add_selected index map. The OK button runs order(), which
 * updates the app-wide totals, inserts or updates the parent row and any component rows, refreshes
 * the record row, and posts an UpdateEvent.
 */
package com.zalrilio.smartmenu.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.UpdateEvent;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.sqlite.CataAddSQLService;
import com.zalrilio.smartmenu.sqlite.StdDetailSQLService;
import com.zalrilio.smartmenu.sqlite.bean.CataAddBean;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.CookBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;
import com.zalrilio.smartmenu.ui.adapter.StandardListAdapter;
import com.zalrilio.smartmenu.ui.dialog.CookSelectWindow;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.ReFlashAsyncTask;
import com.zalrilio.smartmenu.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds view references filled by one of two setup methods; views that exist in only one layout
 * stay null in the other, which is why some later calls are guarded by null checks.
 */
public class WaiterOrderActivity extends Activity {

	private OrderDishService orderDishService;
	private Record_10Service r_10Service;

	/**
	 * Maps a row index in cataAddRowList to whether that add-on is ticked; CataAddAdapter.init
	 * rebuilds it, and the list click handler, getView and order() read it by the same index.
	 */
	public Map<Integer, Boolean> add_selected;
	private List<CataAddBean> cataAddRowList;
	/**
	 * Cooking methods of the order line being edited, split on commas; they are copied into
	 * myChoicedCook so editing starts from the saved choices.
	 */
	private String[] cookOrder;
	/**
	 * Add-on names of the order line being edited, split on commas; CataAddAdapter.init pre-ticks
	 * every row whose c_add appears here.
	 */
	private String[] cateAddOrder;
	private CataAddSQLService cataAddSQLService;
	private boolean cookFlg;
	/**
	 * Static, so one list is shared by every instance; _init replaces it with a new list on each
	 * open, and order() joins it with commas into c_cook.
	 */
	private static List<String> myChoicedCook;

	/**
	 * Maps a dish class id to the value stored in the c_bclass column of parent and component
	 * rows.
	 */
	private Map<String , String> mapClassId2BClassId;
	
	
	/**
	 * Component rows of a standard dish, set only in setupViewsStd; while non-null, order() writes
	 * one child row per component.
	 */
	private List<StdDetailBean> listStdDetailBean;
	
	
	// 确认返回
	private LinearLayout w0_order_dish_back;

	// 显示数量
	private TextView number;
	// 显示菜单名称
	private TextView cata_name;
	private TextView cata_id;
	private TextView cata_price;
	// 提示屏
	private LinearLayout tishiLay;
	// 备叫辅助布局
	private LinearLayout beijiaoLay;
	// 备叫项
	private CheckBox beijiaoCheck;
	// 修正
	private Button deleteButton;
	// 取消
	private Button cancelButton;
	// 下单
	private Button okButton;
	// 浮点数
	private Button floatButton;
	// 数字0-9
	private Button[] numberButton = new Button[10];
	// 点菜 辅助标记
	private boolean flg = true;

	private Button cookButton;
	private Button cata_addButton;
	private ListView cata_add_list;

	// 搜索界面
	private RelativeLayout cookRelativeLayout;

	private ListView cookListView;

	private EditText searchEdit;
	private List<CookBean> listCook;
	private List<CookBean> listCookBean;
	/**
	 * Cooking methods grouped by category name, shared with the application object and read when a
	 * category is picked.
	 */
	private static Map<String, List<CookBean>> mapListCook;
	private List<String> listCookDept;
	private Gallery myChoiceCookGallery;

	private GridView cookGridView;

	// 点菜界面进入传参
	String _ID;
	private String activity_flg;
	
	/**
	 * Record id used in the queries and updates; initDate finally sets it to the ORDER_DISH_ID
	 * extra.
	 */
	private String _id;
	private String detail_ord_id;

	/**
	 * The saved order line when editing; it stays null for a new dish, and many branches below key
	 * on that.
	 */
	private OrderDish orderedDish = null;
	
	
	/**
	 * IS_ORDERED extra: "1" means editing a saved line, and "0" means a new line that starts at
	 * quantity 1.
	 */
	private String isNewAdd;
	private CataBean orderCata;

	private TaiuMenuApp mTaiuMenuApp;
	private Map<String, CataBean> mapCataBean;
	/**
	 * Two decimals and at least one integer digit, so 12.5 prints as "12.50" and 0.3 as "0.30".
	 */
	private DecimalFormat fnum;// 格式化数字

	//本次点菜的record_id
	private String order_dish_id;


	private Button std_select_cata_comment_bt;
	private LinearLayout std_pad_num_layout;
	private Button std_select_num;
	
	private ListView std_cate_list;
	
	
	private RelativeLayout w0_cook_comment_layout;
	private EditText leave_word;
	
	/**
	 * Keyed by component dish id; order() writes the value it finds into that component row's
	 * c_comment.
	 */
	private Map<String ,String>mapCataId2CookAdd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 没有title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏模式
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The services are built before _init because initDate and order() query through them.
		mTaiuMenuApp = (TaiuMenuApp) getApplication();
		cataAddSQLService = new CataAddSQLService(WaiterOrderActivity.this);
		orderDishService = new OrderDishService(WaiterOrderActivity.this);
		r_10Service = new Record_10Service(WaiterOrderActivity.this);

		_init();
	}

	/**
	 * Any missing CATE_ID, a null catalogue map or an unknown dish id finishes the activity
	 * without a layout. initDate must run before the setup methods, because setupViewsNor decides
	 * on the first tab from cataAddRowList and setScreenDate needs orderedDish and cateAddOrder.
	 */
	private void _init() {
		fnum = new DecimalFormat("##0.00");
		listCookBean = mTaiuMenuApp.getListCookBean();
		mapCataBean = mTaiuMenuApp.getMapCataBean();
		mapListCook = mTaiuMenuApp.getMapListCook();
		listCookDept = mTaiuMenuApp.getListCookDept();
		mapClassId2BClassId = mTaiuMenuApp.getMapClassId2BClassId();
		if(null ==mapCataId2CookAdd){
			mapCataId2CookAdd = new HashMap<>();
		}
		// The category list is owned by the application object and outlives this screen, so the
		// contains check stops the handwritten-entry category from being added again on every
		// open.
		if(!listCookDept.contains("手写")){
			listCookDept.add("手写");
		}
		// A fresh list on each open keeps choices from a previous dish out, even though the field
		// is static.
		myChoicedCook = new ArrayList<String>();
		fnum = new DecimalFormat("##0.00");
		
		Intent intent = getIntent();
		_ID = intent.getStringExtra("_ID");
		String catId = intent.getStringExtra("CATE_ID");
		String is_ordered = intent.getStringExtra("IS_ORDERED");
		order_dish_id = intent.getStringExtra("ORDER_DISH_ID");
		if (catId == null || "".equals(catId)) {
			finish();
		} else {
			if (mapCataBean == null) {
				finish();
			} else {
				CataBean cataBeanTemp = mapCataBean.get(catId);
				if (cataBeanTemp == null) {
					finish();
				} else {
					initDate(cataBeanTemp, is_ordered);
					// An i_std of "0" gives the plain layout, which opens on add-ons if the dish
					// has any and on cooking methods otherwise. Any other value gives the standard
					// layout with its component list and number pad.
					if("0".equals(cataBeanTemp.getI_std())){
						setContentView(R.layout.w0_order_dish_screen);
						setupViewsNor(cataAddRowList!=null&&!cataAddRowList.isEmpty());
					}else{
						/**
						 * 点比较多
						 */
						setContentView(R.layout.w0_order_dish_standard_screen);
						setupViewsStd(cataBeanTemp.getC_id() ,cataBeanTemp.getI_std());
					}
					// This must run after the setup methods, because it uses the views they looked
					// up.
					setScreenDate(cataBeanTemp);
				}
			}

		}

	}
	/**
	 * 初始化数据
	 * @param cataBeanTemp
	 * @param is_ordered
	 */
	private void initDate(CataBean cataBeanTemp, String is_ordered) {
		cookFlg = true;
		orderCata = cataBeanTemp;
		isNewAdd = is_ordered;
		// Whatever this branch picks is replaced a few lines down by the ORDER_DISH_ID extra.
		if ("2".equals(activity_flg)) {
			_id = detail_ord_id;
		} else {
			_id = r_10Service.queryID("0");
		}
		if (_id == null || "".equals(_id)) {
			_id = "0";
		}
		_id = order_dish_id;
		
		System.out.println("点菜_ID: " + _id);
		// 已经点的菜
		if (isNewAdd.equals("1")) {
			// Matches on the row _id, record id and dish id, and takes the first hit; if nothing
			// matches, orderedDish stays null and the screen acts as for a new dish.
			List<OrderDish> listOrderedDish = orderDishService.queryDish(
					"_id=? and record_id=? and c_id=? ", new String[] { _ID,_id,
							cataBeanTemp.getC_id() });
			if (listOrderedDish != null) {
				if(listOrderedDish.size() != 0){
					orderedDish = listOrderedDish.get(0);
				}
			}
		}
		if (orderedDish != null) {
			String dishCook = orderedDish.getDish_cook();
			if (dishCook != null) {
				// For example "less salt,no onion" becomes two entries, which are added after
				// anything already in myChoicedCook.
				cookOrder = dishCook.split(",");
				if (cookOrder != null) {
					myChoicedCook.addAll(Arrays.asList(cookOrder));
				}
			}
			String dishCataAdd = orderedDish.getDish_cata_add();
			if (dishCataAdd != null) {
				cateAddOrder = dishCataAdd.split(",");
			}
		}
		// All add-ons for this dish, sorted by c_ord; their positions are the keys used in
		// add_selected.
		cataAddRowList = cataAddSQLService.query("c_id=?",
				new String[] { orderCata.getC_id() }, "c_ord ASC");
	}

	/**
	 * 设置页面标准菜部分view
	 */
	private void setupViewsStd( String cataId ,String istd) {
		// 显示数量
		number = (TextView) findViewById(R.id.w0_std_order_cata_number);
		// 显示菜单名称
		cata_name = (TextView) findViewById(R.id.w0_std_order_cata_name);
		// 显示菜单id
		cata_id = (TextView) findViewById(R.id.w0_std_order_cata_id);
		// 显示菜品单价
		cata_price = (TextView) findViewById(R.id.w0_std_order_cata_price);
		// 输入备注信息
		leave_word = (EditText) findViewById(R.id.w0_std_cook_select_comment);
		// 确认返回
		w0_order_dish_back = (LinearLayout) findViewById(R.id.w0_std_order_dish_back);
		
		tishiLay = (LinearLayout) findViewById(R.id.w0_std_small_pad_none_layout);
		beijiaoLay = (LinearLayout) findViewById(R.id.w0_std_beijiao_layout);
		beijiaoCheck = (CheckBox) findViewById(R.id.w0_std_cmht_checkbox);
		deleteButton = (Button) findViewById(R.id.w0_std_small_pad_num_delete);
		cancelButton = (Button) findViewById(R.id.w0_std_small_pad_cancel);
		okButton = (Button) findViewById(R.id.w0_std_small_pad_ok);
		floatButton = (Button) findViewById(R.id.w0_std_small_pad_num_float);

		numberButton[0] = (Button) findViewById(R.id.w0_std_small_pad_num0);
		numberButton[1] = (Button) findViewById(R.id.w0_std_small_pad_num1);
		numberButton[2] = (Button) findViewById(R.id.w0_std_small_pad_num2);
		numberButton[3] = (Button) findViewById(R.id.w0_std_small_pad_num3);
		numberButton[4] = (Button) findViewById(R.id.w0_std_small_pad_num4);
		numberButton[5] = (Button) findViewById(R.id.w0_std_small_pad_num5);
		numberButton[6] = (Button) findViewById(R.id.w0_std_small_pad_num6);
		numberButton[7] = (Button) findViewById(R.id.w0_std_small_pad_num7);
		numberButton[8] = (Button) findViewById(R.id.w0_std_small_pad_num8);
		numberButton[9] = (Button) findViewById(R.id.w0_std_small_pad_num9);

		cookButton = (Button) findViewById(R.id.w0_std_select_cata_cook_bt);
		
		cata_addButton = (Button) findViewById(R.id.w0_std_select_cata_add_bt);
		std_select_num = (Button) findViewById(R.id.w0_std_select_num);
		std_pad_num_layout = (LinearLayout) findViewById(R.id.w0_std_pad_num_layout);

		cookRelativeLayout = (RelativeLayout) findViewById(R.id.w0_std_cook_select_RelativeLayout);
		// In the standard layout, cooking methods and notes are chosen in a popup that writes into
		// leave_word; the popup is full width and two thirds of the screen height.
		Button cho_cook_win_bt = (Button)findViewById(R.id.w0_st_cook_choice_win);
		cho_cook_win_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CookSelectWindow.setExecuteFlg(0);
				CookSelectWindow.showCookAndAddView(WaiterOrderActivity.this, leave_word ,mTaiuMenuApp ,leave_word,
						mTaiuMenuApp.getANDROID_WIDTH(), 2*mTaiuMenuApp.getANDROID_HEIGHT()/3 );
			}
		});

		
		cata_add_list = (ListView) findViewById(R.id.w0_std_cata_add_list);
		std_cate_list = (ListView) findViewById(R.id.w0_std_cata_list);
		
		StdDetailSQLService  cateCookSqlhelp = new StdDetailSQLService(WaiterOrderActivity.this);
		// Components sorted by i_num; the same list feeds both the on-screen list and the child
		// rows in order().
		listStdDetailBean = cateCookSqlhelp
				.query("c_id=?", new String[] { orderCata.getC_id() },
						"i_num ASC");
		StandardListAdapter sladp=new StandardListAdapter(WaiterOrderActivity.this,mTaiuMenuApp,listStdDetailBean);
		std_cate_list.setAdapter(sladp);
		// The standard layout opens on the number pad tab.
		choseList(2);
	}

	/**
	 * 普通菜设置布局
	 * @param hadAdd 是否有加料
	 */
	private void setupViewsNor( boolean hadAdd) {
		// 显示数量
		number = (TextView) findViewById(R.id.w0_order_number);
		// 显示菜单名称
		cata_name = (TextView) findViewById(R.id.w0_order_cata_name);
		// 显示菜单id
		cata_id = (TextView) findViewById(R.id.w0_order_cata_id);
		// 显示菜品单价
		cata_price = (TextView) findViewById(R.id.w0_order_cata_price);

		// 确认返回
		w0_order_dish_back = (LinearLayout) findViewById(R.id.w0_order_dish_back);

		// 提示屏
		tishiLay = (LinearLayout) findViewById(R.id.w0_small_pad_none_layout);
		beijiaoLay = (LinearLayout) findViewById(R.id.w0_beijiao_layout);
		beijiaoCheck = (CheckBox) findViewById(R.id.w0_cmht_checkbox);
		deleteButton = (Button) findViewById(R.id.w0_small_pad_num_delete);
		cancelButton = (Button) findViewById(R.id.w0_small_pad_cancel);
		okButton = (Button) findViewById(R.id.w0_small_pad_ok);
		floatButton = (Button) findViewById(R.id.w0_small_pad_num_float);

		numberButton[0] = (Button) findViewById(R.id.w0_small_pad_num0);
		numberButton[1] = (Button) findViewById(R.id.w0_small_pad_num1);
		numberButton[2] = (Button) findViewById(R.id.w0_small_pad_num2);
		numberButton[3] = (Button) findViewById(R.id.w0_small_pad_num3);
		numberButton[4] = (Button) findViewById(R.id.w0_small_pad_num4);
		numberButton[5] = (Button) findViewById(R.id.w0_small_pad_num5);
		numberButton[6] = (Button) findViewById(R.id.w0_small_pad_num6);
		numberButton[7] = (Button) findViewById(R.id.w0_small_pad_num7);
		numberButton[8] = (Button) findViewById(R.id.w0_small_pad_num8);
		numberButton[9] = (Button) findViewById(R.id.w0_small_pad_num9);

		cookButton = (Button) findViewById(R.id.w0_cook_bt);
		cata_addButton = (Button) findViewById(R.id.w0_cata_add_bt);

		// 搜索界面
		cookRelativeLayout = (RelativeLayout) findViewById(R.id.w0_cook_select_RelativeLayout);
		// 制法类别
		cookListView = (ListView) findViewById(R.id.w0_cook_kind_listview);
		// 制法
		cookGridView = (GridView) findViewById(R.id.w0_cook_gridview);
		// 已选制法
		myChoiceCookGallery = (Gallery) findViewById(R.id.w0_cook_choiced_gallery);
		// 制法搜索框
		searchEdit = (EditText) findViewById(R.id.w0_cook_search_edittext);
		// 键盘输入写制法
		leave_word = (EditText) findViewById(R.id.w0_cook_comment_edittext);
		w0_cook_comment_layout = (RelativeLayout)findViewById(R.id.w0_cook_comment_layout);
		
		// Appends the typed text as one cooking method. Unlike a grid pick this does not skip
		// duplicates, and empty text is ignored.
		Button w0_add_cook_comment_bt =(Button)findViewById(R.id.w0_add_cook_comment_bt);
		w0_add_cook_comment_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 String cookStr = leave_word.getEditableText().toString();
				if(cookStr != null && ! "".equals(cookStr)){
					myChoicedCook.add(cookStr);
					leave_word.setText("");
					CookSelectWindow.SelectedAdapter myChoiceCookAdapter = new CookSelectWindow.SelectedAdapter(
							WaiterOrderActivity.this, myChoicedCook);
					myChoiceCookGallery.setAdapter(myChoiceCookAdapter);
					// Each change rebuilds the gallery adapter and scrolls to the second-to-last
					// entry, so the newest choices stay in view.
					myChoiceCookGallery.setSelection(myChoicedCook.size() - 2);
				}
			}
		});
		
		// Clearing the search also moves the category highlight back to the first category and
		// shows that category's methods in the grid.
		Button serchDeleteButton = (Button) findViewById(R.id.w0_cook_search_edit_delete);
		serchDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
				// 为制法类别设置显示选择效果，如果不设置，会默认点击
				CookSelectWindow.DeptAdapter deptAdapter = (CookSelectWindow.DeptAdapter) cookListView
						.getAdapter();
				deptAdapter.notifyData(0);
				// 并且制法默认选择第一个类别的数据
				listCook = mapListCook.get(listCookDept.get(0));
				CookSelectWindow.GridViewAdapter gridViewAdapter = new CookSelectWindow.GridViewAdapter(
						WaiterOrderActivity.this, listCook);
				cookGridView.setAdapter(gridViewAdapter);
			}
		});
		CookSelectWindow.SelectedAdapter myChoiceCookAdapter = new CookSelectWindow.SelectedAdapter(
				WaiterOrderActivity.this, myChoicedCook);
		myChoiceCookGallery.setAdapter(myChoiceCookAdapter);
		myChoiceCookGallery.setSelection(myChoicedCook.size() - 2);
		myChoiceCookGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a chosen method removes it by its position in myChoicedCook.
				myChoicedCook.remove(position);
				CookSelectWindow.SelectedAdapter myChoiceCookAdapter = new CookSelectWindow.SelectedAdapter(
						WaiterOrderActivity.this, myChoicedCook);
				myChoiceCookGallery.setAdapter(myChoiceCookAdapter);
				myChoiceCookGallery.setSelection(myChoicedCook.size() - 2);
			}
		});

		final CookSelectWindow.DeptAdapter deptAdapter = new CookSelectWindow.DeptAdapter(WaiterOrderActivity.this, listCookDept);
		cookListView.setAdapter(deptAdapter);
		// 去掉点击时动画选择区域
		cookListView.setItemsCanFocus(false);
		// 设置点击选项时,选项突出显示
		cookListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		cookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				deptAdapter.notifyData(position);
				// endsWith is true when the tapped name is "手写" or a suffix of it, such as "写". In
				// that case the grid is hidden and the free-text box is shown instead.
				if("手写".endsWith(listCookDept.get(position))){
					cookGridView.setVisibility(View.GONE);
					w0_cook_comment_layout.setVisibility(View.VISIBLE);
				}else{
					listCook = mapListCook.get(listCookDept.get(position));
					CookSelectWindow.GridViewAdapter gridViewAdapter = new CookSelectWindow.GridViewAdapter(WaiterOrderActivity.this, listCook);
					cookGridView.setAdapter(gridViewAdapter);
					cookGridView.setVisibility(View.VISIBLE);
					w0_cook_comment_layout.setVisibility(View.GONE);
				}
			}
		});
		
		if (listCookDept != null && mapListCook != null) {
			// The grid starts on the first category; it is only made visible when that category
			// has a method list.
			listCook = mapListCook.get(listCookDept.get(0));
			// 默认没计算出制法，就一直隐藏控件。
			if(listCook != null){
				// 先显示搜索界面里面内容
				cookGridView.setVisibility(View.VISIBLE);
				w0_cook_comment_layout.setVisibility(View.GONE);
			}
			CookSelectWindow.GridViewAdapter gridViewAdapter = new CookSelectWindow.GridViewAdapter(WaiterOrderActivity.this,listCook);
			cookGridView.setAdapter(gridViewAdapter);
			//制法
			cookGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String map_cook = listCook.get(position).getC_cook();
					if (listCook != null) {
						// A method already chosen is not added twice. After a pick, any active
						// search is cleared and the grid returns to the first category.
						if (!myChoicedCook.contains(map_cook)) {
							myChoicedCook.add(map_cook);

							CookSelectWindow.SelectedAdapter myChoiceCookAdapter = new CookSelectWindow.SelectedAdapter(
									WaiterOrderActivity.this, myChoicedCook);
							myChoiceCookGallery.setAdapter(myChoiceCookAdapter);
							myChoiceCookGallery
									.setSelection(myChoicedCook.size() - 2);
						}
					}

					// 选中后清空搜索内容，恢复第一个类别的制法
					String search_word = searchEdit.getEditableText()
							.toString().trim();
					if (search_word != null && !"".equals(search_word)) {
						searchEdit.setText("");
						// 为制法类别设置显示选择效果，如果不设置，会默认点击
						CookSelectWindow.DeptAdapter deptAdapter = (CookSelectWindow.DeptAdapter) cookListView
								.getAdapter();
						deptAdapter.notifyData(0);
						// 并且制法默认选择第一个类别的数据
						listCook = mapListCook.get(listCookDept.get(0));
						CookSelectWindow.GridViewAdapter gridViewAdapter = new CookSelectWindow.GridViewAdapter(
								WaiterOrderActivity.this, listCook);
						cookGridView.setAdapter(gridViewAdapter);
					}

				}
			});
		}

		// 搜索框监听事件
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String searchStr = s.toString().trim();
				// Non-empty trimmed text filters all methods; empty text shows whatever listCook
				// holds at that moment.
				if (searchStr != null && !"".equals(searchStr)) {
					searchForPY(searchStr);
				} else {
					// 搜索内容为空时显示当前的制法列表
					CookSelectWindow.GridViewAdapter gridViewAdapter = new CookSelectWindow.GridViewAdapter(
							WaiterOrderActivity.this, listCook);
					cookGridView.setAdapter(gridViewAdapter);
				}
			}
		});

		cata_add_list = (ListView) findViewById(R.id.w0_cata_add_list);
		choseList(hadAdd?1:0);
	}

	/**
	 * A method matches when its pinyin code or its name contains the query; for example "q"
	 * matches a method whose c_py is "qz". Methods with a null c_py are skipped even if their name
	 * would match. listCook is set to the results, so grid clicks index into the filtered list.
	 */
	private void searchForPY(String py) {
		List<CookBean> serchResult = new ArrayList<CookBean>();
		listCook = null;
		if (listCookBean != null) {
			for (CookBean cook : listCookBean) {
				String c_py = cook.getC_py();
				cook.getC_id();
				String c_cook = cook.getC_cook();
				if (c_py != null) {
					if (c_py.contains(py) || c_cook.contains(py)) {
						serchResult.add(cook);
					}
				}
			}
		}
		CookSelectWindow.GridViewAdapter gridViewAdapter = new CookSelectWindow.GridViewAdapter(
				WaiterOrderActivity.this, serchResult);
		listCook = serchResult;
		cookGridView.setAdapter(gridViewAdapter);
	}

	/**
	 * The parameter is the dish from the catalogue; add-on, keypad and tab listeners are wired
	 * here for whichever layout was inflated.
	 */
	private void setScreenDate(CataBean cookBean) {
		beijiaoLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				beijiaoCheck.setChecked(!beijiaoCheck.isChecked());
			}
		});
		// Building the adapter resets add_selected, so this must come before the click handler
		// below reads it.
		cataAddAdapter = new CataAddAdapter(this, cataAddRowList);
		cata_add_list.setAdapter(cataAddAdapter);
		cata_add_list.setItemsCanFocus(false); // 去掉点击时动画选择区域
		cata_add_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); // 设置点击选项时,选项突出显示
		cata_add_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (add_selected.get(position)) {
					add_selected.put(position, false);
				} else {
					add_selected.put(position, true);
				}
				// Setting the adapter again redraws every checkbox from add_selected.
				cata_add_list.setAdapter(cataAddAdapter);
				try {
					float cataAddPrice = Float.parseFloat(cataAddRowList.get(position).getF_price());
					// The price view holds a running sum. With 12.00 shown, ticking a 3 add-on
					// shows 15.00 and unticking it shows 12.00 again; a non-numeric price leaves
					// the view unchanged.
					float cataPrice = Float.parseFloat(cata_price.getText().toString());
					if (add_selected.get(position)) {
						String mcata_price = fnum.format(cataPrice + cataAddPrice);
						cata_price.setText(mcata_price);
					} else {
						String mcata_price = fnum.format(cataPrice - cataAddPrice);
						cata_price.setText(mcata_price);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
		// One listener serves every button and dispatches on the view id.
		ButtonOnClickListener buttonOnClickListener = new ButtonOnClickListener();
		for (int i = 0; i < numberButton.length; i++) {
			numberButton[i].setOnClickListener(buttonOnClickListener);
		}
		floatButton.setOnClickListener(buttonOnClickListener);
		cata_addButton.setOnClickListener(buttonOnClickListener);
		cookButton.setOnClickListener(buttonOnClickListener);
		okButton.setOnClickListener(buttonOnClickListener);
		
		// This button exists only in the standard layout.
		if(std_select_num != null){
			std_select_num.setOnClickListener(buttonOnClickListener);
		}
		if( std_select_cata_comment_bt != null){
			std_select_cata_comment_bt.setOnClickListener(buttonOnClickListener);
		}
		
		
		cancelButton.setOnClickListener(buttonOnClickListener);
		deleteButton.setOnClickListener(buttonOnClickListener);
		
		
		
		w0_order_dish_back.setOnClickListener(buttonOnClickListener);

		// 已确认点菜的菜单的数量

		if ("0".equals(isNewAdd)) {
			number.setText("1");
		} else if (orderedDish != null) {
			// Float concatenation shows a saved 2 as "2.0"; since flg is true, the first digit
			// typed replaces it.
			number.setText(""+orderedDish.getDish_num());
		} else {
			// Neither new nor loaded from a saved line: the shown count comes from the order table
			// for this dish id.
			String dishNum = orderDishService.queryDishNumber(cookBean.getC_id());
			number.setText(dishNum);
		}

		// 当前菜单的单价
		if (cookBean != null) {
			cata_name.setText(cookBean.getC_desc());
			cata_id.setText(cookBean.getC_id());
			try {
				float price = Float.parseFloat(cookBean.getF_price());
				float nums = Float.parseFloat(number.getText().toString());
				String mcata_price = fnum.format(price);
				// Shows the unit price only; the quantity is not multiplied in.
				cata_price.setText(mcata_price);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (orderedDish != null) {
			// When editing, the shown price is the saved unit price plus the saved add-on price,
			// for example 12 + 3 giving "15.00".
			String mcata_price = fnum.format(orderedDish.getF_price()+orderedDish.getDish_add_price());
			cata_price.setText(mcata_price);
			if ("备叫".equals(orderedDish.getDish_comment())) {
				// 断言备叫单选框为真
				beijiaoCheck.setChecked(true);
			} else {
				beijiaoCheck.setChecked(false);
			}
		}
	}
	/**
	 * 切换制法、加料、数量面板的显示
	 * @param flgart 0:制法 1:加料 2:数量 3:全部隐藏
	 */
	private void choseList(int flgart) {
		// Tab 0 shows cooking methods, or the hint panel if there are none at all.
		if (flgart == 0) {
			if (listCookBean != null && listCookBean.size() != 0) {
				tishiLay.setVisibility(View.GONE);
				cookRelativeLayout.setVisibility(View.VISIBLE);

			} else {
				tishiLay.setVisibility(View.VISIBLE);
				cookRelativeLayout.setVisibility(View.GONE);
			}
			cata_add_list.setVisibility(View.GONE);
			cookButton.setBackgroundResource(R.drawable.check_button_un_left);
			cata_addButton.setBackgroundResource(R.drawable.check_button_right_bg);
			if(std_pad_num_layout != null){
				std_pad_num_layout.setVisibility(View.GONE);
			}
			if(std_select_num != null){
				std_select_num.setBackgroundResource(R.drawable.check_button_left_bg);
			}
			
		} else if (flgart == 1) {
			// Tab 1 shows add-ons, or the hint panel when this dish has none.
			if (cataAddRowList != null && cataAddRowList.size() != 0) {
				tishiLay.setVisibility(View.GONE);
				cata_add_list.setVisibility(View.VISIBLE);
			} else {
				tishiLay.setVisibility(View.VISIBLE);
				cata_add_list.setVisibility(View.GONE);
			}
			cookRelativeLayout.setVisibility(View.GONE);
			cookButton.setBackgroundResource(R.drawable.check_button_left_bg);
			cata_addButton.setBackgroundResource(R.drawable.check_button_un_right);
			
			if(std_pad_num_layout != null){
				std_pad_num_layout.setVisibility(View.GONE);
			}
			if(std_select_num != null){
				std_select_num.setBackgroundResource(R.drawable.check_button_left_bg);
			}
		}else if (flgart == 2) {
			cookRelativeLayout.setVisibility(View.GONE);
			tishiLay.setVisibility(View.GONE);
			cata_add_list.setVisibility(View.GONE);
			std_pad_num_layout.setVisibility(View.VISIBLE);
			cookButton.setBackgroundResource(R.drawable.check_button_left_bg);
			cata_addButton.setBackgroundResource(R.drawable.check_button_right_bg);
			if(std_select_num != null){
				std_select_num.setBackgroundResource(R.drawable.check_button_un_left);
			}
			
		}else if (flgart == 3) {
			cookRelativeLayout.setVisibility(View.GONE);
			tishiLay.setVisibility(View.GONE);
			cata_add_list.setVisibility(View.GONE);
			std_pad_num_layout.setVisibility(View.GONE);
			
		}
	}

	/**
	 * -1 stands for the decimal point and 0 to 9 for digits. Input is ignored once the text is 4
	 * characters long, for example "1234" or "12.5".
	 */
	private void changeOrderNum(int num) {
		String numTemp = (String) number.getText();
		// 如果数量已经达到9999了
		if (numTemp.length() >= 4) {

		} else {
			if (num == -1) {
				// 小数点
				if (numTemp.contains(".")) {
					// At most one decimal point: "1" becomes "1.", and a second press does
					// nothing.
					return;
				}
				numTemp = numTemp + ".";
				number.setText(numTemp);
				flg = false;
			} else {
				// 数字 0～9
				if ("0".equals(numTemp)) {
					// A shown "0" is always replaced, so pressing 5 gives "5".
					number.setText("" + num);
					flg = false;
				} else if (flg) {
					flg = false;
					// On the first key press the shown value is replaced: with flg true and "1"
					// shown, pressing 3 gives "3", but pressing 0 gives "10".
					if (num == 0) {
						number.setText("10");
					} else {
						number.setText("" + num);
					}
				} else {
					// After the first key, digits are appended: "3" followed by 5 gives "35".
					number.setText(numTemp + num);
				}
			}

		}
	}
	// 删除数量
	private void deleteOrderNum() {
		String numTemp = (String) number.getText();
		// Removes the last character, so "12" becomes "1"; one more delete shows "0" and lets the
		// next digit replace it.
		if (numTemp.length() > 1) {
			numTemp = numTemp.substring(0, numTemp.length() - 1);
			number.setText(numTemp);
		} else {
			number.setText("0");
			flg = true;
		}
	}

	class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Back and cancel discard the edits and close without writing anything.
			case R.id.w0_order_dish_back:
			case R.id.w0_small_pad_cancel:
			case R.id.w0_std_order_dish_back:
			case R.id.w0_std_small_pad_cancel:
				flg = true;
				// 当取消指令下单，初始化数据
				cookFlg = true;
				cataAddRowList = null;
				orderedDish = null;
				cookOrder = null;
				cateAddOrder = null;
				activity_flg = null;
				finish();
				break;

			case R.id.w0_std_select_cata_add_bt:
			case R.id.w0_cata_add_bt:
				choseList(1);
				break;
				
			case R.id.w0_std_select_cata_cook_bt:
			case R.id.w0_cook_bt:
				choseList(0);
				break;
				
			case R.id.w0_std_select_num:
				choseList(2);
				break;

			// The two layouts use different keypad ids, so each digit appears once for each
			// layout.
			case R.id.w0_small_pad_num0:
				changeOrderNum(0);
				break;
			case R.id.w0_small_pad_num1:
				changeOrderNum(1);
				break;
			case R.id.w0_small_pad_num2:
				changeOrderNum(2);
				break;
			case R.id.w0_small_pad_num3:
				changeOrderNum(3);
				break;
			case R.id.w0_small_pad_num4:
				changeOrderNum(4);
				break;
			case R.id.w0_small_pad_num5:
				changeOrderNum(5);
				break;
			case R.id.w0_small_pad_num6:
				changeOrderNum(6);
				break;
			case R.id.w0_small_pad_num7:
				changeOrderNum(7);
				break;
			case R.id.w0_small_pad_num8:
				changeOrderNum(8);
				break;
			case R.id.w0_small_pad_num9:
				changeOrderNum(9);
				break;
			case R.id.w0_small_pad_num_float:
				changeOrderNum(-1);
				break;
			case R.id.w0_small_pad_num_delete:
				deleteOrderNum();
				break;
			case R.id.w0_std_small_pad_num0:
				changeOrderNum(0);
				break;
			case R.id.w0_std_small_pad_num1:
				changeOrderNum(1);
				break;
			case R.id.w0_std_small_pad_num2:
				changeOrderNum(2);
				break;
			case R.id.w0_std_small_pad_num3:
				changeOrderNum(3);
				break;
			case R.id.w0_std_small_pad_num4:
				changeOrderNum(4);
				break;
			case R.id.w0_std_small_pad_num5:
				changeOrderNum(5);
				break;
			case R.id.w0_std_small_pad_num6:
				changeOrderNum(6);

				break;
			case R.id.w0_std_small_pad_num7:
				changeOrderNum(7);
				break;
			case R.id.w0_std_small_pad_num8:
				changeOrderNum(8);
				break;
			case R.id.w0_std_small_pad_num9:
				changeOrderNum(9);
				break;
			case R.id.w0_std_small_pad_num_float:
				changeOrderNum(-1);
				break;
			case R.id.w0_std_small_pad_num_delete:
				deleteOrderNum();
				break;		
			case R.id.w0_small_pad_ok:
			case R.id.w0_std_small_pad_ok:
				
				// The saved line is written first; then the state is cleared, the screen closes
				// and an UpdateEvent tells subscribers that the order changed.
				order();
				// 当下单指令下单，初始化数据
				cookFlg = true;
				cataAddRowList = null;
				orderedDish = null;
				cookOrder = null;
				cateAddOrder = null;
				activity_flg = null;
				finish();
				EventBus.getDefault().post(new UpdateEvent());
				break;
			}
		}
	}

	/**
	 * 下单操作
	 */
	public void order() {
		// The quantity text is read twice: first for the zero check and the total, then again for
		// the stored dish_num.
		flg = true;
		float fquant = 1;
		try {
			fquant = DataUtils.parserFloatZero((String) number.getText());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// A zero quantity shows a toast and stops before anything is written or totalled.
		if(0 == fquant ){
			ToastUtil.showToast(this, "对不起，点菜数量不能为0...");
			return;
		}
		OrderDish orderDish = new OrderDish();
		// 触发下单动作
		orderDish.setDish_id((String) cata_id.getText());
		orderDish.setDish_name((String) cata_name.getText());
		try {
			// For example "2." parses as 2.0; text that cannot be parsed stores 1 instead.
			orderDish.setDish_num(Float.parseFloat((String) number.getText()));
		} catch (NumberFormatException e) {
			orderDish.setDish_num(1);
			e.printStackTrace();
		}

		// 下单的菜对应的制法和加料设置数据
		String dish_cook = null;
		float add_price = 0.0f;
		String dish_add = null;

		// Joins the chosen methods with commas, so ["less salt","no onion"] gives "less salt,no
		// onion". An empty list leaves dish_cook null.
		if (myChoicedCook != null) {
			for (int i = 0; i < myChoicedCook.size(); i++) {
				String cook = myChoicedCook.get(i);
				if (dish_cook != null) {
					dish_cook += "," + cook;
				} else {
					dish_cook = cook;
				}
			}
		}
		// Joins the names of the ticked add-ons and sums their prices; a price that cannot be
		// parsed adds nothing to the sum, but the name is still kept.
		if (add_selected != null && cataAddRowList != null) {
			for (int i = 0; i < cataAddRowList.size(); i++) {
				if (add_selected.get(i)) {
					String cata_add = cataAddRowList.get(i).getC_add();
					String f_price = cataAddRowList.get(i).getF_price();
					if (dish_add != null) {
						dish_add += "," + cata_add;
					} else {
						dish_add = cata_add;
					}
					try {
						add_price += Float.parseFloat(f_price);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// 把下单的菜 类别设置进去吧
		orderDish.setDish_class1(orderCata.getC_classid());
		orderDish.setDish_std(orderCata.getI_std());
		orderDish.setDish_eng_name(orderCata.getC_edesc());
		// 设置单位
		orderDish.setDish_unit(orderCata.getC_unit());
		// 设置总单价 (单价+加料)*数量
		float mDish_cata_price = 0;
		try {
			mDish_cata_price = Float.parseFloat(orderCata.getF_price());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The line total is (unit price + add-on sum) × quantity; for example (12 + 3) × 2 = 30.
		orderDish.setDish_all_price((mDish_cata_price + add_price) * fquant);

		// App-wide totals add this line. When a saved line is edited, its old amount is taken back
		// out: with 5 items and 100 in total, changing a line from 1 at 12 to 2 at 15 gives 5 + 2
		// - 1 = 6 items and 100 + 30 - 12 = 118.
		float order_all_num = mTaiuMenuApp.getOrder_all_num();
		float order_all_money = mTaiuMenuApp.getOrder_all_money();
		if (order_all_num == 0) {
			order_all_num = fquant;
		} else {
			order_all_num = order_all_num + fquant;
		}
		if (order_all_money == 0) {
			order_all_money = (mDish_cata_price + add_price) * fquant;
		} else {
			order_all_money += (mDish_cata_price + add_price) * fquant;
		}
		if ("1".equals(isNewAdd) && orderedDish != null) {
			order_all_num -= orderedDish.getDish_num();
			order_all_money -= (orderedDish.getF_price() + orderedDish.getDish_add_price()) * orderedDish.getDish_num();
		}
		// 全局保存下
		mTaiuMenuApp.setOrder_all_num(order_all_num);
		mTaiuMenuApp.setOrder_all_money(order_all_money);

		orderDish.setDish_cook(dish_cook);
		orderDish.setDish_cata_add(dish_add);
		orderDish.setDish_add_price(add_price);
		try {
			orderDish.setF_price(Float.parseFloat(orderCata.getF_price()));
		} catch (NumberFormatException e) {
			orderDish.setF_price(0);
			e.printStackTrace();
		}
		
		// The comment is only set when the box is ticked; otherwise it keeps the OrderDish
		// default.
		if (beijiaoCheck.isChecked()) {
			orderDish.setDish_comment("备叫");
		}
		String giveComment = leave_word.getEditableText().toString();
		orderDish.setDish_givecomment(giveComment);

		
		// Numeric fields are stored as strings built by concatenation, for example "2.0".
		ContentValues contentValues = new ContentValues();
		contentValues.put("c_id", orderDish.getDish_id());
		contentValues.put("c_desc", orderDish.getDish_name());
		contentValues.put("f_quant", ""+orderDish.getDish_num());
		contentValues.put("c_unit", orderDish.getDish_unit());
		contentValues.put("f_price", ""+orderDish.getF_price());
		contentValues.put("dish_price", ""+orderDish.getDish_all_price());
		// c_bclass comes from the class map when that map is present.
		contentValues.put("c_bclass", mapClassId2BClassId != null
				? mapClassId2BClassId.get(orderCata.getC_classid()) : orderDish.getDish_bclass());
		contentValues.put("c_class1", orderDish.getDish_class1());
		contentValues.put("c_cook", orderDish.getDish_cook());
		contentValues.put("c_cata_add", orderDish.getDish_cata_add());
		contentValues.put("add_price", ""+orderDish.getDish_add_price());
		contentValues.put("i_std", orderDish.getDish_std());
		contentValues.put("c_eng_name", orderDish.getDish_eng_name());
		contentValues.put("c_comment", orderDish.getDish_comment());
		contentValues.put("c_givecomment", orderDish.getDish_givecomment());
		
		long dishId = 0;
		// Editing updates the row matched by _ID, dish id and record id. A new dish is inserted
		// under the ORDER_DISH_ID record, and the returned row id is kept so component rows can
		// point to it.
		if ("1".equals(isNewAdd) && orderedDish != null) {
			// 更新已点的菜
			orderDishService.updateDish(contentValues,"_ID=? and c_id=? and record_id=? ",
					new String[] { _ID, orderDish.getDish_id(),_id}	);
		} else {
			contentValues.put("record_id", order_dish_id);
			dishId = orderDishService.insertDish(contentValues);
		}
		// Each component of a standard dish gets its own row with quantity parent quantity ×
		// component f_quant; a parent of 2 with a component of 0.5 gives 1.0.
		if (listStdDetailBean != null) {
			for (StdDetailBean children : listStdDetailBean) {
				CataBean cataBean = mapCataBean.get(children.getC_id2());
				if (cataBean != null) {
					ContentValues contentValues2 = new ContentValues();
					contentValues2.put("c_id",cataBean.getC_id());
					contentValues2.put("c_desc",cataBean.getC_desc());
					float f_quant = Float.parseFloat(children.getF_quant());
					contentValues2.put("f_quant",orderDish.getDish_num()*f_quant);
					contentValues2.put("c_unit",children.getC_unit());
					contentValues2.put("f_price",""+children.getF_price());
					contentValues2.put("c_bclass",mapClassId2BClassId.get(children.getC_classid()));
					//标准菜里的菜都是普通菜
					contentValues2.put("i_std","2");
					contentValues2.put("c_eng_name",cataBean.getC_edesc());
					if(null != mapCataId2CookAdd){
						contentValues2.put("c_comment",mapCataId2CookAdd.get(cataBean.getC_id()));
					}
					
					// When editing, c_givecomment holds _ID, and the first existing child row for
					// that component is updated; if there is none, nothing is inserted.
					if("1".equals(isNewAdd) && orderedDish != null){
						contentValues2.put("c_givecomment",_ID);
						List<OrderDish> oldOrders= orderDishService.queryDish("c_id=? and record_id=? and c_givecomment=?",
								new String[]{cataBean.getC_id(),_id,_ID});
						if (oldOrders != null){
							if(oldOrders.size() != 0){
								orderDishService.updateDish(contentValues2,"c_id=? and record_id=? and _id=?",
										new String[]{cataBean.getC_id(),_id,oldOrders.get(0).get_id()});
							}
						}
						
					}else{
						// 子菜记录父菜插入后的id
						if (0 != dishId) {
							contentValues2.put("c_givecomment", dishId);
							contentValues2.put("record_id", _id);
							orderDishService.insertDish(contentValues2);
						}
					}
					
				}
			}
		}
		
		// Recounts the lines for this record and writes the count to the record row, also setting
		// the status to "点餐中" unless activity_flg is "2".
		String newOrderNum = orderDishService.getOrderNum(_id);
		ContentValues contentValues2 = new ContentValues();
		// 如果不是已经点了的状态，点菜的时候显示正在点餐
		if(!("2".equals(activity_flg))){
			contentValues2.put("status","点餐中");
		}
		contentValues2.put("number", newOrderNum);
		r_10Service.updateTab(contentValues2, "_id=?", new String[] { _id });
		// If another screen registered a TextView for this dish id, its displayed count is
		// refreshed with the new quantity.
		Map<String, TextView> cid_view = mTaiuMenuApp.getCid_view();
		if (cid_view != null) {
			TextView textView = cid_view.get(orderDish.getDish_id());
			if (textView != null) {
				ReFlashAsyncTask.reFlashUI(textView,""+orderDish.getDish_num());
			}
		}
	}


	/**
	 * Lists the dish's add-ons with a checkbox each. Building it resets add_selected to one entry
	 * per row, ticked for the add-ons stored on the order row being edited.
	 */
	class CataAddAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<CataAddBean> listCataAddBean;
		public CataAddAdapter(Context context, List<CataAddBean> listReamStu) {
			this.mInflater = LayoutInflater.from(context);
			this.listCataAddBean = listReamStu;
			init();
		}
		private void init() {
			add_selected = new HashMap<Integer, Boolean>();
			if (listCataAddBean != null) {
				for (int i = 0; i < listCataAddBean.size(); i++) {
					add_selected.put(i, cateAddOrder != null
							&& Arrays.asList(cateAddOrder).contains(listCataAddBean.get(i).getC_add()));
				}
			}
		}
		// 获得项的总数
		public int getCount() {
			if (listCataAddBean != null) {
				return listCataAddBean.size();
			} else {
				return 0;
			}
		}
		// 按照下标获得项
		public Object getItem(int position) {
			return null;
		}
		// 获得项的ID
		public long getItemId(int position) {
			return 0;
		}
		// 创建View方法
		public View getView(int position, View convertView, ViewGroup parent) {
			CataAddViewHolder holder = null;
			// Rows are reused: a new view stores its holder as the tag, and a reused view reads
			// the holder back instead of looking up its children again.
			if (convertView == null) {
				holder = new CataAddViewHolder();
				convertView = mInflater.inflate(R.layout.list_cook_item, null);
				holder.cata_add_name = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.cata_add_price = (TextView) convertView
						.findViewById(R.id.item_price);
				holder.cata_add_class = (TextView) convertView
						.findViewById(R.id.item_class);
				holder.cata_add_id = (TextView) convertView
						.findViewById(R.id.item_id);
				holder.cata_add_CKbx = (CheckBox) convertView
						.findViewById(R.id.item_check);
				convertView.setTag(holder);
			} else {
				holder = (CataAddViewHolder) convertView.getTag();
			}
			if (listCataAddBean != null) {
				holder.cata_add_name.setText(listCataAddBean.get(position).getC_add());
				holder.cata_add_price.setText(listCataAddBean.get(position).getF_price());
				holder.cata_add_class.setText(listCataAddBean.get(position).getC_class());
				holder.cata_add_id.setText(listCataAddBean.get(position).getC_id());
				// The checkbox mirrors add_selected, which init filled for every position, so the
				// lookup always finds an entry.
				holder.cata_add_CKbx.setChecked(add_selected.get(position));
			} else {
				holder.cata_add_name.setText(R.string.mydish_nolist);
			}
			return convertView;
		}
		/** 存放控件 */
		public final class CataAddViewHolder {
			public TextView cata_add_name;
			public TextView cata_add_price;
			public TextView cata_add_class;
			public TextView cata_add_id;
			public CheckBox cata_add_CKbx;
		}
	}

	/**
	 * Assigned in setScreenDate and set on the list again after each tick to redraw the
	 * checkboxes.
	 */
	private CataAddAdapter cataAddAdapter;

}
