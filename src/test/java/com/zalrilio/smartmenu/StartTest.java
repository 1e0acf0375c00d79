/*
 * A Robolectric test on a tablet-sized portrait screen that walks through a first start with the
 * Tablet helper. It expects the not-registered dialog and toast, then the progress bar reaching
 * 100 with the enter layout visible. After the dialog is dismissed, a fling must open
 * MenuActivity.
 */
package com.zalrilio.smartmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.ui.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Start on a new tablet: the registration is refused, the app falls back to its local menu and a fling opens the menu book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class StartTest {

	@Test
	public void newTabletIsRefusedLoadsItsLocalMenuAndOpensTheMenuBook() {
		LauncherActivity launcher = Tablet.firstStart("0", null);
		assertEquals("0", MenuSettingsHelper.getMenuType(launcher));
		// Host and port are joined with a colon, so one string comparison checks both settings
		// that firstStart leaves.
		assertEquals("127.0.0.1:8778", MenuSettingsHelper.getServerUrl(launcher) + ":" + MenuSettingsHelper.getServerPort(launcher));
		assertTrue(Tablet.until(() -> Tablet.dialogShows("该设备未注册，请联系管理员"), 20000));
		assertTrue(Tablet.toast().contains("该设备未注册，请联系管理员"));
		ProgressBar progress = launcher.findViewById(R.id.l0_progressbar);
		// The boolean from Tablet.until is asserted, so progress must reach 100 within 20000 ms
		// even after the registration was refused.
		assertTrue(Tablet.until(() -> progress.getProgress() == 100, 20000));
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.l0_enter_layout).getVisibility());
		Tablet.dialog().dismiss();
		Tablet.fling(launcher);
		Tablet.next(launcher, MenuActivity.class);
	}
}
