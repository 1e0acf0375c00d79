/*
 * Shows one dish full-screen inside a ViewPager of all dishes, taking the starting dish ID from
 * the CATA_ID extra and the dish map and order list from the application object. Each page change
 * posts UPADTE_CATA_INFO through mHandler, which makes that page's dish mCurrentCata and fills the
 * text and media buttons from it. The order button opens the ordering dialogs unless the menu is
 * locked. Closing by button, double tap or back broadcasts change_page with the menu page of
 * mCurrentCata and then finishes.
 */
package com.zalrilio.smartmenu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.sqlite.MPageSQLService;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.TsmPadBean;
import com.zalrilio.smartmenu.ui.adapter.BigPictureAdapter;
import com.zalrilio.smartmenu.ui.dialog.OrderDishWindows;
import com.zalrilio.smartmenu.util.voice.VoiceUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 菜品具体信息activity
 */
public class DetailCataActivity extends Activity {

	private static final Logger logger = LoggerFactory.getLogger();
	
	/**
	 * 更新大图菜品信息
	 */
	public static final int UPADTE_CATA_INFO = 8001;
	
	/**
	 * Dish IDs in page order; a page position indexes it to get the key into mapCataBean.
	 */
	private List<String> listCataSequence;
	
	private Map<String, CataBean> mapCataBean;
	
	/**
	 * Dish on the visible page; the order button and skipIntent both act on it.
	 */
	private CataBean mCurrentCata;
	
	private ViewPager viewPager;
	
	private ImageButton detail_close;
	private ImageButton cata_sound;
	private ImageButton cata_video;
	private ImageButton cata_order;
	/**
	 * Layout backgrounds kept so a button switched to its select drawable can get them back.
	 */
	private Drawable soundDefaultBg;
	private Drawable videoDefaultBg;
	/** 菜品名称 */
	private TextView cate_name;
	/** 菜品英文名称 */
	private TextView english_name;
	/** 菜品介绍 */
	private TextView cate_instr;
	/** 菜品ID */
	private TextView cate_id;
	/** 菜品价格 */
	private TextView cate_price;
	
	private GestureDetector gd;
	private Record_10Service r_10Service;
	
	private TaiuMenuApp mTaiuMenuApp;
	
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==UPADTE_CATA_INFO){
				// arg1 must be a valid position in listCataSequence, which holds because the
				// adapter pages over the same list.
				String cata_id = listCataSequence.get(msg.arg1);
				mCurrentCata = mapCataBean.get(cata_id);
				if(mCurrentCata != null){
					cate_name.setText(mCurrentCata.getC_desc());
					english_name.setText(mCurrentCata.getC_edesc());
					cate_id.setText(mCurrentCata.getC_id());
					cate_price.setText(mCurrentCata.getF_price()+"/"+mCurrentCata.getC_unit());
					
					AssetManager mgr = getAssets();//得到AssetManager 
					Typeface tf = null;
					try{
						// Opening and closing the asset first turns a missing font into an
						// IOException here, which is logged while the default typeface stays.
						mgr.open("BRUSHSCI.TTF").close(); 
						tf = Typeface.createFromAsset(mgr, "BRUSHSCI.TTF");//根据路径得到Typeface 
						english_name.setTypeface(tf);//设置字体 
					}catch(IOException e){
						logger.debug("Can not find folder: BRUSHSCI.TTF"+e);
						e.printStackTrace();
					}  
					
					String exp = mCurrentCata.getC_exp();
					if(exp!=null && !"".equals(exp)){
						cate_instr.setText(exp);
					}else{
						cate_instr.setText("暂时没有介绍");
					}
					
					String voice = mCurrentCata.getC_audfile();
					String video = mCurrentCata.getC_vidfile();
					// Both branches set a background because views are refilled on every page, so
					// a dish with a media file must undo the previous dish's select drawable.
					if(voice == null || "".equals(voice)){
						cata_sound.setBackgroundResource(R.drawable.voice_button_select);
					}else{
						cata_sound.setBackgroundDrawable(soundDefaultBg);
					}
					if(video == null || "".equals(video)){
						cata_video.setBackgroundResource(R.drawable.video_button_select);
					}else{
						cata_video.setBackgroundDrawable(videoDefaultBg);
					}
				}
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cata_detail);
		mTaiuMenuApp = (TaiuMenuApp) getApplication();
		r_10Service = new Record_10Service(this);
		_initData();
	}

	private void _initData() {
		// The activity finishes with a slide animation when the ID is missing, the map is absent
		// or the ID has no dish.
		String cata_id = getIntent().getStringExtra("CATA_ID");

		mapCataBean = mTaiuMenuApp.getMapCataBean();
		listCataSequence = mTaiuMenuApp.getListCataSequence();
		
		// Created before the early returns so onTouchEvent always has a detector.
		gd = new GestureDetector(this, new OnDoubleClick());
		
		if(cata_id == null || "".equals(cata_id)){
			logger.debug("查看大图>>> 菜品ID不存在");
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			return;
		}
		
		if(mapCataBean == null){
			logger.debug("查看大图>>> 菜品ID不存在");
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			return;
		}
		
		mCurrentCata = mapCataBean.get(cata_id);
		if(mCurrentCata!=null){
			//init view
			setupViews();
			// The start page is the dish's place in the order list, e.g. the third ID opens at
			// position 2.
			int currentPage = listCataSequence.lastIndexOf(cata_id);
			viewPager.setCurrentItem(currentPage);
			// The manual call also plays the page sound, shows the first-page toast and posts the
			// view update, just as a swipe would.
			if(currentPage == 0) new GuidePageChangeListener().onPageSelected(0); // 第一页不触发onPageSelected
		}else{
			logger.debug("查看大图>>> "+cata_id+"的菜品不存在");
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			return;
		}
	}
	
	private void setupViews(){

		cate_name = (TextView) findViewById(R.id.cata_name);
		english_name = (TextView) findViewById(R.id.cata_english_name);
		cate_instr = (TextView) findViewById(R.id.cata_desc);
		cate_id   = (TextView) findViewById(R.id.cata_id);
		cate_price= (TextView) findViewById(R.id.cata_price);
		
		cata_sound  = (ImageButton) findViewById(R.id.cata_voice);
		cata_video = (ImageButton) findViewById(R.id.cata_video);
		detail_close = (ImageButton) findViewById(R.id.close_detail_cate);
		cata_order  = (ImageButton) findViewById(R.id.cata_order);
		// Saved here, before any dish has changed them.
		soundDefaultBg = cata_sound.getBackground();
		videoDefaultBg = cata_video.getBackground();
		
		viewPager = (ViewPager) findViewById(R.id.guidePages_detail);
		viewPager.setAdapter(new BigPictureAdapter(this,listCataSequence,mapCataBean));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		
		cata_order.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View arg0) {
				// Only "0" counts as unlocked; any other result, including null, shows the locked
				// dialog.
				String lockFlag = r_10Service.querySNO("0"); // 暂菜标识
				if(!("0".equals(lockFlag))){
					new AlertDialog.Builder(DetailCataActivity.this)
					.setTitle("提示！")
					.setCancelable(false)
					.setMessage("对不起,当前菜单已锁定...")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
					}).show();
				}else{
					OrderDishService dishService = new OrderDishService(DetailCataActivity.this);
					// A dish already ordered with a nonzero count opens the edit dialog with its
					// count, record ID and row ID; otherwise ordering starts from count 0.
					OrderDish order_dish = dishService.queryOrderedDish(mCurrentCata.getC_id());
					if(order_dish!=null&&order_dish.getDish_num()!=0){
						OrderDishWindows.showChooseDialog(DetailCataActivity.this,cata_order,mCurrentCata,mTaiuMenuApp, order_dish.getDish_num()+"", "insert", order_dish.getRecord_id(), order_dish.get_id());
					}else{
						OrderDishWindows.showOrder(DetailCataActivity.this,cata_order,mTaiuMenuApp,mCurrentCata, "0", null, null);	
					}
				}
			}
		});
		detail_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipIntent();
			}
		});
  }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return gd.onTouchEvent(ev);
    }
	
	class OnDoubleClick extends GestureDetector.SimpleOnGestureListener{
		
		  public boolean onDoubleTap (MotionEvent e){
			  skipIntent();
			  return false;
		  }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// super is not called, so skipIntent alone decides whether the activity finishes.
				skipIntent();
				return false;
			}
		return super.onKeyDown(keyCode, event);
	}
	
	private void skipIntent(){
		
		// recomm defaults to 1 without a pad bean, otherwise it is the bean's I_mid, and is passed
		// with the dish ID to queryPageNo.
		String recomm = "1";
		// 当前页面上次已选中id
		TsmPadBean tsmPadBean = mTaiuMenuApp.getTsmPadBean();
		
		if (tsmPadBean != null) {
			recomm = tsmPadBean.getI_mid();
		}
		
		// 查询当前菜品所在菜谱页数
		if(mCurrentCata == null){
			// Without a current dish nothing is broadcast and the activity stays open.
			return;
		}
		String c_id = mCurrentCata.getC_id();
		MPageSQLService mService = new MPageSQLService(DetailCataActivity.this);
		int page_no = mService.queryPageNo(recomm, c_id);
		
		Bundle bundle = new Bundle();
		bundle.putInt("PAGE_NO", page_no);
		// The page number travels in the broadcast's extras under PAGE_NO.
		Intent intent = new Intent("change_page");
		intent.putExtras(bundle);
		// 发送广播
		sendBroadcast(intent);	
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	  }
	
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			//语音播放
			VoiceUtil.play(88808,0);
			// With a single dish, only the first-page toast appears.
			if(arg0 == 0){
				// The last page shows its 1-based number, e.g. position 9 of 10 shows 10; middle
				// pages show no toast.
				Toast.makeText(getApplicationContext(), "当前为第一页！", Toast.LENGTH_SHORT).show();
			}else if(arg0 == listCataSequence.size()-1){
				Toast.makeText(getApplicationContext(), "当前页："+(arg0+1), Toast.LENGTH_SHORT).show();
			}
			// The view update is queued to mHandler, which was created with the activity on the
			// main thread, so the text views change there.
			Message msg = mHandler.obtainMessage();
			msg.what = UPADTE_CATA_INFO;
			msg.arg1 = arg0;
			mHandler.sendMessage(msg);
		}

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
