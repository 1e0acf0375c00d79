package com.zalrilio.smartmenu.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.ui.MenuActivity;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The back office as its user reaches it: the menu loaded behind the registration, a double tap on the cover's settings button. */
class BackOffice {

	static SettingsActivity open() {
		return open(Tablet.startWithMenu());
	}

	/** The cover's settings button tapped twice. */
	static SettingsActivity open(LauncherActivity launcher) {
		Tablet.doubleTap(launcher.findViewById(R.id.l0_setting_bt));
		return Tablet.next(launcher, SettingsActivity.class);
	}

	/**
	 * The menu book (a fling on the cover) with dishes put in the current order by the pages' 点菜 buttons
	 * ("n" the n-th button of the book, "n:q" with the quantity q keyed in its order window, confirmed);
	 * then the back office from the my-order window.
	 */
	static SettingsActivity orderThenOpen(String... addButtons) {
		LauncherActivity launcher = Tablet.startWithMenu();
		Tablet.fling(launcher);
		MenuActivity menu = Tablet.next(launcher, MenuActivity.class);
		for (String add : addButtons) {
			String[] nq = add.split(":");
			View before = Tablet.popup();
			Tablet.click(Tablet.withText(menu.getWindow().getDecorView(), "点菜").get(Integer.parseInt(nq[0])));
			Tablet.until(() -> Tablet.popup() != null && Tablet.popup() != before, 5000);
			for (char key : nq.length > 1 ? nq[1].toCharArray() : new char[0]) {
				Tablet.click(Tablet.popup().findViewById(menu.getResources().getIdentifier("small_pad_num" + key, "id", menu.getPackageName())));
			}
			Tablet.click(Tablet.popup().findViewById(R.id.small_pad_ok));
		}
		Tablet.click(menu.findViewById(R.id.dish_host_popwin));
		View window = Tablet.popup();
		Tablet.click(window.findViewById(R.id.mydish_tab_right_TextView));
		Tablet.click(window.findViewById(R.id.mydish_waiter_settingbt));
		// the window (one static instance for the app) is closed behind the back office, or the next test's menu could not open its own
		Tablet.click(window.findViewById(R.id.mydish_close));
		return Tablet.next(menu, SettingsActivity.class);
	}

	/** The current order (slot 0 of 点单, the page the back office opens on) sent to the table by the waiter. */
	static void sendOrder(SettingsActivity office, String dept, String table) {
		View page = office.findViewById(R.id.setting_content_layout);
		type(page, R.id.fo_employee_id, "001");
		type(page, R.id.fo_employee_passwd, "123");
		pickTable(page.findViewById(R.id.wait_tableid_bt), dept, table);
		Tablet.click(((ViewGroup) page.findViewById(R.id.wait_dish_list)).getChildAt(0).findViewById(R.id.c0_send_dish));
		answer("下单成功");
	}

	/** The launcher the app started last (a restart), its permission request answered as Tablet.start() does. */
	static LauncherActivity relaunch(Activity from) {
		LauncherActivity launcher = Tablet.next(from, LauncherActivity.class);
		String[] asked = Shadows.shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
		launcher.onRequestPermissionsResult(0, asked, new int[asked.length]);
		return launcher;
	}

	/** The page of a nav button. */
	static View page(SettingsActivity office, int navButton) {
		Tablet.click(office.findViewById(navButton));
		Tablet.run(300);
		return office.findViewById(R.id.setting_content_layout);
	}

	static void type(View page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}


	/** A tap on an item of a list or grid (the first whose texts hold the text; the department tabs show one character a line). */
	static void tapItem(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			if (String.join("|", Tablet.texts(item)).replace("\n", "").contains(text)) {
				list.performItemClick(item, i, list.getAdapter().getItemId(i));
				Tablet.run(200);
				return;
			}
		}
		throw new AssertionError("no item " + text + " in " + list);
	}

	/** The table picker (TableWindow) opened by the button, the table tapped in its department. */
	static void pickTable(View button, String dept, String table) {
		Tablet.click(button);
		View window = Tablet.popup();
		tapItem((AdapterView<?>) window.findViewById(R.id.table_dept_listview), dept);
		tapItem((AdapterView<?>) window.findViewById(R.id.table_gridview), table);
	}

	/** Waits for the app's alert with the text, then presses its first button. */
	static void answer(String text) {
		if (!Tablet.until(() -> Tablet.dialogShows(text), 15000)) {
			throw new AssertionError("no alert " + text + ": " + (Tablet.dialog() == null ? null : Tablet.texts(Tablet.dialog().getWindow().getDecorView())));
		}
		((AlertDialog) Tablet.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Tablet.run(300);
	}
}
