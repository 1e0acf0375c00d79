/*
 * Opens the menu book's search window and reads its result lists by each row's first text, the
 * dish id. It checks the full list, today's specials and filtering by Chinese text, digits and
 * letters. It then orders from a result: directly, through the choice-set window, and through the
 * repeat prompt. The search field is set once per test and read by every helper.
 */
package com.zalrilio.smartmenu.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.ui.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The search window of the menu book: all dishes, today's specials, typing, ordering from a result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class SearchWindowTest {

	/**
	 * Set by the test from the popup before any helper runs.
	 */
	private View search;

	private List<String> ids(int list) {
		AdapterView<?> view = search.findViewById(list);
		// Lets the list lay out its rows before they are read.
		Tablet.run(100);
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < view.getChildCount(); i++) {
			out.add(Tablet.texts(view.getChildAt(i)).get(0));
		}
		return out;
	}

	private void type(String text) {
		((TextView) search.findViewById(R.id.search_edittext)).setText(text);
		// Waits until the filter shrinks the eight-dish list; the result is ignored, so a filter
		// that keeps all eight just ends after 5 seconds.
		Tablet.until(() -> ids(R.id.search_listview).size() < 8, 5000);
	}

	private void add(String id) {
		AdapterView<?> view = search.findViewById(R.id.search_listview);
		// The id must be in the current results, or indexOf gives -1 and getChildAt finds no row.
		Tablet.click(view.getChildAt(ids(R.id.search_listview).indexOf(id)).findViewById(R.id.search_item_btn));
	}

	@Test
	public void searchListsFiltersAndOrders() {
		MenuActivity menu = MenuBook.open();
		Tablet.click(menu.findViewById(R.id.dish_host_search));
		search = Tablet.popup();
		assertEquals(List.of("1001", "1002", "1003", "1004", "2001", "2002", "3001", "3002"), ids(R.id.search_listview));
		Tablet.click(search.findViewById(R.id.search_RecdDish));
		assertEquals(View.VISIBLE, search.findViewById(R.id.cataprom_listview).getVisibility());
		// Only 1002 is a special, matching 推荐 in the back office.
		assertEquals(List.of("1002"), ids(R.id.cataprom_listview));
		Tablet.click(search.findViewById(R.id.search_AllDish));
		type("宫保");
		assertEquals(List.of("1001"), ids(R.id.search_listview));
		type("300");
		assertEquals(List.of("3001", "3002"), ids(R.id.search_listview));
		// A choice set opens its own window instead of being added, and cancel leaves nothing
		// stored.
		add("3002");
		assertEquals("自选套餐", MenuBook.text(R.id.odm_cata_name));
		MenuBook.click(R.id.odm_cancel_bt);
		type("hsr");
		assertEquals(List.of("1002"), ids(R.id.search_listview));

		add("1002");
		// The first add of 1002 is direct, with one portion.
		assertTrue(Tablet.toast().contains("添加'红烧肉'1份成功!"));
		assertEquals("1", MenuBook.count(0, "红烧肉"));
		assertEquals("1", MenuBook.badge(menu));
		add("1002");
		assertTrue(Tablet.dialogShows("红烧肉已点了1.0份，是否继续添加？"));
		Tablet.click(Tablet.inDialog(R.id.btn_cdialog_right));
		MenuBook.click(R.id.small_pad_ok);
		add("1002");
		// On the third add the left button declines, so only the continued second add counts: 2 in
		// all.
		Tablet.click(Tablet.inDialog(R.id.btn_cdialog_left));
		assertEquals("2", MenuBook.count(0, "红烧肉"));
		assertEquals("2", MenuBook.badge(menu));
		Tablet.click(search.findViewById(R.id.search_close));
	}
}
