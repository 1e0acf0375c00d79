package com.zalrilio.smartmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.ui.MenuActivity;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

/**
 * The start command (see README): the stand-in back-end, then the app as a new tablet meets it. Each
 * screen is kept as a PNG under target/screens/ and the texts it shows are printed. Not a test: the
 * default test run leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class StartApp {

	@Test
	public void start() {
		Backend.start();
		LauncherActivity launcher = Tablet.firstStart("0", "start-");
		Tablet.until(() -> Tablet.dialogShows("该设备未注册"), 20000);
		Tablet.shot("start-4-registration", Tablet.dialog());
		System.out.println("[toast] " + Tablet.toast());
		Tablet.dialog().dismiss();
		ProgressBar progress = launcher.findViewById(R.id.l0_progressbar);
		Tablet.until(() -> progress.getProgress() == 100, 20000);
		Tablet.shot("start-5-cover", launcher);
		Tablet.fling(launcher);
		MenuActivity menu = Tablet.next(launcher, MenuActivity.class);
		Tablet.shot("start-6-menu-book", menu);
		menu.finish();

		// behind the registration, as the tests begin: the pad row and the menu update, then the loaded book
		Tablet.updateMenu(launcher);
		Tablet.shot("start-7-cover-updated", launcher);
		Tablet.fling(launcher);
		menu = Tablet.next(launcher, MenuActivity.class);
		Tablet.shot("start-8-menu-book", menu);
		for (View add : Tablet.withText(menu.getWindow().getDecorView(), "点菜")) {
			Tablet.click(add);
			break;
		}
		PopupWindow order = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (order != null) {
			Tablet.shot("start-9-order-window", order.getContentView());
			Tablet.click(order.getContentView().findViewById(R.id.small_pad_ok));
		}
		// back on the cover, which offers the ordered dishes (查看已点菜品)
		menu.finish();
		Tablet.returnTo(launcher);
		Tablet.shot("start-10-cover-ordered", launcher);
		Tablet.doubleTap(launcher.findViewById(R.id.l0_setting_bt));
		Tablet.shot("start-11-back-office", Tablet.next(launcher, SettingsActivity.class));
	}
}
