package com.zalrilio.smartmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import com.zalrilio.smartmenu.ui.LauncherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Backend;

/** Start on a new tablet: the registration is refused and the app falls back to its local menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class StartTest {

	@BeforeClass
	public static void backEnd() {
		Backend.start();
	}

	@Test
	public void newTabletIsRefusedAndLoadsItsLocalMenu() {
		LauncherActivity launcher = Tablet.firstStart("0", null);
		assertTrue(Tablet.until(() -> Tablet.dialogShows("该设备未注册"), 20000));
		assertTrue(Tablet.toast().contains("该设备未注册"));
		ProgressBar progress = launcher.findViewById(R.id.l0_progressbar);
		assertTrue(Tablet.until(() -> progress.getProgress() == 100, 20000));
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.l0_enter_layout).getVisibility());
	}
}
