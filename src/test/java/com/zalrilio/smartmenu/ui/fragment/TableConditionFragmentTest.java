/*
 * Opens A01 at reception, queries the tables page for the department at spinner position 1, and
 * checks each cell's background by status. It then taps cells and buttons of their popup window.
 * Each button switches the content area to the bill, reception or pending order page with the
 * cell's table filled in.
 */
package com.zalrilio.smartmenu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 桌况: the POS's tables of a department by status; a cell's window leads to bill, reception or order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class TableConditionFragmentTest {

	@Test
	public void theTablesLeadToTheirJobs() {
		SettingsActivity office = BackOffice.open();
		View reception = BackOffice.page(office, R.id.frout_cover_imgbt);
		BackOffice.type(reception, R.id.reception_employee_id, "001");
		BackOffice.type(reception, R.id.reception_employee_passwd, "123");
		// The table id is typed straight in; the picker is not used here.
		BackOffice.type(reception, R.id.open_table_tableid, "A01");
		BackOffice.type(reception, R.id.open_table_person_num, "2");
		Tablet.click(reception.findViewById(R.id.open_table_ok));
		BackOffice.answer("开台成功");

		View page = BackOffice.page(office, R.id.table_imgbt);
		((Spinner) page.findViewById(R.id.search_table_spinner)).setSelection(1);
		GridView grid = page.findViewById(R.id.view_tab_grid);
		// The department at position 1 is the one whose three cells, A01 first and A02 second, are
		// checked below.
		Tablet.click(page.findViewById(R.id.search_table_bt));
		assertTrue(Tablet.until(() -> grid.getVisibility() == View.VISIBLE && grid.getCount() == 3, 10000));
		Tablet.run(300);
		// A01 was opened, so its cell shows the in-use drawable; A02 is still empty.
		assertEquals(R.drawable.tab_bg_use_status, background(grid, 0));
		assertEquals(R.drawable.tab_bg_empty_status, background(grid, 1));

		cell(office, 0, R.id.tc_search_btn);
		assertEquals("A01", BackOffice.text(office.findViewById(R.id.setting_content_layout), R.id.searcher_order_tableid));
		// The search button fills only the bill page's table; the reservation field on reception
		// stays empty.
		assertEquals("", BackOffice.text(BackOffice.page(office, R.id.frout_cover_imgbt), R.id.keep_table_id));
		cell(office, 1, R.id.tc_open_btn);
		// The open button fills reception's open-table field with the cell's table, A02.
		assertEquals("A02", BackOffice.text(office.findViewById(R.id.setting_content_layout), R.id.open_table_tableid));
		cell(office, 0, R.id.tc_order_btn);
		assertEquals("A01", BackOffice.text(office.findViewById(R.id.setting_content_layout), R.id.wait_send_tableid));
	}

	/**
	 * Returns the resource id that the cell's background drawable was created from, read through
	 * Robolectric's shadow; cell is a child index, so the grid must already be laid out.
	 */
	private static int background(GridView grid, int cell) {
		return shadowOf(grid.getChildAt(cell).findViewById(R.id.view_tab_grid_bg).getBackground()).getCreatedFromResId();
	}

	/** 桌况 again (it shows the last query), the cell tapped, a button of its window. */
	private static void cell(SettingsActivity office, int cell, int button) {
		// Reopening the tables page keeps the last query, so no new search is needed.
		GridView grid = BackOffice.page(office, R.id.table_imgbt).findViewById(R.id.view_tab_grid);
		// Acts as a tap on the cell at that position, with item id 0, which opens its popup
		// window.
		grid.performItemClick(grid.getChildAt(cell), cell, 0);
		Tablet.run(100);
		Tablet.click(Tablet.popup().findViewById(button));
		// Lets the page switch that the button asks for finish before the caller reads it.
		Tablet.run(300);
	}
}
