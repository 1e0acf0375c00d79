/*
 * Exercises the my-order window (已点菜品) of the menu book. The tests cover its dish list and totals,
 * editing, deleting and viewing rows, the waiter's send to the POS with a wrong then right
 * password, saving, fetching and deleting pending orders, and the sold-out list with its refusal
 * of a sold-out dish. The shared helper orders the same two dishes and opens the window. The
 * backend is then read through Backend to compare what reached the POS.
 */
package com.zalrilio.smartmenu.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.sqlite.CateEndSQLService;
import com.zalrilio.smartmenu.ui.DetailCataActivity;
import com.zalrilio.smartmenu.ui.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Backend;

/** The my-order window (已点菜品): the list, the waiter's send to the POS, pending orders, the sold-out list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class MyOrderedWindowTest {

	/** 宫保鸡丁 ×2 with 加花生, and the fixed set 商务套餐, ordered from the first page; the my-order window opened. */
	private static View order(MenuActivity menu) {
		// The first 点菜 of page 0 is 宫保鸡丁; quantity 2 and add-on 加花生 are set in its window before
		// OK.
		Tablet.click(MenuBook.add(0, 0));
		MenuBook.click(R.id.small_pad_num2);
		MenuBook.click(R.id.cata_add_bt);
		MenuBook.tap(R.id.cata_add_list, "加花生");
		MenuBook.click(R.id.small_pad_ok);
		// The third 点菜 of page 0 is 商务套餐, stored by the set window's OK.
		Tablet.click(MenuBook.add(0, 2));
		MenuBook.click(R.id.ods_ok_bt);
		Tablet.click(menu.findViewById(R.id.dish_host_popwin));
		return Tablet.popup();
	}

	@Test
	public void waiterSendsTheOrderToThePos() {
		MenuActivity menu = MenuBook.open();
		View mine = order(menu);
		// Five rows: 宫保鸡丁, the set, and the set's three components.
		assertEquals(5, MenuBook.rows(mine, R.id.mydish_listview).size());
		assertEquals(List.of("1001", "宫保鸡丁", "41.00/份", "2.0", "  加花生 ", "删除", "修改", "查看"), MenuBook.rows(mine, R.id.mydish_listview).get(0));
		// 41 × 2 + 45 = 127.
		assertEquals("127", MenuBook.text(mine, R.id.mydish_totalprice));
		MenuBook.click(mine, R.id.mydish_tab_right_TextView);
		MenuBook.type(mine, R.id.mydish_waiter_idedt, "001");
		MenuBook.type(mine, R.id.mydish_waiter_passwdedt, "999");
		MenuBook.type(mine, R.id.mydish_waiter_numedt, "2");
		MenuBook.click(mine, R.id.mydish_waiter_tableid_bt);
		MenuBook.tap(R.id.table_gridview, "A01");
		assertEquals("A01", MenuBook.text(mine, R.id.mydish_waiter_table_edt));
		MenuBook.click(mine, R.id.mydish_waiter_sendbt);
		// Password 999 is refused, and the table stays at status E.
		assertTrue(Tablet.until(() -> Tablet.dialogShows("工号或密码错误"), 15000));
		assertEquals("E", Backend.tableStatus("A01"));
		// The badge sums quantities: 2 + 1 + 1 + 1 + 1 = 6, and it is still shown after the
		// refused send.
		assertEquals("6", MenuBook.badge(menu));
		Tablet.dialog().dismiss();
		MenuBook.type(mine, R.id.mydish_waiter_passwdedt, "123");
		MenuBook.click(mine, R.id.mydish_waiter_sendbt);
		// The success alert counts the five rows sent.
		assertTrue(Tablet.until(() -> Tablet.dialogShows("下单成功，共5项"), 15000));
		List<String> bill = new ArrayList<String>();
		for (Map<String, String> line : Backend.bill("A01")) {
			bill.add(line.get("c_id") + " " + line.get("f_quant") + " " + line.get("f_price") + " " + line.get("c_comment") + " " + line.get("i_std"));
		}
		// In the bill, i_std 0 marks a plain dish, 1 a set and 2 its components, which carry price
		// 0.00.
		assertEquals(List.of("1001 2 41.00 加花生 0", "3001 1 45.00  1", "1001 1 0.00  2", "2001 1 0.00  2", "2002 1 0.00  2"), bill);
		// The guest count 2 comes from mydish_waiter_numedt.
		assertEquals(2, Backend.guests("A01"));
		assertFalse(MenuBook.popupShowing());
		assertEquals("", MenuBook.badge(menu));
		// A successful send empties the current order, so the window closes and the badge and page
		// count clear.
		assertEquals("", MenuBook.count(0, "宫保鸡丁"));
	}

	@Test
	public void rowsAreEditedDeletedViewedAndOrdersKeptPending() {
		MenuActivity menu = MenuBook.open();
		View mine = order(menu);
		AdapterView<?> list = mine.findViewById(R.id.mydish_listview);
		// Row 0's 修改 reopens the dish window, and quantity 3 then replaces the 2.
		Tablet.click(list.getChildAt(0).findViewById(R.id.dish_layout_update));
		MenuBook.click(R.id.small_pad_num3);
		MenuBook.click(R.id.small_pad_ok);
		assertEquals("3.0", MenuBook.rows(mine, R.id.mydish_listview).get(0).get(3));
		assertEquals("3", MenuBook.count(0, "宫保鸡丁"));
		// Deleting the set row removes its three components too, leaving one row worth 41 × 3 =
		// 123.
		Tablet.click(list.getChildAt(1).findViewById(R.id.dish_layout_delete));
		assertEquals(1, MenuBook.rows(mine, R.id.mydish_listview).size());
		assertEquals("123", MenuBook.text(mine, R.id.mydish_totalprice));
		assertEquals("", MenuBook.count(0, "商务套餐"));
		// 查看 closes the window and opens the dish detail for CATA_ID 1001.
		Tablet.click(list.getChildAt(0).findViewById(R.id.dish_layout_see));
		assertFalse(MenuBook.popupShowing());
		Intent detail = Shadows.shadowOf(menu).getNextStartedActivity();
		assertEquals(DetailCataActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("CATA_ID"));

		Tablet.click(menu.findViewById(R.id.dish_host_popwin));
		View again = Tablet.popup();
		MenuBook.click(again, R.id.mydish_tab_right_TextView);
		MenuBook.click(again, R.id.mydish_waiter_tableid_bt);
		MenuBook.tap(R.id.table_gridview, "A02");
		// Saving the order under table A02 clears the current order: the table field and badge
		// empty.
		MenuBook.click(again, R.id.mydish_waiter_savebt);
		assertTrue(Tablet.toast().contains("存单成功！"));
		assertEquals("", MenuBook.text(again, R.id.mydish_waiter_table_edt));
		assertEquals("", MenuBook.badge(menu));
		// The fetched pending list shows the A02 order with its 3 portions as 待发.
		MenuBook.click(again, R.id.mydish_waiter_getbt);
		View slots = Tablet.dialog().getWindow().getDecorView();
		assertEquals(List.of("1", "A02", "3份", "待发"), MenuBook.rows(slots, R.id.w0_mydish_itme_listview).get(1));
		// Picking the pending order loads it back, restoring the table, the total, the badge and
		// the page count.
		MenuBook.tap(slots, R.id.w0_mydish_itme_listview, "A02");
		assertEquals("A02", MenuBook.text(again, R.id.mydish_waiter_table_edt));
		assertEquals("3", MenuBook.text(again, R.id.mydish_totaldish));
		assertEquals("3", MenuBook.badge(menu));
		assertEquals("3", MenuBook.count(0, "宫保鸡丁"));
		MenuBook.click(again, R.id.mydish_waiter_deletebt);
		// Deleting the pending order needs the confirm dialog's positive button, then resets the
		// window to an empty order with 选台 on the table button.
		Tablet.click(((AlertDialog) Tablet.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("", MenuBook.text(again, R.id.mydish_waiter_table_edt));
		assertEquals("选台", MenuBook.text(again, R.id.mydish_waiter_tableid_bt));
		assertEquals("0", MenuBook.text(again, R.id.mydish_totaldish));
		assertEquals("", MenuBook.badge(menu));
		assertEquals("", MenuBook.count(0, "宫保鸡丁"));
		// The window is closed at the end, as BackOffice.orderThenOpen does for the same window.
		MenuBook.click(again, R.id.mydish_close);
	}

	@Test
	public void soldOutListIsFetchedAndRefusesTheDish() {
		MenuActivity menu = MenuBook.open();
		Tablet.click(menu.findViewById(R.id.dish_host_popwin));
		View mine = Tablet.popup();
		MenuBook.click(mine, R.id.mydish_tab_guqing_TextView);
		MenuBook.click(mine, R.id.in_guqing_reflash_btn);
		// The sold-out list arrives after the refresh request, so the test polls until rows
		// appear.
		assertTrue(Tablet.until(() -> MenuBook.rows(mine, R.id.in_guqing_list).size() > 0, 15000));
		assertEquals(List.of(List.of("1003", "麻婆豆腐", "份", "0")), MenuBook.rows(mine, R.id.in_guqing_list));
		MenuBook.click(mine, R.id.mydish_close);
		// The first 点菜 of page 1 is 麻婆豆腐, now sold out, so a toast refuses it and no order window
		// opens.
		Tablet.click(MenuBook.add(1, 0));
		assertTrue(Tablet.toast().contains("麻婆豆腐已沽清..."));
		assertFalse(MenuBook.popupShowing());
		// No order row is written for the refused dish.
		assertEquals(0, new OrderDishService(menu).queryDish(null, null).size());
		// The fetched sold-out entry is also kept locally; it is polled because it is written
		// after the list is shown.
		assertTrue(Tablet.until(() -> new CateEndSQLService(menu).query(null, null, null).size() == 1, 5000));
	}
}
