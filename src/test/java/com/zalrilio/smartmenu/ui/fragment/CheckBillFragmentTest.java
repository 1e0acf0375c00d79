/*
 * Drives the bill page end to end for table A01. An order is sent to the table, and the bill is
 * searched and its line count and total read. Dishes are then chased singly and as a whole, one
 * line is partly returned through the keypad dialog, and the bill is printed. Each step checks
 * both the page and the standin Backend, so the screen and the POS record must agree.
 */
package com.zalrilio.smartmenu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Backend;

/** 查单: a table's bill viewed, dishes chased and returned, the bill printed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class CheckBillFragmentTest {

	@Test
	public void theBillIsViewedChasedReturnedAndPrinted() {
		SettingsActivity office = BackOffice.orderThenOpen("0", "6:10");
		BackOffice.sendOrder(office, "大厅", "A01");
		View page = BackOffice.page(office, R.id.select_order_imgbt);
		ListView bill = page.findViewById(R.id.view_bill_list);
		BackOffice.pickTable(page.findViewById(R.id.search_order_common_table_bt), "大厅", "A01");
		Tablet.click(page.findViewById(R.id.seacher_order_bt));
		// The bill list stays hidden until the search answer arrives, so its visibility is the
		// sign that rows exist.
		Tablet.until(() -> bill.getVisibility() == View.VISIBLE, 10000);
		// Gives the list time to lay out its rows before they are read.
		Tablet.run(300);
		assertEquals("共 2条", BackOffice.text(page, R.id.view_bill_total_number));
		assertEquals("58.00", BackOffice.text(page, R.id.view_bill_total_price));

		Tablet.click(page.findViewById(R.id.search_order_reminders_bt));
		BackOffice.answer("已催菜：宫保鸡丁");
		Tablet.click(page.findViewById(R.id.seacher_order_all_reminders_bt));
		BackOffice.answer("已全单催菜，共2项");
		// One single-dish chase plus one whole-bill chase leaves the first line marked as chased
		// twice.
		assertEquals("催2次", Backend.bill("A01").get(0).get("c_comment"));

		// Ticks the second row so that the return button acts on that line.
		Tablet.click(bill.getChildAt(1).findViewById(R.id.bill_item_ck));
		Tablet.click(page.findViewById(R.id.search_order_retaert_bt));
		View keypad = Tablet.dialog().getWindow().getDecorView();
		Tablet.click(keypad.findViewById(R.id.a0_back_num8));
		assertEquals("8", ((TextView) keypad.findViewById(R.id.a0_back_number)).getText().toString());
		((AlertDialog) Tablet.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		BackOffice.answer("退菜成功");
		// The return is booked as a new third line with a negative quantity; the existing line is
		// not changed.
		assertEquals("-8", Backend.bill("A01").get(2).get("f_quant"));
		Tablet.click(page.findViewById(R.id.seacher_order_bt));
		// Searching again must bring in the new line, so a count of three is awaited.
		Tablet.until(() -> bill.getCount() == 3, 10000);
		Tablet.run(300);
		assertTrue(Tablet.texts(bill.getChildAt(2)).contains("-8.0"));
		// With the return line added, the total falls from 58.00 to 42.00.
		assertEquals("42.00", BackOffice.text(page, R.id.view_bill_total_price));

		Tablet.click(page.findViewById(R.id.seacher_order_print_bt));
		BackOffice.answer("打印指令已发送");
		// After printing, the table's status at the POS is P.
		assertEquals("P", Backend.tableStatus("A01"));
	}
}
