package com.zalrilio.smartmenu;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zalrilio.smartmenu.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Start on a new tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void newTabletAsksForTheMenuType() {
		LauncherActivity launcher = Tablet.start();
		assertTrue(Tablet.until(() -> Tablet.dialog() != null && Tablet.dialog().isShowing()
				&& Tablet.texts(Tablet.dialog().getWindow().getDecorView()).toString().contains("平板"), 30000));
		Tablet.shot("cover", launcher);
		Dialog type = Tablet.dialog();
		Tablet.shot("menu-type", type);
	}
}
