/*
 * Fetches the sold-out list in the back office and checks that it is shown, stored at the backend
 * and listed again when the page is reopened. It then goes to the menu book and checks that
 * ordering the sold-out dish is refused with a toast and opens no popup.
 */
package com.zalrilio.smartmenu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.ui.MenuActivity;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.Backend;

/** 沽清: the POS's sold-out list fetched; the menu book then refuses a sold-out dish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class GuQingFragmentTest {

	@Test
	public void theSoldOutListStopsOrdersOfItsDishes() {
		LauncherActivity launcher = Tablet.startWithMenu();
		SettingsActivity office = BackOffice.open(launcher);
		View page = BackOffice.page(office, R.id.guqing_imgbt);
		ListView list = page.findViewById(R.id.guqing_list);
		// Before any search the list is empty.
		assertEquals(0, list.getCount());
		Tablet.click(page.findViewById(R.id.fg_guqing_search_bt));
		assertTrue(Tablet.until(() -> String.valueOf(Tablet.toast()).contains("查询沽清菜品成功"), 10000));
		assertEquals("[1003, 麻婆豆腐, 份, 0]", Tablet.texts(list.getChildAt(0)).toString());
		assertEquals(1, Backend.soldOut().size());
		// A freshly opened page must show the stored list again without a new search.
		ListView stored = BackOffice.page(office, R.id.guqing_imgbt).findViewById(R.id.guqing_list);
		assertTrue(Tablet.until(() -> stored.getCount() == 1, 5000));

		Tablet.click(office.findViewById(R.id.call_back_imgbt));
		// Flinging the launcher opens the menu book.
		Tablet.fling(launcher);
		MenuActivity menu = Tablet.next(launcher, MenuActivity.class);
		// The fourth 点菜 button is the sold-out dish's, as the toast that follows names it.
		Tablet.click(Tablet.withText(menu.getWindow().getDecorView(), "点菜").get(3));
		assertTrue(Tablet.toast(), Tablet.toast().contains("麻婆豆腐已沽清"));
		// A refused dish opens no popup.
		assertEquals(null, Tablet.popup());
	}
}
