package com.zalrilio.smartmenu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrilio.smartmenu.ui.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app under Robolectric as a user of the tablet would: start, wait, look at screens. */
public class Tablet {

	/** The permissions LauncherActivity asks for; the user grants them all in the system dialog. */
	static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};

	/** Starts the launcher and answers its permission request by granting everything asked. */
	public static LauncherActivity start() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
		int[] granted = new int[asked.length];
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		for (int i = 0; i < asked.length; i++) {
			granted[i] = PackageManager.PERMISSION_GRANTED;
		}
		launcher.onRequestPermissionsResult(0, asked, granted);
		return launcher;
	}

	/** Lets the main looper and the app's threads run for a while. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the condition holds; false when it didn't within the time. */
	public static boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			run(50);
		}
		return true;
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The texts a view shows, in tree order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Keeps a picture of the view under target/screens/<name>.png and prints the texts it shows. */
	public static void shot(String name, View view) {
		try {
			if (view.getWidth() == 0) {
				return;
			}
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File file = new File("target/screens/" + name + ".png");
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("[screen " + name + "] " + texts(view));
		} catch (Exception e) {
			System.out.println("[screen " + name + "] not drawn: " + e);
		}
	}

	public static void shot(String name, Activity activity) {
		shot(name, activity.getWindow().getDecorView());
	}

	public static void shot(String name, Dialog dialog) {
		shot(name, dialog.getWindow().getDecorView());
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
