/*
 * Opens the back office on the pending orders page after an order has been placed, then reads that
 * order's dishes and totals. It fills a slot with credentials, table A02 and a cook note chosen in
 * the popup, then sends it. It checks that the slot is cleared and that the POS bill for A02 holds
 * both dishes, and ends on the fast order screen.
 */
package com.zalrilio.smartmenu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.ui.SettingsActivity;
import com.zalrilio.smartmenu.ui.WaiterOrderMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Backend;

/** 点单: the pending orders, one of them sent to the POS. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class OrderFragmentTest {

	@Test
	public void aPendingOrderIsSentToTheTablesBill() {
		SettingsActivity office = BackOffice.orderThenOpen("0", "6");
		// The back office opens on this page, so the content area is read directly without a nav
		// tap.
		View page = office.findViewById(R.id.setting_content_layout);
		ListView slots = page.findViewById(R.id.wait_dish_list);
		// The adapter is counted, not the laid-out rows: eleven slots.
		assertEquals(11, slots.getAdapter().getCount());

		Tablet.click(page.findViewById(R.id.wait_dish_detail_bt));
		assertTrue(Tablet.texts(page.findViewById(R.id.wait_dish_detail_list)).contains("宫保鸡丁"));
		assertEquals("共 2 条", BackOffice.text(page, R.id.heji_number));
		assertEquals("40.00 元", BackOffice.text(page, R.id.heji_price));

		Tablet.click(page.findViewById(R.id.wait_dish_list_bt));
		BackOffice.type(page, R.id.fo_employee_id, "001");
		BackOffice.type(page, R.id.fo_employee_passwd, "123");
		BackOffice.pickTable(page.findViewById(R.id.wait_tableid_bt), "大厅", "A02");
		Tablet.click(page.findViewById(R.id.wait_cmht_bt));
		// A kind is tapped first, then an item of the grid, and the sure button closes the choice.
		BackOffice.tapItem((AdapterView<?>) Tablet.popup().findViewById(R.id.cook_kind_listview), "口味");
		BackOffice.tapItem((AdapterView<?>) Tablet.popup().findViewById(R.id.cook_gridview), "少辣");
		Tablet.click(Tablet.popup().findViewById(R.id.cook_button_sure));
		Tablet.run(300);
		// The first slot now reads its number, the table, 2 and the chosen note.
		assertEquals("[0, A02, 2, 少辣]", Tablet.texts(slots.getChildAt(0)).subList(0, 4).toString());

		Tablet.click(slots.getChildAt(0).findViewById(R.id.c0_send_dish));
		BackOffice.answer("下单成功");
		// After sending, the slot falls back to 0, 0, 空闲 while the two dishes land on A02's bill.
		assertEquals("[0, 0, 空闲]", Tablet.texts(slots.getChildAt(0)).subList(0, 3).toString());
		assertEquals(2, Backend.bill("A02").size());
		assertEquals("宫保鸡丁", Backend.bill("A02").get(0).get("c_desc"));

		Tablet.click(page.findViewById(R.id.st_order_fast_order));
		Tablet.next(office, WaiterOrderMenuActivity.class);
	}
}
