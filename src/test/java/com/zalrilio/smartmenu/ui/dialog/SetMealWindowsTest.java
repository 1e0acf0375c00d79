/*
 * Orders the fixed set 3001 and the choice set 3002 from the menu book and checks how they are
 * stored. Each set is a parent row, and its component rows point back to it through
 * dish_givecomment holding the parent's _id. The choice set's window enforces its picks (two in
 * all, one from the signature group) before OK stores it. The final check rebuilds each row as
 * parent/id, std and comment.
 */
package com.zalrilio.smartmenu.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.ui.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The fixed set (3001) and the choice set (3002) ordered from the menu book: component rows under their parent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class SetMealWindowsTest {

	@Test
	public void setsStoreTheirComponentsUnderTheParent() {
		MenuActivity menu = MenuBook.open();
		Tablet.click(MenuBook.add(0, 2));
		assertEquals("商务套餐", MenuBook.text(R.id.ods_cata_name));
		assertEquals("3", MenuBook.text(R.id.ods_page_total_number));
		MenuBook.click(R.id.ods_number_beijiao_btlayout);
		MenuBook.click(R.id.ods_ok_bt);
		assertEquals("1", MenuBook.count(0, "商务套餐"));
		// The badge is 4: the set plus its three components.
		assertEquals("4", MenuBook.badge(menu));

		Tablet.click(MenuBook.add(1, 2));
		assertEquals("自选套餐", MenuBook.text(R.id.odm_cata_name));
		MenuBook.tap(R.id.odm_detail_gridview, "宫保鸡丁");
		MenuBook.click(R.id.odm_number_2);
		// Cancel drops the pick and quantity, so the reopened window starts empty.
		MenuBook.click(R.id.odm_cancel_bt);
		Tablet.click(MenuBook.add(1, 2));
		MenuBook.click(R.id.odm_number_1);
		assertEquals("1", MenuBook.text(R.id.odm_number));
		MenuBook.click(R.id.odm_ok_bt);
		// With nothing picked, OK is refused: 0 picked, 2 still to pick.
		assertTrue(Tablet.toast().contains("您已点了0份,还可点2"));
		MenuBook.tap(R.id.odm_detail_gridview, "宫保鸡丁");
		MenuBook.tap(R.id.odm_detail_gridview, "红烧肉");
		// 红烧肉 is refused because 宫保鸡丁 already took the signature group's single portion.
		assertTrue(Tablet.toast().contains("招牌菜只能选择1.0份..."));
		MenuBook.click(R.id.odm_ok_bt);
		assertTrue(Tablet.toast().contains("您已点了1份,还可点1"));
		// The second category tab holds 西红柿炒蛋, the second pick.
		MenuBook.click(R.id.odm_kind_item2);
		MenuBook.tap(R.id.odm_detail_gridview, "西红柿炒蛋");
		MenuBook.click(R.id.odm_number_beijiao_btlayout);
		MenuBook.click(R.id.odm_ok_bt);
		assertTrue(Tablet.toast().contains("自选套餐加入已点."));
		assertEquals("1", MenuBook.count(1, "自选套餐"));
		// 4 from the fixed set plus the choice set and its two picks make 7.
		assertEquals("7", MenuBook.badge(menu));

		List<String> stored = new ArrayList<String>();
		List<OrderDish> rows = new OrderDishService(menu).queryDish(null, null);
		// For each row, the inner loop finds the row whose _id equals its dish_givecomment and
		// prefixes that parent's dish id; parents get no prefix.
		for (OrderDish row : rows) {
			String parent = "";
			for (OrderDish p : rows) {
				if (p.get_id().equals(row.getDish_givecomment())) {
					parent = p.getDish_id() + "/";
				}
			}
			stored.add(parent + row.getDish_id() + " " + row.getDish_std() + " " + row.getDish_comment());
		}
		// Parents have std 1 and carry 备叫, while components have std 2 and no comment; the choice
		// set's components are 1001 and 1004.
		assertEquals(List.of("3001 1 备叫", "3001/1001 2 null", "3001/2001 2 null", "3001/2002 2 null",
				"3002 1 备叫", "3002/1001 2 null", "3002/1004 2 null"), stored);
	}
}
