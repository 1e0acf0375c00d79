/*
 * Runs the reception page's table jobs in one session against the standin Backend. A01 is opened,
 * its guest count is changed and it is moved to B02. B02 is then closed, and A03 is reserved with
 * a time from the picker and unreserved, before logout. A second test checks that a missing table
 * is reported before the credentials are checked, and that a wrong password leaves the table as it
 * was.
 */
package com.zalrilio.smartmenu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.view.View;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Backend;

/** 前台: the table jobs at the POS; the waiter then logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class ReceptionFragmentTest {

	@Test
	public void tablesAreOpenedMovedClosedAndReserved() {
		SettingsActivity office = BackOffice.open();
		View page = BackOffice.page(office, R.id.frout_cover_imgbt);
		// Every job below uses these credentials, typed once.
		BackOffice.type(page, R.id.reception_employee_id, "001");
		BackOffice.type(page, R.id.reception_employee_passwd, "123");

		BackOffice.pickTable(page.findViewById(R.id.open_table_select), "大厅", "A01");
		assertEquals("A01", BackOffice.text(page, R.id.open_table_tableid));
		BackOffice.type(page, R.id.open_table_person_num, "4");
		Tablet.click(page.findViewById(R.id.open_table_ok));
		BackOffice.answer("开台成功");
		assertEquals("U", Backend.tableStatus("A01"));
		// A successful open clears the table field, so the next job starts empty.
		assertEquals("", BackOffice.text(page, R.id.open_table_tableid));

		BackOffice.pickTable(page.findViewById(R.id.update_dinner_select), "大厅", "A01");
		BackOffice.type(page, R.id.new_dinner_num, "6");
		Tablet.click(page.findViewById(R.id.update_dinner_num_bt));
		BackOffice.answer("餐位数已改为6位");
		assertEquals(6, Backend.guests("A01"));

		BackOffice.pickTable(page.findViewById(R.id.old_table_select), "大厅", "A01");
		BackOffice.pickTable(page.findViewById(R.id.new_table_select), "包厢", "B02");
		Tablet.click(page.findViewById(R.id.change_table_bt));
		BackOffice.answer("换台成功");
		// The move leaves A01 at E and gives B02 the U status that an opened table has.
		assertEquals("E", Backend.tableStatus("A01"));
		assertEquals("U", Backend.tableStatus("B02"));

		BackOffice.pickTable(page.findViewById(R.id.open_table_select), "包厢", "B02");
		Tablet.click(page.findViewById(R.id.cancel_table));
		BackOffice.answer("关台成功");
		assertEquals("E", Backend.tableStatus("B02"));

		BackOffice.pickTable(page.findViewById(R.id.keep_table_select), "大厅", "A03");
		BackOffice.type(page, R.id.keep_table_custom, "王先生");
		Tablet.click(page.findViewById(R.id.keep_table_time_bt));
		// The time button opens a TimePickerDialog; setting it and pressing its positive button
		// writes 18:30 into the time field.
		TimePickerDialog picker = (TimePickerDialog) Tablet.dialog();
		picker.updateTime(18, 30);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		// Lets the picker's callback run before the field is read.
		Tablet.run(100);
		assertEquals("18:30", BackOffice.text(page, R.id.keep_table_time));
		Tablet.click(page.findViewById(R.id.keep_table_ok));
		BackOffice.answer("预订成功：A03 18:30");
		assertEquals("R", Backend.tableStatus("A03"));
		// The customer name is stored as c_org on the first reservation.
		assertEquals("王先生", Backend.reservations().get(0).get("c_org"));

		// Cancelling needs the table picked again, and the status then returns to E.
		BackOffice.pickTable(page.findViewById(R.id.keep_table_select), "大厅", "A03");
		Tablet.click(page.findViewById(R.id.keep_table_cancel));
		BackOffice.answer("已撤销预订");
		assertEquals("E", Backend.tableStatus("A03"));

		Tablet.click(office.findViewById(R.id.setting_login_out_bt));
		BackOffice.answer("你确定要注销吗");
		// Logout clears the app's user and finishes the back office.
		assertNull(TaiuMenuApp.getInstance().getmUser());
		assertTrue(office.isFinishing());
	}

	@Test
	public void mistakesAreShownAndChangeNothing() {
		SettingsActivity office = BackOffice.open();
		View page = BackOffice.page(office, R.id.frout_cover_imgbt);
		BackOffice.type(page, R.id.reception_employee_id, "001");
		BackOffice.type(page, R.id.reception_employee_passwd, "999");
		BackOffice.type(page, R.id.open_table_person_num, "2");
		Tablet.click(page.findViewById(R.id.open_table_ok));
		// The table is checked first: with no table chosen, the wrong password is not yet
		// reported.
		BackOffice.answer("台号不能为空");

		BackOffice.pickTable(page.findViewById(R.id.open_table_select), "大厅", "A01");
		Tablet.click(page.findViewById(R.id.open_table_ok));
		BackOffice.answer("工号或密码错误");
		// A refused open leaves A01 at E.
		assertEquals("E", Backend.tableStatus("A01"));
	}
}
