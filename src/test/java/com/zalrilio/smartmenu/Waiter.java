package com.zalrilio.smartmenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrilio.smartmenu.network.impl.PadRequest;
import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.ui.NavigationActivity;
import com.zalrilio.smartmenu.ui.SettingsActivity;
import com.zalrilio.smartmenu.ui.WaiterOrderActivity;
import com.zalrilio.smartmenu.ui.WaiterOrderMenuActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** A waiter in the back office, as the tablet's user goes through it: pages, advanced settings, waiter screens, the slot, the bill. */
public class Waiter {

	/** The cover's settings button, tapped twice once the menu is loaded, opens the back office on its 点单 page. */
	public static SettingsActivity backOffice(Activity launcher) {
		ProgressBar progress = launcher.findViewById(R.id.l0_progressbar);
		Tablet.require(Tablet.until(() -> progress.getProgress() == 100, 30000), "menu loaded");
		Tablet.doubleTap(launcher.findViewById(R.id.l0_setting_bt));
		return Tablet.next(launcher, SettingsActivity.class);
	}

	/**
	 * Behind the registration, for the phone and POS menu types: the pad list into the launcher's own handler,
	 * which stores the pad's row and runs the base update and load; returns the navigation screen it opens.
	 */
	public static NavigationActivity updateBaseMenu(LauncherActivity launcher) {
		Shadows.shadowOf(launcher).clearNextStartedActivities();
		new PadRequest(Tablet.field(launcher, "mPADHandler"), "http://127.0.0.1:8778/tsm/pubxml/tsm_pad.xml").sendHttpRequest();
		Tablet.require(Tablet.until(() -> Shadows.shadowOf(launcher).peekNextStartedActivity() != null, 60000), "base update and load");
		return Tablet.next(launcher, NavigationActivity.class);
	}

	public static void page(Activity office, int button) {
		Tablet.click(office.findViewById(button));
		Tablet.run(300);
	}

	/** 设置 → 高级设置: the transport's radio button, then 确定; back to 点单. */
	public static void transport(Activity office, int radio) {
		page(office, R.id.setting_imgbt);
		Tablet.click(office.findViewById(R.id.setting_pad_advanced));
		View popup = Tablet.popup();
		Tablet.click(popup.findViewById(radio));
		Tablet.click(popup.findViewById(R.id.adv_ok));
		page(office, R.id.wait_order_imgbt);
	}

	/** 点单 → 快速点菜. */
	public static WaiterOrderMenuActivity quickOrder(Activity office) {
		Tablet.click(office.findViewById(R.id.st_order_fast_order));
		return Tablet.next(office, WaiterOrderMenuActivity.class);
	}

	/** Each dish: its tile on the waiter menu, then 确定 on the dish screen. */
	public static void order(WaiterOrderMenuActivity menu, String... dishIds) {
		for (String id : dishIds) {
			WaiterOrderActivity dish = open(menu, id, WaiterOrderActivity.class);
			Tablet.click(dish.findViewById(R.id.w0_small_pad_ok));
		}
	}

	/** The dish's tile on the waiter menu opens its screen. */
	public static <T extends Activity> T open(WaiterOrderMenuActivity menu, String dishId, Class<T> screen) {
		Tablet.click(cell(menu.findViewById(R.id.dishtab_dishGrid), dishId).findViewById(R.id.w0_gird_cate_click));
		return Tablet.next(menu, screen);
	}

	/** 点单: 待下单 refreshed, the slot's table from 选台, the waiter's id and password. */
	public static void slot(Activity office, String table, String waiter, String password) {
		page(office, R.id.wait_dish_list_bt);
		Tablet.click(office.findViewById(R.id.wait_tableid_bt));
		tap(Tablet.popup().findViewById(R.id.table_gridview), table);
		((TextView) office.findViewById(R.id.fo_employee_id)).setText(waiter);
		((TextView) office.findViewById(R.id.fo_employee_passwd)).setText(password);
	}

	/** 发送 on the first slot's row. */
	public static void send(Activity office) {
		ViewGroup rows = office.findViewById(R.id.wait_dish_list);
		Tablet.click(rows.getChildAt(0).findViewById(R.id.c0_send_dish));
	}

	/** 查单 for the table. */
	public static void viewBill(Activity office, String table, String waiter, String password) {
		page(office, R.id.select_order_imgbt);
		((TextView) office.findViewById(R.id.searcher_order_tableid)).setText(table);
		((TextView) office.findViewById(R.id.fcb_employee_id)).setText(waiter);
		((TextView) office.findViewById(R.id.fcb_employee_passwd)).setText(password);
		Tablet.click(office.findViewById(R.id.seacher_order_bt));
	}

	/** The cell of a list or grid that shows the text. */
	public static View cell(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Tablet.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no " + text + " in " + Tablet.texts(list));
	}

	/** A finger on the cell that shows the text, in a list or grid whose cells have no listener of their own. */
	public static void tap(AdapterView<?> list, String text) {
		View cell = cell(list, text);
		int position = list.getPositionForView(cell);
		list.performItemClick(cell, position, list.getItemIdAtPosition(position));
		Tablet.run(200);
	}

	/** The texts of the views with the id in each cell of a list or grid, in order. */
	public static List<String> column(ViewGroup list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The button or other view that shows exactly the text. */
	public static View labelled(View root, String text) {
		List<View> found = Tablet.withText(root, text);
		return found.isEmpty() ? null : found.get(0);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
