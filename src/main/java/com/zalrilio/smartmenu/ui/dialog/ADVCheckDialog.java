/*
 * Guards the advanced settings popup behind a code-entry dialog. showCheckWindow stores the
 * activity, anchor view and sizes in static fields, inflates the prompt layout and shows the
 * dialog. The shared listener reads those fields when the confirm button is pressed and opens the
 * popup only if the typed text matches a fixed code. A grid key listener edits the same input
 * field at its cursor, so showCheckWindow must run first to set editText and mContext.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ADVCheckDialog {
	/**
	 * These static fields pass state from showCheckWindow to the static listeners; a second dialog
	 * overwrites the first one's values.
	 */
	private static Activity mContext;
	private static View parentView;
	private static int width;
	private static int height;
	public static boolean isOpenPop = false;
	private static EditText editText;

	public ADVCheckDialog() {}

	/**
	 * 高级设置权限验证
	 */
	public static void showCheckWindow(Activity act, View view, int w, int h) {
		mContext = act;
		parentView = view;
		width = w;
		height = h;

		LayoutInflater factory = LayoutInflater.from(act);
		// The layout must contain the editText_prompt field, which both listeners edit.
		final View textEntryView = factory.inflate(R.layout.prompt_password, null);

		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle("  警  告");
		builder.setIcon(R.drawable.warning);
		builder.setView(textEntryView);
		// 获取密码输入框
		editText =(EditText) textEntryView.findViewById(R.id.editText_prompt);
		// 添加按钮监听
		MyDialogListen my = new MyDialogListen();
		// One listener object serves both buttons; it only acts on the positive one, and the
		// dialog closes itself after either button is pressed.
		builder.setPositiveButton(" 确  定 ", my);
		builder.setNegativeButton(" 取  消 ", my);
		// 显示对话框
		AlertDialog ad = builder.create();
		ad.show();
	}

	static class MyDialogListen implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {

				case AlertDialog.BUTTON_POSITIVE: // "确认"按钮
					Editable password = editText.getEditableText(); // 获取EditText里的内容
					// 关闭软件盘
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The soft keyboard is hidden before the check so it does not stay above the
					// popup or the toast.
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					if (("20060306").equals(password.toString())) {
						// The popup gets 4/5 of the stored height using integer arithmetic,
						// multiplying first: a height of 1000 gives 800 and 999 gives 799.
						AdvancedSettingsPopup.showPopup(mContext, parentView, width, height * 4 / 5);
					} else {
						// 密码错误
						Toast.makeText(mContext, "对不起，您输入的密码有误！", Toast.LENGTH_LONG).show();
					}

					// Runs for both outcomes, so a wrong code closes the dialog too and it has to
					// be opened again.
					dialog.cancel();
					dialog.dismiss();

					break;
			}
		}
	}

	/**
	 * 数字键盘点击事件
	 */
	public static AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each grid item is a map whose "key" entry holds the key's label, as built by
			// CreateData.
			String clickedStr = ((Map<String, Object>) parent.getItemAtPosition(position)).get("key").toString();
			String currStr = editText.getText().toString();
			int index = editText.getSelectionEnd();
			int currStrLength = currStr.length();

			if (clickedStr.equals("<-")) {// 删除
				if (currStrLength > 0) {
					// Deletes the character just before the cursor: "1234" with the cursor at 2
					// becomes "134" with the cursor at 1.
					if (index != 0) { // 光标前面有字符时才让删除
						editText.setText(currStr.substring(0, index - 1)
								+ currStr.substring(index, currStrLength));
						editText.setSelection(index - 1);
					} else {
						Log.e("gridClickListener", "光标前没有字符不能删除");
					}
				} else {
					// The toast is shown only when backspace is pressed on an already empty field.
					Toast.makeText(mContext, "已全部删除！", Toast.LENGTH_SHORT).show();
				}

			} else if (clickedStr.equals("C")) {// 清除
				editText.setText("");
			} else {// 其他点击数字按钮
				// With the cursor at the end the key is appended; otherwise it is inserted at the
				// cursor, so "134" with the cursor at 1 plus "2" becomes "1234" with the cursor at
				// 2.
				if (index == currStrLength) {
					editText.append(clickedStr);// 追加到EditText原内容后
				} else {// 插入到光标位置
					editText.setText("");
					editText.setText(currStr.substring(0, index) + clickedStr + currStr.substring(index, currStrLength));
					editText.setSelection(index + 1);
				}
			}
		}
	};

	/**
	 * 创建表格数据集
	 *
	 * @return
	 */
	private static ArrayList<Map<String, Object>> CreateData() {
		// Builds twelve maps, one per key, in order: digits 0–4, backspace "<-", digits 5–9, then
		// clear "C". These are the labels gridClickListener checks for.
		ArrayList<Map<String, Object>> meumList = new ArrayList<Map<String, Object>>();

		String[] keys = new String[] { "0", "1", "2", "3", "4", "<-",
				"5", "6", "7", "8", "9", "C" };
		for (int i = 0; i < keys.length; i++) {
			Map<String, Object> oneRow = new HashMap<String, Object>();
			oneRow.put("key", keys[i]);
			meumList.add(oneRow);
		}
		return meumList;
	}

}
