/*
 * Checks the exit path from the loaded cover: the back key raises a confirmation dialog, its
 * positive button starts a TVOffAnimation on the cover layout, and the process is killed
 * afterwards.
 */
package com.zalrilio.smartmenu.ui;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.anim.TVOffAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/** The back key on the cover asks, then the cover goes out like a TV and the process ends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class ExitTest {

	@Test
	public void backKeyAsksThenEndsTheApp() {
		LauncherActivity launcher = Tablet.firstStart("0", null);
		ProgressBar progress = launcher.findViewById(R.id.l0_progressbar);
		assertTrue(Tablet.until(() -> Tablet.dialogShows("该设备未注册") && progress.getProgress() == 100, 30000));
		Tablet.dialog().dismiss();
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Tablet.run(200);
		assertTrue(Tablet.dialogShows("确定要退出菜谱吗？"));
		Tablet.click(((AlertDialog) Tablet.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		View cover = launcher.findViewById(R.id.l0_cover_layout);
		// Checked right after the click, while the animation is still set on the cover and before
		// the kill.
		assertTrue(cover.getAnimation() instanceof TVOffAnimation);
		// Under Robolectric the kill is only recorded by ShadowProcess, so the test keeps running
		// and polls for it.
		assertTrue(Tablet.until(() -> ShadowProcess.wasKilled(Process.myPid()), 5000));
	}
}
