/*
 * Exercises the back office's waiter screens. These are the quick-order menu (category bar,
 * search, my-dishes list with count and price totals), the single-dish screen with quantity pad,
 * cooking styles and add-ons, the fixed set, and the choice set reached from a slot's 点菜. Each
 * test starts a fresh app with the menu loaded. It reads results from the views the waiter sees,
 * so the asserted strings and orders are the screens' own.
 */
package com.zalrilio.smartmenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The waiter screens of the back office (点单 → 快速点菜, or a slot's 点菜), each storing into the pending order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class WaiterScreensTest {

	@Test
	public void menuShowsCategoriesSearchAndMyDishes() {
		// Quick order is opened from the back office, so dishtab_back later returns there and the
		// menu can be opened again.
		SettingsActivity office = Waiter.backOffice(Tablet.startWithMenu());
		WaiterOrderMenuActivity menu = Waiter.quickOrder(office);
		ViewGroup grid = menu.findViewById(R.id.dishtab_dishGrid), bar = menu.findViewById(R.id.dishtab_category_scrolllayout);
		// All eight dishes show before any category is chosen.
		assertEquals(8, grid.getChildCount());
		// Each category tap refilters the same grid: 推荐 holds only 1002, 主食饮品 2001 and 2002, and
		// 热菜 the four 100x dishes plus both sets.
		Tablet.click(Waiter.labelled(bar, "推荐"));
		assertEquals(List.of("1002"), Waiter.column(grid, R.id.s0_grid_cate_id));
		Tablet.click(Waiter.labelled(bar, "主食饮品"));
		assertEquals(List.of("2001", "2002"), Waiter.column(grid, R.id.s0_grid_cate_id));
		Tablet.click(Waiter.labelled(bar, "热菜"));
		assertEquals(List.of("1001", "1002", "1003", "1004", "3001", "3002"), Waiter.column(grid, R.id.s0_grid_cate_id));
		((TextView) menu.findViewById(R.id.dishtab_search_edittext)).setText("kl");
		// The search filter runs after the text change, so the test lets 200 ms pass before
		// reading the grid.
		Tablet.run(200);
		// The letters kl find 可乐, so the search matches by letters as well as by Chinese text.
		assertEquals(List.of("可乐"), Waiter.column(grid, R.id.s0_grid_cate_name));
		WaiterOrderActivity dish = Waiter.open(menu, "2002", WaiterOrderActivity.class);
		// Key 3 sets the quantity before OK stores the dish.
		Tablet.click(dish.findViewById(R.id.w0_small_pad_num3));
		Tablet.click(dish.findViewById(R.id.w0_small_pad_ok));
		Tablet.click(menu.findViewById(R.id.dishtab_mydish));
		ViewGroup mine = menu.findViewById(R.id.m0_wait_dish_detail_list);
		assertEquals(List.of("可乐"), Waiter.column(mine, R.id.wait_dish_detail_name));
		assertEquals("共 3 条", Waiter.text(menu, R.id.m0_heji_number));
		// 3 portions at 6.00 give 18.00, and the count line shows the quantity 3, not the single
		// row.
		assertEquals("18.00 元", Waiter.text(menu, R.id.m0_heji_price));
		Tablet.click(menu.findViewById(R.id.dishtab_back));
		// Reopening after back shows the full eight dishes again, so the search text and category
		// do not persist.
		assertEquals(8, ((ViewGroup) Waiter.quickOrder(office).findViewById(R.id.dishtab_dishGrid)).getChildCount());
	}

	@Test
	public void dishScreenTakesQuantityCooksAddOnsAndAFixedSet() {
		WaiterOrderMenuActivity menu = Waiter.quickOrder(Waiter.backOffice(Tablet.startWithMenu()));
		WaiterOrderActivity dish = Waiter.open(menu, "1001", WaiterOrderActivity.class);
		// Key 2 sets the quantity; cooking style and add-on are picked from their own panels
		// before OK.
		Tablet.click(dish.findViewById(R.id.w0_small_pad_num2));
		Tablet.click(dish.findViewById(R.id.w0_cook_bt));
		Waiter.tap(dish.findViewById(R.id.w0_cook_gridview), "少辣");
		Tablet.click(dish.findViewById(R.id.w0_cata_add_bt));
		Waiter.tap(dish.findViewById(R.id.w0_cata_add_list), "加花生");
		// The shown price is per portion, 41.00 including the 加花生 add-on, not the total for two.
		assertEquals("41.00", Waiter.text(dish, R.id.w0_order_cata_price));
		Tablet.click(dish.findViewById(R.id.w0_small_pad_ok));
		// The fixed set 3001 is stored by OK alone, with its components 1001, 2001 and 2002 added
		// under it.
		Tablet.click(Waiter.open(menu, "3001", WaiterOrderActivity.class).findViewById(R.id.w0_std_small_pad_ok));
		Tablet.click(menu.findViewById(R.id.dishtab_mydish));
		ViewGroup mine = menu.findViewById(R.id.m0_wait_dish_detail_list);
		// Component rows follow their set, so 宫保鸡丁 appears twice: once ordered alone, once inside
		// 商务套餐.
		assertEquals(List.of("宫保鸡丁", "商务套餐", "宫保鸡丁", "米饭", "可乐"), Waiter.column(mine, R.id.wait_dish_detail_name));
		assertEquals(List.of("2.0", "1.0", "1.0", "1.0", "1.0"), Waiter.column(mine, R.id.wait_dish_detail_num));
		// The comment may be padded with leading spaces, hence the pattern rather than equality.
		assertTrue(Waiter.column(mine, R.id.wait_dish_detail_commont).get(0).matches(" *少辣 加花生"));
		// 41.00 × 2 for 宫保鸡丁 plus 45.00 for the set gives 127.00; the set's components add
		// nothing.
		assertEquals("127.00 元", Waiter.text(menu, R.id.m0_heji_price));
		// the set edited from my dishes: its dishes follow its quantity
		Waiter.tap(menu.findViewById(R.id.m0_wait_dish_detail_list), "商务套餐");
		WaiterOrderActivity set = Tablet.next(menu, WaiterOrderActivity.class);
		Tablet.click(set.findViewById(R.id.w0_std_small_pad_num2));
		Tablet.click(set.findViewById(R.id.w0_std_small_pad_ok));
		Tablet.click(menu.findViewById(R.id.dishtab_mydish));
		// After the set quantity goes to 2, its three components follow; the first row stays 2.0
		// because it was already 2.
		assertEquals(List.of("2.0", "2.0", "2.0", "2.0", "2.0"), Waiter.column(mine, R.id.wait_dish_detail_num));
	}

	@Test
	public void choiceSetKeepsItsLimitsAndTheSlot() {
		SettingsActivity office = Waiter.backOffice(Tablet.startWithMenu());
		ViewGroup slots = office.findViewById(R.id.wait_dish_list);
		// The third slot's operations menu opens first, and its fast-order button ties the
		// quick-order menu to that slot.
		Tablet.click(slots.getChildAt(2).findViewById(R.id.c0_open_caozuo));
		Tablet.click(slots.getChildAt(2).findViewById(R.id.c0_fast_order));
		WaiterOrderMenuActivity menu = Tablet.next(office, WaiterOrderMenuActivity.class);
		WaiterOrderMoreActivity more = Waiter.open(menu, "3002", WaiterOrderMoreActivity.class);
		Waiter.tap(more.findViewById(R.id.w0_odm_detail_gridview), "宫保鸡丁");
		Tablet.click(more.findViewById(R.id.w0_odm_number_3));
		// Cancel discards the pick and quantity made before it, so the reopened window starts
		// clean.
		Tablet.click(more.findViewById(R.id.w0_odm_cancel));
		more = Waiter.open(menu, "3002", WaiterOrderMoreActivity.class);
		Tablet.click(more.findViewById(R.id.w0_odm_number_2));
		// The set quantity of 2 is what every stored row later carries.
		assertEquals("2", Waiter.text(more, R.id.w0_order_cata_number));
		Waiter.tap(more.findViewById(R.id.w0_odm_detail_gridview), "红烧肉");
		Waiter.tap(more.findViewById(R.id.w0_odm_detail_gridview), "宫保鸡丁");
		// 红烧肉 and 宫保鸡丁 share a group limited to one pick, so the second tap is refused with this
		// toast.
		assertTrue(Tablet.toast().contains("招牌菜只能选择1.0份..."));
		Tablet.click(more.findViewById(R.id.w0_odm_ok));
		// OK is refused while only one of the two required picks is made.
		assertTrue(Tablet.toast().contains("您已点了1份,还可点1"));
		Tablet.click(Waiter.labelled(more.findViewById(R.id.w0_odm_kind_scrolllayout), "家常菜"));
		Waiter.tap(more.findViewById(R.id.w0_odm_detail_gridview), "西红柿炒蛋");
		Tablet.click(more.findViewById(R.id.w0_odm_ok));
		Tablet.click(menu.findViewById(R.id.dishtab_mydish));
		ViewGroup mine = menu.findViewById(R.id.m0_wait_dish_detail_list);
		// The set and its two picks are stored, each with the set quantity 2.0.
		assertEquals(List.of("自选套餐", "红烧肉", "西红柿炒蛋"), Waiter.column(mine, R.id.wait_dish_detail_name));
		assertEquals(List.of("2.0", "2.0", "2.0"), Waiter.column(mine, R.id.wait_dish_detail_num));
		// Three rows × 2.0 give 共 6 条.
		assertEquals("共 6 条", Waiter.text(menu, R.id.m0_heji_number));
	}
}
