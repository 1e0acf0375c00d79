/*
 * Starts a new tablet against the demo server and accepts the offered update to 2.9.18. It then
 * polls the launcher's started intents for the installer's VIEW intent. It checks that the intent
 * points at the file downloaded to external storage, and that this file matches the server's APK
 * byte for byte.
 */
package com.zalrilio.smartmenu.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The demo server (a new tablet's default) offers a newer version; OK downloads it and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class VersionUpdateTest {

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		LauncherActivity launcher = Tablet.start();
		assertTrue(Tablet.until(() -> Tablet.dialogShows("发现新的版本：2.9.18"), 30000));
		Tablet.click(Tablet.inDialog(R.id.btn_version_ok));
		// A one-element array lets the lambda keep the intent it found, since a lambda can only
		// capture effectively final locals.
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes each intent it returns, so polling skips earlier started
		// activities until a VIEW intent turns up.
		assertTrue(Tablet.until(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(started[0].getAction()), 30000));
		Intent install = started[0];
		File apk = new File(Environment.getExternalStorageDirectory(), "Tsmartmenu.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Byte equality with the APK kept under stubs/server proves the whole download was
		// written, not just the file created.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/app/newapk/smartmenu-2.9.18.apk")), Files.readAllBytes(apk.toPath()));
	}
}
