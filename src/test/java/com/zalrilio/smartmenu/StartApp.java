package com.zalrilio.smartmenu;

import android.widget.ProgressBar;

import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.ui.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
	}
}
