/*
 * Shows a popup with a 24-hour TimePicker and, on OK, writes the picker's time into the given
 * EditText as HH:mm. Cancel closes it without writing. The state is static, a popup is built only
 * when none is showing, and both buttons null the popup field, so the next call builds a fresh
 * one.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;

public class GetTimePicker {
	private static EditText editText;
	private static Context context;
	private static TimePicker tp;
	private static PopupWindow timePickerWin;
	private static TaiuMenuApp menuApp;
	/**
	 * Only the time-change listener sets these. Pressing OK writes the time the picker shows,
	 * read from the picker itself.
	 */
	private static int mHour;
	private static int mMinute;
	public static void showTimePicker(Context cont, EditText edittext, TaiuMenuApp app,
			View parentView, int width, int height) {
		context = cont;
		editText = edittext;
		menuApp = app;
		// If a popup is already showing, only the stored context, EditText and app change and no
		// second popup is built. The OK button then writes into the newly stored EditText.
		if (timePickerWin == null || timePickerWin.isShowing() != true) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup mView = (ViewGroup) inflater.inflate(
					R.layout.time_picker, null, true);
			Button ok = (Button) mView.findViewById(R.id.time_picker_ok);
			Button cancel = (Button) mView.findViewById(R.id.time_picker_cancel);
			tp = (TimePicker)mView.findViewById(R.id.tPicker);
			// 24-hour mode makes getCurrentHour return 0 to 23, which format writes as-is.
			tp.setIs24HourView(true);
			tp.setOnTimeChangedListener(new OnTimeChangedListener() {
			    @Override
			    public void onTimeChanged(TimePicker tp, int hourOfDay, int minute) {
			        mHour = hourOfDay;
			        mMinute = minute;
			    }
			}); 
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateDisplay();
					if (timePickerWin != null) {
						timePickerWin.dismiss();
						timePickerWin = null;
					}
				}
			});
			
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (timePickerWin != null) {
						timePickerWin.dismiss();
						timePickerWin = null;
					}
				}
			});
			
			// Unlike the cook window, the popup takes the full width and height passed in. Passing
			// true makes it focusable.
			timePickerWin = new PopupWindow(mView, width, height, true);
			timePickerWin.setAnimationStyle(R.style.PopupAnimation_center);
			timePickerWin.showAtLocation(parentView, Gravity.CENTER, 0, 0);
			timePickerWin.update();
		
		}
		
	}
	/**
	 * Reads hour and minute straight from the picker when OK is pressed, for example 9 and 5 give
	 * "09:05".
	 */
	private static void updateDisplay() {
	     editText.setText(
	          new StringBuilder().append(format(tp.getCurrentHour())).append(":").append(format(tp.getCurrentMinute())));
	}
	/**
	 * Pads one-digit values with a leading zero: 7 gives "07", and 15 stays "15".
	 */
	private static String format(int x) {
	     String s = "" + x;
	     if (s.length() == 1) 
	    	 s = "0" + s;
	     return s;
	}
}
