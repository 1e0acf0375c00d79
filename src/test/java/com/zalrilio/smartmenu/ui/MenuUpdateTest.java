package com.zalrilio.smartmenu.ui;

import static org.junit.Assert.assertEquals;

import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.TaiuMenuApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Backend;

/** Menu update behind the registration. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class MenuUpdateTest {

	@BeforeClass
	public static void backEnd() {
		Backend.start();
	}

	@Test
	public void menuUpdateFillsTheMenuBook() {
		LauncherActivity launcher = Tablet.startWithMenu();
		TaiuMenuApp app = TaiuMenuApp.getInstance();
		assertEquals(3, app.getLisMenuPageViews().size());
		Tablet.fling(launcher);
		MenuActivity menu = Tablet.next(launcher, MenuActivity.class);
		Tablet.shot("update-menu-book", menu);
	}

}
