/*
 * Orders dishes from a menu book page through its order window, or directly when the back office
 * setting is switched on. It checks the page count, the badge and the rows stored by
 * OrderDishService after each step. A second add of the same dish first asks whether to add more
 * or merge, so the tests answer that dialog before checking the totals.
 */
package com.zalrilio.smartmenu.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.ui.MenuActivity;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/** Ordering from a page of the menu book: the order window, and again the same dish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class OrderDishWindowsTest {

	@Test
	public void orderWindowStoresTheDishWithItsChoices() {
		MenuActivity menu = MenuBook.open();
		Tablet.click(MenuBook.add(0, 0));
		assertEquals("宫保鸡丁", MenuBook.text(R.id.order_cata_name));
		// Quantity, cooking style and add-on are each chosen in the popup before OK; their later
		// assertions read them back from the stored row.
		MenuBook.click(R.id.small_pad_num2);
		MenuBook.click(R.id.cook_bt);
		MenuBook.tap(R.id.order_cook_gridview, "少辣");
		MenuBook.click(R.id.cata_add_bt);
		MenuBook.tap(R.id.cata_add_list, "加花生");
		// The per-portion price 41.00 already includes the add-on price of 3.
		assertEquals("41.00", MenuBook.text(R.id.order_cata_price));
		// The 备叫 toggle is stored as the row's dish_comment.
		MenuBook.click(R.id.beijiao_layout);
		MenuBook.click(R.id.cook_bt);
		// The kind tabs show one character a line, so the handwritten tab is matched with its line
		// breaks; the typed text goes to dish_givecomment.
		MenuBook.tap(R.id.order_cook_kind_listview, "手\n写\n");
		MenuBook.type(R.id.order_cook_comment_edittext, "不要葱");
		MenuBook.click(R.id.small_pad_ok);
		assertTrue(Tablet.toast().contains("宫保鸡丁加入已点."));
		assertEquals("2", MenuBook.count(0, "宫保鸡丁"));
		assertEquals("2", MenuBook.badge(menu));
		List<OrderDish> rows = new OrderDishService(menu).queryDish(null, null);
		// All choices sit on one row with quantity 2.
		assertEquals(1, rows.size());
		OrderDish row = rows.get(0);
		assertEquals(2f, row.getDish_num(), 0);
		assertEquals("少辣", row.getDish_cook());
		assertEquals("加花生", row.getDish_cata_add());
		assertEquals(3f, row.getDish_add_price(), 0);
		assertEquals("备叫", row.getDish_comment());
		assertEquals("不要葱", row.getDish_givecomment());

		Tablet.click(MenuBook.add(0, 0));
		// A second add asks first; the right button continues to the order window, whose OK adds
		// the default one portion, making 3.
		assertTrue(Tablet.dialogShows("宫保鸡丁已点了2.0份，是否继续添加？"));
		Tablet.click(Tablet.inDialog(R.id.btn_cdialog_right));
		assertEquals("宫保鸡丁", MenuBook.text(R.id.order_cata_name));
		MenuBook.click(R.id.small_pad_ok);
		assertEquals("3", MenuBook.count(0, "宫保鸡丁"));
		assertEquals("3", MenuBook.badge(menu));
	}

	@Test
	public void directAddSettingOrdersWithoutTheWindowAndMerges() {
		LauncherActivity launcher = Tablet.startWithMenu();
		// A double tap on the cover's settings button opens the back office, where
		// manager_setting_is_open is toggled before returning to the cover.
		Tablet.doubleTap(launcher.findViewById(R.id.l0_setting_bt));
		SettingsActivity office = Tablet.next(launcher, SettingsActivity.class);
		Tablet.click(office.findViewById(R.id.setting_imgbt));
		Tablet.click(office.findViewById(R.id.manager_setting_is_open));
		Tablet.click(office.findViewById(R.id.call_back_imgbt));
		Tablet.fling(launcher);
		MenuActivity menu = Tablet.next(launcher, MenuActivity.class);
		// With the setting on, 点菜 stores 红烧肉 at once, so no popup window was ever created.
		Tablet.click(MenuBook.add(0, 1));
		assertTrue(Tablet.toast().contains("红烧肉加入已点."));
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertEquals("1", MenuBook.count(0, "红烧肉"));
		Tablet.click(MenuBook.add(0, 1));
		// The repeat add asks to merge, and the right button merges into the same row, so one row
		// holds quantity 2.
		assertTrue(Tablet.dialogShows("红烧肉已点了1.0份，是否合并？"));
		Tablet.click(Tablet.inDialog(R.id.btn_cdialog_right));
		assertEquals("2", MenuBook.count(0, "红烧肉"));
		assertEquals("2", MenuBook.badge(menu));
		List<OrderDish> rows = new OrderDishService(menu).queryDish(null, null);
		assertEquals(1, rows.size());
		assertEquals(2f, rows.get(0).getDish_num(), 0);
	}
}
