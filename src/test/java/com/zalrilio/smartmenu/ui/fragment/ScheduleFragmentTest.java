/*
 * Makes two reservations through the reception page, then searches the booking page twice. An
 * empty search text lists both, and 王 keeps only the reservation whose customer contains it. Each
 * time the list is polled until it is visible with the expected count, since the answer arrives
 * later.
 */
package com.zalrilio.smartmenu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Backend;

/** 预订: the POS's reservations, all or those holding the search text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class ScheduleFragmentTest {

	@Test
	public void reservationsAreListedAndFiltered() {
		SettingsActivity office = BackOffice.open();
		View reception = BackOffice.page(office, R.id.frout_cover_imgbt);
		BackOffice.type(reception, R.id.reception_employee_id, "001");
		BackOffice.type(reception, R.id.reception_employee_passwd, "123");
		for (String[] r : new String[][] {{"A03", "王先生", "18:30"}, {"B01", "李女士", "12:00"}}) {
			// Table and time are typed straight into their fields here, without the table picker
			// or the time picker.
			BackOffice.type(reception, R.id.keep_table_id, r[0]);
			BackOffice.type(reception, R.id.keep_table_custom, r[1]);
			BackOffice.type(reception, R.id.keep_table_time, r[2]);
			Tablet.click(reception.findViewById(R.id.keep_table_ok));
			BackOffice.answer("预订成功");
		}
		// Both reservations must be at the backend before the booking page is searched.
		assertEquals(2, Backend.reservations().size());

		View page = BackOffice.page(office, R.id.booking_imgbt);
		ListView list = page.findViewById(R.id.search_booking_list);
		Tablet.click(page.findViewById(R.id.search_booking_bt));
		assertTrue(Tablet.until(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 2, 10000));
		// Of the two customers only 王先生 contains 王, so one row is left.
		BackOffice.type(page, R.id.search_booking_et, "王");
		Tablet.click(page.findViewById(R.id.search_booking_bt));
		assertTrue(Tablet.until(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1, 10000));
		// Gives the remaining row time to lay out before its texts are read.
		Tablet.run(300);
		assertTrue(Tablet.texts(list.getChildAt(0)).toString(), Tablet.texts(list.getChildAt(0)).contains("王先生"));
	}
}
