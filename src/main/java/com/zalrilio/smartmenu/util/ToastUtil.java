/*
 * Shows short toasts built from an inflated custom layout instead of the default toast view. Both
 * methods inflate a layout, put the message into its toast_txt view and show the toast at once.
 */
package com.zalrilio.smartmenu.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;

/**
 * Toast工具类
 * 
 */
public class ToastUtil {

	/**
	 * Leaves the toast at the platform's default position.
	 */
	public static void showToast(Context context, String msg) {

		// 使用自定义布局修改Toast控件
		View v =LayoutInflater.from(context).inflate(R.layout.c0_toast_layout, null);
		// 设置显示文本
		TextView textView = (TextView) v.findViewById(R.id.toast_txt);
		textView.setText(msg);

		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(v);
		toast.show();
	}

	public static void showToastM(Context context, String msg) {

		// 使用自定义布局修改Toast控件
		View v = LayoutInflater.from(context).inflate(R.layout.c0_toastm_layout, null);
		// 设置显示文本
		TextView textView = (TextView) v.findViewById(R.id.toast_txt);
		textView.setText(msg);

		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(v);
		// Centres the toast on screen with no offset; apart from the layout used, this is the only
		// difference from showToast.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
