/*
 * Walks each visible button of the back office's nav column in turn and checks that the content
 * area then holds the matching fragment with its view shown. It also checks that the pay button is
 * hidden and that the back button ends the activity.
 */
package com.zalrilio.smartmenu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The back office's nav column: each visible button shows its page; the pay button stays hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class NavButtonsTest {

	@Test
	public void eachNavButtonShowsItsPage() {
		SettingsActivity office = BackOffice.open();
		// The back office opens on the order page before any button is pressed.
		assertEquals(OrderFragment.class, shown(office).getClass());
		int[] buttons = {R.id.frout_cover_imgbt, R.id.wait_order_imgbt, R.id.tem_dish_imgbt, R.id.select_order_imgbt, R.id.guqing_imgbt,
				R.id.booking_imgbt, R.id.table_imgbt, R.id.setting_imgbt};
		Class<?>[] pages = {ReceptionFragment.class, OrderFragment.class, TemporaryFragment.class, CheckBillFragment.class, GuQingFragment.class,
				ScheduleFragment.class, TableConditionFragment.class, SettingFragment.class};
		// buttons and pages are parallel arrays, so index i of one must match index i of the
		// other.
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(View.VISIBLE, office.findViewById(buttons[i]).getVisibility());
			Tablet.click(office.findViewById(buttons[i]));
			// Lets the fragment switch run before the content area is read.
			Tablet.run(200);
			assertEquals(pages[i], shown(office).getClass());
			assertEquals(View.VISIBLE, shown(office).getView().getVisibility());
		}
		assertEquals(View.GONE, office.findViewById(R.id.pay_imgbt).getVisibility());
		Tablet.click(office.findViewById(R.id.call_back_imgbt));
		assertEquals(true, office.isFinishing());
	}

	/**
	 * Returns the fragment now in the content container; with none there, findFragmentById gives
	 * null and the caller's getClass call fails.
	 */
	private static androidx.fragment.app.Fragment shown(SettingsActivity office) {
		return office.getSupportFragmentManager().findFragmentById(R.id.setting_content_layout);
	}
}
