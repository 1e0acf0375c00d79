/*
 * Sets a TextView's text at once when called on the main thread; otherwise it posts the same
 * setText to a Handler on the main looper, so background threads can update the label.
 */
package com.zalrilio.smartmenu.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 在 UI 线程刷新菜品的已点数量标签（"" 清空）
 */
public class ReFlashAsyncTask {

	public static void reFlashUI(final TextView textView, final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			textView.setText(text);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					textView.setText(text);
				}
			});
		}
	}
}
