/*
 * Checks that a boot broadcast starts the launcher only while the back office's boot-start box is
 * ticked and external storage is mounted. The test brings the app to a loaded cover, opens the
 * back office by a double tap and goes to its 设置 page, where setBootStart ticks or unticks the box
 * in the advanced popup. With the box ticked and storage unmounted, a boot starts nothing.
 * Mounting storage afterwards lets the start through without a second broadcast. Once the box is
 * unticked, a later boot starts nothing.
 */
package com.zalrilio.smartmenu.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Boot start, set in the back office's advanced settings: the menu starts after boot once storage is mounted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class BootTest {

	@Test
	public void bootStartsTheMenuOnlyWhenSet() {
		LauncherActivity launcher = Tablet.firstStart("0", null);
		ProgressBar progress = launcher.findViewById(R.id.l0_progressbar);
		// The registration is refused, yet the cover still loads its local menu to 100 before the
		// dialog is dismissed.
		assertTrue(Tablet.until(() -> Tablet.dialogShows("该设备未注册") && progress.getProgress() == 100, 30000));
		Tablet.dialog().dismiss();
		Tablet.doubleTap(launcher.findViewById(R.id.l0_setting_bt));
		SettingsActivity backOffice = Tablet.next(launcher, SettingsActivity.class);
		Tablet.click(backOffice.findViewById(R.id.setting_imgbt));
		Application app = RuntimeEnvironment.getApplication();

		setBootStart(backOffice, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Tablet.run(1000);
		assertNull(shadowOf(app).getNextStartedActivity());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent[] started = new Intent[1];
		// The intent goes into a one-element array because the lambda cannot assign a local; until
		// keeps the looper running while it polls for up to 10 seconds.
		assertTrue(Tablet.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
		assertEquals(LauncherActivity.class.getName(), started[0].getComponent().getClassName());

		setBootStart(backOffice, false);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Tablet.run(1000);
		// Storage is still mounted here, so only the unticked box keeps the boot from starting the
		// launcher.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** 设置 page, 高级设置: boot start ticked or not, then 确定. */
	private static void setBootStart(SettingsActivity backOffice, boolean start) {
		Tablet.click(backOffice.findViewById(R.id.setting_pad_advanced));
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		CheckBox boot = window.getContentView().findViewById(R.id.adv_boot);
		// The box must be in the opposite state before the tick: unticked on the first call, and
		// still ticked on the second, which shows that the first 确定 kept the setting.
		assertEquals(!start, boot.isChecked());
		Tablet.click(boot);
		Tablet.click(window.getContentView().findViewById(R.id.adv_ok));
		// getNextStartedActivity removes the intent it returns, so the loop empties the queue and
		// the later null checks see only starts caused by the boot broadcast.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// what was started before the boot is not what the boot starts
		}
	}
}
