/*
 * Drives a first start with the phone menu type to the navigation screen, orders dish 1002 from
 * the quick-order menu opened there, and checks that the navigation screen's pending-order slots
 * show it. The steps are strictly ordered: the unregistered-device alert must be dismissed before
 * the base menu load, and the slot list is read only after the dish is stored.
 */
package com.zalrilio.smartmenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;


/** Phone menu type: after the base load the navigation screen opens, and its 点单 works as in the back office. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class NavigationTest {

	@Test
	public void phoneMenuOpensTheNavigationScreenAndItsQuickOrder() {
		LauncherActivity launcher = Tablet.firstStart("1", null);
		// The alert only appears after the first start's registration check, so it is polled for
		// up to 30 seconds rather than asserted at once.
		assertTrue(Tablet.until(() -> Tablet.dialogShows("该设备未注册"), 30000));
		Tablet.dialog().dismiss();
		NavigationActivity navigation = Waiter.updateBaseMenu(launcher);
		WaiterOrderMenuActivity menu = Waiter.quickOrder(navigation);
		// Eight cells are the eight dishes of the loaded menu (1001 to 1004, 2001, 2002, 3001,
		// 3002), so the full menu reached this screen.
		assertEquals(8, ((ViewGroup) menu.findViewById(R.id.dishtab_dishGrid)).getChildCount());
		Waiter.order(menu, "1002");
		Tablet.click(menu.findViewById(R.id.dishtab_mydish));
		assertEquals(List.of("红烧肉"), Waiter.column(menu.findViewById(R.id.m0_wait_dish_detail_list), R.id.wait_dish_detail_name));
		Waiter.page(navigation, R.id.wait_dish_list_bt);
		ViewGroup slots = navigation.findViewById(R.id.wait_dish_list);
		// Slot 0 shows main id 1 and one ordered dish after the single dish 1002.
		assertEquals("1", Waiter.column(slots, R.id.wait_dish_main_id).get(0));
		assertEquals("1", Waiter.column(slots, R.id.wait_dish_order_num).get(0));
	}
}
