/*
 * Keeps one shared, non-cancelable spinner dialog in a static field. showWaitDialog dismisses any
 * earlier dialog before creating the next one, and close clears the field, so calling close twice
 * is harmless.
 */
package com.zalrilio.smartmenu.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/**
 * 共用的“请稍候”等待框
 */
public class ProgressDialogUtil {

	private static ProgressDialog waitDialog;

	/**
	 * 显示等待框；view 为发起的界面，可为 null（对话框不依赖它）
	 */
	public static void showWaitDialog(Context context, View view) {
		close();
		waitDialog = new ProgressDialog(context);
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setMessage("正在加载，请稍候...");
		waitDialog.setCancelable(false);
		waitDialog.show();
	}

	public static void close() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}
}
