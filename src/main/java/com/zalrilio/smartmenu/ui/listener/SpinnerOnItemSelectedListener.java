/*
 * Logs the item at the newly selected position under the TSM_MENU tag whenever a spinner's
 * selection changes, and does nothing when the selection is cleared.
 */
package com.zalrilio.smartmenu.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.smartmenu.util.LogX;

/**
 * 临时菜下拉框（类别、单位、厨房）的选择监听；选中值在发送时由getSelectedItem读取，这里只记日志
 */
public class SpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// String concatenation calls the item's toString; a null item is logged as "null".
		LogX.d("TSM_MENU", "选择：" + parent.getItemAtPosition(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
