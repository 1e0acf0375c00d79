/*
 * Hosts a row of navigation image buttons and swaps the fragment shown in the content area beside
 * them. Both onCreate and button clicks go through showRightContent, which first re-highlights the
 * matching button via _initNavState and then replaces the fragment in R.id.setting_content_layout.
 * The fragment manager, the logout button and the application object are kept in static fields, so
 * the static updateUIView can toggle the logout button without an instance. The activity can also
 * bind a device service to get a printer handle into the static printerDev. It turns result codes
 * returned to onActivityResult into toasts.
 */
package com.zalrilio.smartmenu.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lkl.cloudpos.aidl.AidlDeviceService;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.util.Debug;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.ui.fragment.CheckBillFragment;
import com.zalrilio.smartmenu.ui.fragment.GuQingFragment;
import com.zalrilio.smartmenu.ui.fragment.OrderFragment;
import com.zalrilio.smartmenu.ui.fragment.PayFragment;
import com.zalrilio.smartmenu.ui.fragment.ReceptionFragment;
import com.zalrilio.smartmenu.ui.fragment.ScheduleFragment;
import com.zalrilio.smartmenu.ui.fragment.SettingFragment;
import com.zalrilio.smartmenu.ui.fragment.TableConditionFragment;
import com.zalrilio.smartmenu.ui.fragment.TemporaryFragment;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.Util;

import java.util.List;

public class SettingsActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Static and reassigned by each onCreate, so it holds the manager of the most recently created
	 * instance.
	 */
	public static FragmentManager fm;
	private String table_name;
	/**
	 * Starts at -1 and is only read or changed through its accessors.
	 */
	private int TABLE_CONDI = -1;
	
	public String wait_list_item_selected;
	public String getTable_name() {
		return table_name;
	}

	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}

	public int getTABLE_CONDI() {
		return TABLE_CONDI;
	}

	public void setTABLE_CONDI(int tABLE_CONDI) {
		TABLE_CONDI = tABLE_CONDI;
	}

	public String getWait_list_item_selected() {
		return wait_list_item_selected;
	}

	public void setWait_list_item_selected(String wait_list_item_selected) {
		this.wait_list_item_selected = wait_list_item_selected;
	}

	/**
	 * Static so updateUIView can reach it. It is reassigned each time onCreate calls setupViews.
	 */
	private static Button setting_login_out_bt;
	private static TaiuMenuApp mTaiuMenuApp;

	private ImageButton frout_cover_imgbt, /* 首页 */ wait_order_imgbt, /* 待点单商品列表 */
			tem_dish_imgbt, /* 添加一道临时菜 */ select_order_imgbt, /* 已点单商品 */
			guqing_imgbt, booking_imgbt, /* 预订 */table_imgbt, /* 餐桌状态 */
			pay_imgbt,/* 结算  */setting_imgbt, /* 设置 */call_back_imgbt /* 返回 */;

	/**
	 * 设备服务提供的打印机
	 */
	public static AidlPrinter printerDev ;
	/**
	 * Action used by bindService to look up the device service. The lookup succeeds only when
	 * exactly one installed service answers it.
	 */
	public static final String LKL_SERVICE_ACTION = "lkl_cloudpos_mid_service";
	/**
	 * Wraps the received binder as the device service and asks it for the printer binder. If the
	 * binder is null or getPrinter throws, printerDev keeps whatever value it had before.
	 */
	private ServiceConnection conn = new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Debug.d("aidlService服务连接成功");
			if (service != null) {
				AidlDeviceService serviceManager = AidlDeviceService.Stub
						.asInterface(service);
				try {
					printerDev = AidlPrinter.Stub.asInterface(serviceManager
							.getPrinter());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Debug.d("AidlService服务断开了");
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_layout);
		fm = getSupportFragmentManager();
		mTaiuMenuApp = (TaiuMenuApp) getApplication();
		setupViews();
		Util.hideSoftInput(this);
		
		// With no extras at all, index falls back to 1 (OrderFragment). With extras that lack
		// "INDEX", getInt returns 0, so ReceptionFragment is shown instead.
		int index = 0 ;
		Bundle budle = this.getIntent().getExtras();
		if(budle != null){
			index = budle.getInt("INDEX");
		}else{
			index = 1;
		}
		showRightContent(index);
	}

	private void setupViews() {
		frout_cover_imgbt = (ImageButton) findViewById(R.id.frout_cover_imgbt);
		wait_order_imgbt = (ImageButton) findViewById(R.id.wait_order_imgbt);
		tem_dish_imgbt = (ImageButton) findViewById(R.id.tem_dish_imgbt);
		select_order_imgbt = (ImageButton) findViewById(R.id.select_order_imgbt);
		guqing_imgbt = (ImageButton) findViewById(R.id.guqing_imgbt);
		booking_imgbt = (ImageButton) findViewById(R.id.booking_imgbt);
		table_imgbt = (ImageButton) findViewById(R.id.table_imgbt);
		// The pay button is hidden here, so index 8 is reached only through an "INDEX" extra of 8.
		pay_imgbt = (ImageButton) findViewById(R.id.pay_imgbt);pay_imgbt.setVisibility(View.GONE);
		setting_imgbt = (ImageButton) findViewById(R.id.setting_imgbt);
		call_back_imgbt = (ImageButton) findViewById(R.id.call_back_imgbt);

		setting_login_out_bt = (Button) findViewById(R.id.setting_login_out_bt);

		frout_cover_imgbt.setOnClickListener(this);
		wait_order_imgbt.setOnClickListener(this);
		tem_dish_imgbt.setOnClickListener(this);
		select_order_imgbt.setOnClickListener(this);
		guqing_imgbt.setOnClickListener(this);
		booking_imgbt.setOnClickListener(this);
		table_imgbt.setOnClickListener(this);
		pay_imgbt.setOnClickListener(this);
		setting_imgbt.setOnClickListener(this);
		call_back_imgbt.setOnClickListener(this);

		setting_login_out_bt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// These indexes must match the cases in showRightContent and _initNavState. Note that the
		// settings button is 7 and the pay button is 8.
		switch (v.getId()) {
		case R.id.frout_cover_imgbt:
			showRightContent(0);
			break;
		case R.id.wait_order_imgbt:
			showRightContent(1);
			break;
		case R.id.tem_dish_imgbt:
			showRightContent(2);
			break;
		case R.id.select_order_imgbt:
			showRightContent(3);
			break;
		case R.id.guqing_imgbt:
			showRightContent(4);
			break;
		case R.id.booking_imgbt:
			showRightContent(5);
			break;
		case R.id.table_imgbt:
			showRightContent(6);
			break;
		case R.id.pay_imgbt:
			showRightContent(8);
			break;	
		case R.id.setting_imgbt:
			showRightContent(7);
			break;
		// The slide animations are applied right after finish so the closing transition uses them;
		// the hardware back key below does the same.
		case R.id.call_back_imgbt:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.setting_login_out_bt:
			alertLoginOutDialog(SettingsActivity.this);
			break;
		default:
			break;
		}
	}

	// 点击手机硬件返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			return false;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 根据传入的index参数来显示右侧对应的页面。
	 * 
	 * @param index
	 *            每个页面对应的下标。
	 */
	public void showRightContent(int index) {
		// The buttons are highlighted before the fragment is swapped, so the nav state follows the
		// requested index even when it is outside 0 to 8.
		_initNavState(index);
		// For indexes 0 to 8 this lookup is overwritten by a new fragment. For any other index the
		// fragment already in the container is passed to replace again.
		Fragment fragment1 = fm.findFragmentById(R.id.setting_content_layout);
		
		switch (index) {
		case 0:
			fragment1 = new ReceptionFragment();
			break;
		case 1:
			fragment1 = new OrderFragment();
			break;
		case 2:
			fragment1 = new TemporaryFragment();
			break;
		case 3:
			fragment1 = new CheckBillFragment();
			break;
		case 4:
			fragment1 = new GuQingFragment();
			break;
		case 5:
			fragment1 = new ScheduleFragment();
			break;
		case 6:
			fragment1 = new TableConditionFragment();
			break;
		case 7:
			fragment1 = new SettingFragment();
			break;
		case 8:
			fragment1 = new PayFragment();
			break;				
		default:
			break;
		}
		// A new fragment instance is created on every call, so switching back to a page rebuilds
		// it rather than reusing the earlier one.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.replace(R.id.setting_content_layout, fragment1);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// commit schedules the replacement rather than running it at once, so the new fragment is
		// not yet attached when this method returns.
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the logout button reflects a login or logout that happened
		// while another screen was in front.
		if (mTaiuMenuApp.getmUser() != null) {
			setting_login_out_bt.setVisibility(View.VISIBLE);
		} else
			setting_login_out_bt.setVisibility(View.GONE);
	}

	/**
	 * 重置导航按钮背景，并高亮选中的按钮。
	 * 
	 * @param flg
	 *            选中页面对应的下标。
	 */
	private void _initNavState(int flg) {

		// Every button is reset to its normal background first, so exactly one stays highlighted
		// for indexes 0 to 8. Any other index leaves none highlighted.
		frout_cover_imgbt.setBackgroundResource(R.drawable.s0_frout_cover_bg);
		wait_order_imgbt.setBackgroundResource(R.drawable.s0_order_bg);
		tem_dish_imgbt.setBackgroundResource(R.drawable.s0_tem_dish_bg);
		select_order_imgbt.setBackgroundResource(R.drawable.s0_select_order_bg);
		guqing_imgbt.setBackgroundResource(R.drawable.s0_guqing_bg);
		booking_imgbt.setBackgroundResource(R.drawable.s0_booking_bg);
		table_imgbt.setBackgroundResource(R.drawable.s0_table_bg);
		pay_imgbt.setBackgroundResource(R.drawable.s0_paybt_bg);
		setting_imgbt.setBackgroundResource(R.drawable.s0_setting_bg);

		switch (flg) {
		case 0:
			frout_cover_imgbt.setBackgroundResource(R.drawable.s0_frout_cover_sel);
			break;
		case 1:
			wait_order_imgbt.setBackgroundResource(R.drawable.s0_order_sel);
			break;
		case 2:
			tem_dish_imgbt.setBackgroundResource(R.drawable.s0_tem_dish_sel);
			break;
		case 3:
			select_order_imgbt.setBackgroundResource(R.drawable.s0_select_order_sel);
			break;
		case 4:
			guqing_imgbt.setBackgroundResource(R.drawable.s0_guqing_sel);
			break;
		case 5:
			booking_imgbt.setBackgroundResource(R.drawable.s0_booking_sel);
			break;
		case 6:
			table_imgbt.setBackgroundResource(R.drawable.s0_table_sel);
			break;
		case 7:
			setting_imgbt.setBackgroundResource(R.drawable.s0_setting_sel);
			break;
		case 8:
			pay_imgbt.setBackgroundResource(R.drawable.s0_select_pay_sel);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a confirm-or-cancel dialog built on the given context. Only the confirm button changes
	 * state.
	 */
	public void alertLoginOutDialog(Context mContext) {
		new AlertDialog.Builder(mContext)
				.setTitle("注销")
				.setMessage("你确定要注销吗？")
				// 确认按钮
				.setPositiveButton(mContext.getResources().getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramDialogInterface, int paramInt) {
								paramDialogInterface.cancel();
								// The user is cleared on the shared application object before
								// finishing. Other screens that read getmUser therefore see no
								// user.
								mTaiuMenuApp.setmUser(null);
								finish();
							}
						})
				// 取消按钮
				.setNegativeButton(mContext.getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramDialogInterface, int paramInt) {
								paramDialogInterface.cancel();
							}
						}).show();
	}
	
    /**
     * Static, so it reads the fields set by the latest onCreate. It must only be called after
     * onCreate has run at least once.
     */
    public static void updateUIView(){
    	if (mTaiuMenuApp.getmUser() != null) {
			setting_login_out_bt.setVisibility(View.VISIBLE);
		} else
			setting_login_out_bt.setVisibility(View.GONE);
    }

	/**
	 * 交易结果回调
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Three result codes are handled: RESULT_CANCELED, RESULT_OK and -2 for failure. For
		// cancel and failure the "reason" extra is appended, or an empty string when data or its
		// extras are missing. For example, a cancel with reason "timeout" shows "交易取消,timeout".
		if (resultCode == RESULT_CANCELED) {
			ToastUtil.showToast(SettingsActivity.this, "交易取消,"
					+ (data != null && data.getExtras() != null ? data.getExtras().getString("reason") : ""));
		}
		if (resultCode == RESULT_OK) {
			ToastUtil.showToast(SettingsActivity.this, "交易成功");
			// PayFragment's data is reset only after a successful transaction. Cancel and failure
			// leave it as it was.
			PayFragment.resetData();
		}
		if (resultCode == -2) {
			ToastUtil.showToast(SettingsActivity.this, "交易失败:"
					+ (data != null && data.getExtras() != null ? data.getExtras().getString("reason") : ""));
		}
	}	
	/**
	 * Public and callable on demand. Nothing in this class calls it, so printerDev stays unset
	 * until some caller does.
	 */
	public void bindService(){
		Intent serviceIntent = new Intent();
		serviceIntent.setAction(LKL_SERVICE_ACTION);
		// This calls Context.bindService, not the no-argument method of the same name. The flag
		// only says whether the bind request was accepted, and is false when no single service
		// matches. printerDev is set later, in onServiceConnected.
		Intent explicitIntent = createExplicitFromImplicitIntent(SettingsActivity.this, serviceIntent);
		boolean flag = explicitIntent != null && bindService(explicitIntent, conn,
				Context.BIND_AUTO_CREATE);
		if (flag) {
			Debug.d("服务绑定成功");
		} else {
			Debug.d("服务绑定失败");
		}
	}
	/**
	 * Resolves the implicit intent against installed services. It returns null when zero or
	 * several match; for example, two services answering the action give null and the bind is
	 * skipped.
	 */
	public static Intent createExplicitFromImplicitIntent(Context context,Intent implicitintent) {
		List<ResolveInfo> resolveInfo = context.getPackageManager()
				.queryIntentServices(implicitintent, 0);
		if (resolveInfo == null || resolveInfo.size() != 1) {
			return null;
		}
		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packagename = serviceInfo.serviceInfo.packageName;
		String classname = serviceInfo.serviceInfo.name;
		ComponentName componentName = new ComponentName(packagename, classname);
		// The copy keeps the action and any extras of the implicit intent. Only the target
		// component is added.
		Intent explicitIntent = new Intent(implicitintent);
		explicitIntent.setComponent(componentName);			
		return explicitIntent;
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
    }
}
