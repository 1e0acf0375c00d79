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
import android.widget.ProgressBar;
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
		// the stand-in back-end, its state back to its data for each test
		standin.Backend.start();
		standin.Backend.reset();
		// a new process: the app's static state as a fresh start has it (Robolectric keeps one JVM)
		com.zalrilio.smartmenu.ui.DownloadXML.setEmptyData();
		com.zalrilio.smartmenu.ui.DownloadBaseXML.setEmptyData();
		com.zalrilio.smartmenu.constant.ConstantCode.isGoOnLoading = true;
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
		int[] granted = new int[asked.length];
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		for (int i = 0; i < asked.length; i++) {
			granted[i] = PackageManager.PERMISSION_GRANTED;
		}
		launcher.onRequestPermissionsResult(0, asked, granted);
		returnTo(launcher);
		return launcher;
	}

	/** The activity shown again once what covered it (the system's permission dialog, another screen) is gone. */
	public static void returnTo(Activity activity) {
		android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		system.callActivityOnPause(activity);
		system.callActivityOnResume(activity);
		run(100);
	}

	/** A right-to-left fling across the screen, as a finger makes it. */
	public static void fling(Activity activity) {
		long t = android.os.SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 650, 500, 0));
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, 400, 500, 0));
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, 100, 500, 0));
		run(200);
	}

	/** Two quick taps on a view, as a finger makes them (the cover's settings button opens the back office so). */
	public static void doubleTap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		for (long down : new long[] {t, t + 120}) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 40, android.view.MotionEvent.ACTION_UP, x, y, 0));
		}
		run(400);
	}

	/** The activity the app started last, built and shown as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		require(intent != null && type.getName().equals(intent.getComponent().getClassName()), type.getSimpleName() + " started");
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		run(300);
		return activity;
	}

	/** A view of the dialog shown last. */
	public static View inDialog(int id) {
		return dialog().getWindow().getDecorView().findViewById(id);
	}

	public static void click(View view) {
		view.performClick();
		run(100);
	}

	/** The text of the toast shown last (ToastUtil shows its text in a view of its own). */
	public static String toast() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		return toast == null ? null : toast.getView() != null ? texts(toast.getView()).toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** True when the dialog shown last is showing and shows the text. */
	public static boolean dialogShows(String text) {
		Dialog dialog = dialog();
		return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).toString().contains(text);
	}

	/**
	 * First start of a new tablet, as its user goes through it: the update offered by the demo server is
	 * declined, the menu type chosen, the user's server (the stand-in back-end here) entered. With a
	 * prefix, each screen on the way is kept under target/screens.
	 */
	public static LauncherActivity firstStart(String menuType, String shots) {
		LauncherActivity launcher = start();
		require(until(() -> dialogShows("版本"), 30000), "update offer");
		keep(shots, "1-update-offer", dialog());
		click(inDialog(R.id.btn_version_no));
		require(until(() -> dialogShows("菜谱本类型"), 30000), "menu type dialog");
		keep(shots, "2-menu-type", dialog());
		click(inDialog("0".equals(menuType) ? R.id.CT_radio_pad : "1".equals(menuType) ? R.id.CT_radio_phone : R.id.CT_radio_pos));
		click(inDialog(R.id.choose_type_confirm_bt));
		require(until(() -> dialogShows("服务器"), 30000), "server dialog");
		click(inDialog(R.id.conn_server_connectButton));
		((TextView) inDialog(R.id.e0_user_server_ip_Edit)).setText("127.0.0.1");
		((TextView) inDialog(R.id.e0_user_port_Edit)).setText("8778");
		keep(shots, "3-server", dialog());
		click(inDialog(R.id.conn_server_ok));
		return launcher;
	}

	/**
	 * Behind the registration, which the stand-in always refuses: what LauncherActivity does after a
	 * successful one (the pad list fetched into its own handler, which stores the pad's row and runs
	 * the menu update), then waits until the menu is loaded again.
	 */
	public static void updateMenu(LauncherActivity launcher) {
		TaiuMenuApp app = TaiuMenuApp.getInstance();
		app.setLisMenuPageViews(null);
		android.os.Handler padHandler = field(launcher, "mPADHandler");
		new com.zalrilio.smartmenu.network.impl.PadRequest(padHandler, "http://"
				+ com.zalrilio.smartmenu.preference.MenuSettingsHelper.getServerUrl(launcher) + ":"
				+ com.zalrilio.smartmenu.preference.MenuSettingsHelper.getServerPort(launcher) + "/tsm/pubxml/tsm_pad.xml").sendHttpRequest();
		ProgressBar progress = launcher.findViewById(R.id.l0_progressbar);
		View enter = launcher.findViewById(R.id.l0_enter_layout);
		long[] since = {System.currentTimeMillis()};
		// loaded when the cover has shown its loaded book for a second (an update may load it twice)
		require(until(() -> {
			if (app.getLisMenuPageViews() == null || app.getLisMenuPageViews().isEmpty()
					|| progress.getProgress() < 100 || enter.getVisibility() != View.VISIBLE) {
				since[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - since[0] > 1000;
		}, 60000), "menu update and load");
	}

	/** The first start, refused, then the menu update behind the registration. */
	public static LauncherActivity startWithMenu() {
		LauncherActivity launcher = firstStart("0", null);
		ProgressBar progress = launcher.findViewById(R.id.l0_progressbar);
		require(until(() -> dialogShows("该设备未注册") && progress.getProgress() == 100, 30000), "refusal and local load");
		dialog().dismiss();
		updateMenu(launcher);
		return launcher;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void keep(String prefix, String name, Dialog dialog) {
		if (prefix != null) {
			shot(prefix + name, dialog);
		}
	}

	static void require(boolean condition, String what) {
		if (!condition) {
			throw new AssertionError("not reached: " + what);
		}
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

	/** The content of the popup window shown last, while it shows; else null. */
	public static View popup() {
		android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return window != null && window.isShowing() ? window.getContentView() : null;
	}

	/** The views showing exactly the text, in tree order. */
	public static List<View> withText(View view, String text) {
		List<View> out = new ArrayList<View>();
		for (View found : all(view)) {
			if (found instanceof TextView && text.equals(((TextView) found).getText().toString())) {
				out.add(found);
			}
		}
		return out;
	}

	private static List<View> all(View view) {
		List<View> out = new ArrayList<View>();
		out.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.addAll(all(((ViewGroup) view).getChildAt(i)));
		}
		return out;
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
