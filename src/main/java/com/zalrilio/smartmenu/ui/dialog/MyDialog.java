/*
 * Shows three modal dialogs that read and write app settings through MenuSettingsHelper: one to
 * choose the menu device type, one to choose and configure the server, and one to edit customer ID
 * and signature. Each dialog is built the same way: create it, show it, replace its content with a
 * layout, turn off back-key dismissal, and attach click listeners. The first two dialogs report
 * back to the caller by sending a message to the given Handler, and only after the settings are
 * saved. Static fields carry state between a dialog's setup code and its listeners.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.smartmenu.util.Util;

/**
 * Holds only static helpers, so the fields below are shared by every open dialog, and each new
 * call overwrites them.
 */
public class MyDialog {
	
	/**
	 * Assigned on each showChooseTypeDialog call; the listeners read these static fields, not
	 * local copies.
	 */
	private static RadioButton radio_pad ;
	private static RadioButton radio_phone ;
	private static RadioButton radio_pos ;
	
	/**
	 * Reloaded from the stored release each time the server dialog opens, then changed by the two
	 * mode toggles and read by ok.
	 */
	private static String test_or_user = "0"; //0为测试机，1为用户体验服务器
	
	/**
	 * flg preselects a radio button: "0" is pad, "1" is phone, "2" is pos. Any other value leaves
	 * none checked, so the user must pick one before confirming.
	 */
	public static void showChooseTypeDialog(final Context mContext,final Handler handler, final String flg) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// The dialog is shown first so its window exists, and only then is the window's content
		// replaced with the custom layout.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.c0_choose_type_dialog);
		// With back-key dismissal off, a successful confirm is the only way to close this dialog.
		dialog.setCancelable(false);
		Button confirmButton = (Button) window.findViewById(R.id.choose_type_confirm_bt);
		radio_pad = (RadioButton) window.findViewById(R.id.CT_radio_pad);
		radio_phone = (RadioButton) window.findViewById(R.id.CT_radio_phone);
		radio_pos = (RadioButton) window.findViewById(R.id.CT_radio_pos);
		
		final LinearLayout  pay_channel_layout = (LinearLayout) window.findViewById(R.id.pay_channel_layout);
		pay_channel_layout.setVisibility(View.GONE);
		// The listener is attached before the preselection below, so flg "2" fires it and shows
		// the pay-channel row.
		radio_pos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(radio_pos.isChecked()){
					pay_channel_layout.setVisibility(View.VISIBLE);
				}else {
					pay_channel_layout.setVisibility(View.GONE);
				}
			}
		});
		
		if("0".equals(flg))
			radio_pad.setChecked(true);
		else if("1".equals(flg))
			radio_phone.setChecked(true);
		else if("2".equals(flg))
			radio_pos.setChecked(true);
		
		
		//支付通道
		Spinner paychannelspinner = (Spinner) window.findViewById(R.id.choose_paytype_spinner);
		// The spinner gets a single entry and is given its default selection.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add(" 拉卡拉");
		paychannelspinner.setAdapter(adapter);	
		
		
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This flg shadows the parameter and only records whether some type was saved.
				boolean flg = false;
				if(radio_pad.isChecked()){
					flg = true;
					MenuSettingsHelper.setMenuType(mContext, "0");
				}else if(radio_phone.isChecked()){
					flg = true;
					MenuSettingsHelper.setMenuType(mContext, "1");
				}else if(radio_pos.isChecked()){
					flg = true;
					MenuSettingsHelper.setMenuType(mContext, "2");
				}else {
					// If nothing is checked, a toast is shown and the dialog stays open.
					ToastUtil.showToast(mContext, "请选择菜谱本类型...");
				}
				// The type is saved before the handler gets message 1001.
				if(flg){
					dialog.cancel();
					Message msg = handler.obtainMessage();
					msg.what = LauncherActivity.CHOOSE_TYPE;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}

			}
		});
	}
	
	
	/**
	 * Lets the user switch between demo mode and user mode, edit the host and port, and save the
	 * choice. Nothing is written until ok succeeds.
	 */
	public static void showSettingIPDialog(final Context mContext,final Handler handler) {
		final Dialog dialog = new Dialog(mContext);
		dialog.show();
		dialog.setCancelable(false);
		LayoutInflater localLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast requires the layout's root to be a LinearLayout.
		View localView = (LinearLayout) localLayoutInflater.inflate(R.layout.c0_setting_ip_dialog, null);
		// A color of 0 is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(localView);
		
		
		TextView server_testButton = (TextView) localView.findViewById(R.id.conn_server_testButton);
		TextView server_connectButton = (TextView) localView.findViewById(R.id.conn_server_connectButton);
		// OR-ing in the underline flag keeps the paint's existing flags.
		server_testButton.getPaint().setFlags(server_testButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		server_connectButton.getPaint().setFlags(server_connectButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		final EditText test_server_ip_Edit = (EditText) localView.findViewById(R.id.e0_test_server_ip_Edit);
		final EditText user_server_ip_Edit = (EditText) localView.findViewById(R.id.e0_user_server_ip_Edit);
		final EditText test_port_Edit = (EditText) localView.findViewById(R.id.e0_test_port_Edit);
		final EditText user_port_Edit = (EditText) localView.findViewById(R.id.e0_user_port_Edit);
		final TextView mode_contentText = (TextView) localView.findViewById(R.id.conn_server_contentText);
		
		// Any stored value other than "0" is treated as user mode.
		test_or_user = MenuSettingsHelper.getRelease(mContext);
		if("0".equals(test_or_user)){
			test_server_ip_Edit.setVisibility(View.VISIBLE);
			test_port_Edit.setVisibility(View.VISIBLE);
			user_server_ip_Edit.setVisibility(View.GONE);
			user_port_Edit.setVisibility(View.GONE);
			mode_contentText.setText("演示服务器");
			// In demo mode the fields are always filled with this fixed host and port, not with
			// the stored values.
			test_server_ip_Edit.setText("demo-server.example");
			test_port_Edit.setText("8778");
		}
		else{
			mode_contentText.setText("用户服务器");
			test_server_ip_Edit.setVisibility(View.GONE);
			test_port_Edit.setVisibility(View.GONE);
			user_server_ip_Edit.setVisibility(View.VISIBLE);
			user_port_Edit.setVisibility(View.VISIBLE);
			user_server_ip_Edit.setText(MenuSettingsHelper.getServerUrl(mContext));
			user_port_Edit.setText(MenuSettingsHelper.getServerPort(mContext)+"");
		}
		
		// Both toggles only switch the mode and which fields are visible. Saving waits for ok.
		server_testButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				test_or_user = "0";
				test_server_ip_Edit.setVisibility(View.VISIBLE);
				test_port_Edit.setVisibility(View.VISIBLE);
				user_server_ip_Edit.setVisibility(View.GONE);
				user_port_Edit.setVisibility(View.GONE);
				mode_contentText.setText("演示服务器");
			}
		});
		
		
		server_connectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				test_or_user = "1";
				mode_contentText.setText("用户服务器");
				test_server_ip_Edit.setVisibility(View.GONE);
				test_port_Edit.setVisibility(View.GONE);
				user_server_ip_Edit.setVisibility(View.VISIBLE);
				user_port_Edit.setVisibility(View.VISIBLE);
			}
		});
			
		
		Button cancel = (Button) localView.findViewById(R.id.conn_server_cancel);
		Button ok = (Button) localView.findViewById(R.id.conn_server_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The port comes from whichever mode's field is visible. For example, "8778"
				// parses to 8778, but an empty, non-numeric or out-of-int-range text shows a toast
				// and returns, leaving the dialog open and nothing saved.
				String portText = "0".equals(test_or_user) ? test_port_Edit.getText().toString() : user_port_Edit.getText().toString();
				int port;
				try {
					port = Integer.parseInt(portText);
				} catch (NumberFormatException e) {
					Toast.makeText(mContext, "端口号无效...", Toast.LENGTH_SHORT).show();
					return;
				}
				// The release mode and the first-start flag "1" are saved before the URL and port.
				dialog.cancel();
				MenuSettingsHelper.setRelease(mContext,  test_or_user+"");
				MenuSettingsHelper.setIsFristStart(mContext,"1");
				String url = "";
				if("0".equals(test_or_user)){
					url = test_server_ip_Edit.getText().toString();
					MenuSettingsHelper.setServerUrl(mContext, test_server_ip_Edit.getText().toString());
					MenuSettingsHelper.setServerPort(mContext, port);
				}else {
					url = user_server_ip_Edit.getText().toString();
					MenuSettingsHelper.setServerUrl(mContext, user_server_ip_Edit.getText().toString());
					MenuSettingsHelper.setServerPort(mContext, port);
				}
				
				// The success branch runs only when the URL read back from settings equals the
				// text just saved. In that case Util.reset runs and the handler receives
				// SETTING_SERVER_IP with arg1 = 1.
				if(url!=null && url.equals(MenuSettingsHelper.getServerUrl(mContext))){
					String msg_mode = "";
					if("0".equals(test_or_user)){
						msg_mode ="演示服务器";
					}
					else{
						msg_mode="用户服务器";
					}
					Toast.makeText(mContext, "您选择了“"+msg_mode+"”的菜谱本资源...", Toast.LENGTH_SHORT).show();
					Util.reset(mContext,0,null);
					Message msg = handler.obtainMessage();
					msg.what = LauncherActivity.SETTING_SERVER_IP;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}else{
					Toast.makeText(mContext, "您没有做任何修改...", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// cancel always closes the dialog. The save below runs only while the first-start flag is
		// not "1".
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				String is_init = MenuSettingsHelper.getIsFristStart(mContext);
				if(!"1".equals(is_init)){
					MenuSettingsHelper.setIsFristStart(mContext,"1");
					// Stores the demo fields as they stand. They are prefilled only when the
					// stored release is "0", and the port text is passed straight to parseInt. The
					// message sent afterwards leaves arg1 at its default 0, which sets it apart
					// from ok's arg1 = 1.
					MenuSettingsHelper.setServerUrl(mContext, test_server_ip_Edit.getText().toString());
					MenuSettingsHelper.setServerPort(mContext, Integer.parseInt(test_port_Edit.getText().toString()));
					Toast.makeText(mContext, "默认“演示服务器”的菜谱本资源...", Toast.LENGTH_SHORT).show();
					Message msg = handler.obtainMessage();
					msg.what = LauncherActivity.SETTING_SERVER_IP;
					handler.sendMessage(msg);
				}
				
				dialog.cancel();
			}
		});
	}
	
	
	/**
	 * Edits the stored customer ID and signature. ok saves both fields as typed, empty text
	 * included, and cancel discards the edits.
	 */
	public static void showSettingInfoDialog(final Context mContext) {
		final Dialog dialog = new Dialog(mContext);
		dialog.show();
		dialog.setCancelable(false);
		// 找到dialog的布局文件
		LayoutInflater localLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View localView = (LinearLayout) localLayoutInflater.inflate(
				R.layout.c0_setting_info_dialog, null);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		dialog.setContentView(localView);
		final EditText e0_customer_Edit = (EditText)localView.findViewById(R.id.e0_customer_Edit);//客户信息
		final EditText e0_autograph_Edit = (EditText)localView.findViewById(R.id.e0_autograph_Edit);//签名
		
		//set default data
		String customerID=MenuSettingsHelper.getCustomerID(mContext);
		// A null or empty stored value leaves the layout's default text in place.
		if(customerID!=null && !"".equals(customerID)){
			e0_customer_Edit.setText(customerID);
		}
		String signature = MenuSettingsHelper.getSignature(mContext);
		if(signature!=null && !"".equals(signature)){
			e0_autograph_Edit.setText(signature);
		}
		
		Button ok = (Button) localView.findViewById(R.id.info_save_bt);
		Button cancel = (Button) localView.findViewById(R.id.info_cancel_bt);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed first, but the EditTexts still hold their text, so reading
				// them afterwards gets what the user typed.
				dialog.cancel();
				MenuSettingsHelper.setCustomerID(mContext, e0_customer_Edit.getText().toString());
				MenuSettingsHelper.setSignature(mContext, e0_autograph_Edit.getText().toString());
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	

}
