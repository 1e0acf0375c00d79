package com.zalrilio.smartmenu.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.Waiter;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.ui.MenuActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The menu book as its user reaches it (behind the registration, a fling from the cover), and the views a user touches there. */
final class MenuBook {

	static MenuActivity open() {
		LauncherActivity launcher = Tablet.startWithMenu();
		Tablet.fling(launcher);
		return Tablet.next(launcher, MenuActivity.class);
	}

	/** The page's texts (labels and buttons) in the order the page holds them. */
	static List<TextView> texts(int page) {
		List<TextView> out = new ArrayList<TextView>();
		collect((View) TaiuMenuApp.getInstance().getLisMenuPageViews().get(page), out);
		return out;
	}

	/** The 点菜 button under the dish, the n-th (0-based) on its page. */
	static Button add(int page, int n) {
		int i = 0;
		for (TextView t : texts(page)) {
			if (t instanceof Button && "点菜".equals(t.getText().toString()) && i++ == n) {
				return (Button) t;
			}
		}
		throw new AssertionError("no 点菜 " + n + " on page " + page);
	}

	/** The dish's ordered-count label (已点数量), the second label after its name. */
	static String count(int page, String name) {
		List<TextView> texts = texts(page);
		for (int i = 0; i < texts.size(); i++) {
			if (name.equals(texts.get(i).getText().toString())) {
				return texts.get(i + 2).getText().toString();
			}
		}
		throw new AssertionError(name + " not on page " + page);
	}

	/** The count the badge on 已点菜品 shows, "" when it is hidden. */
	static String badge(MenuActivity menu) {
		ViewGroup box = (ViewGroup) menu.findViewById(R.id.dish_host_popwin).getParent();
		for (int i = 0; i < box.getChildCount(); i++) {
			View v = box.getChildAt(i);
			if (v instanceof com.lib.badgeview.BadgeView) {
				try {
					java.lang.reflect.Field f = v.getClass().getDeclaredField("count");
					f.setAccessible(true);
					return v.getVisibility() == View.VISIBLE ? (String) f.get(v) : "";
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		return "";
	}

	static boolean popupShowing() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
	}

	static void click(int id) {
		click(Tablet.popup(), id);
	}

	static void click(View root, int id) {
		Tablet.click(root.findViewById(id));
	}

	static void type(int id, String text) {
		type(Tablet.popup(), id, text);
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
		Tablet.run(100);
	}

	static String text(int id) {
		return text(Tablet.popup(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void tap(int id, String text) {
		tap(Tablet.popup(), id, text);
	}

	/** Taps the row of a list or grid that shows the text. */
	static void tap(View root, int id, String text) {
		Tablet.run(100);
		Waiter.tap((AdapterView<?>) root.findViewById(id), text);
	}

	/** The texts of each row a list shows. */
	static List<List<String>> rows(View root, int id) {
		AdapterView<?> list = root.findViewById(id);
		Tablet.run(100);
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(Tablet.texts(list.getChildAt(i)));
		}
		return out;
	}

	private static void collect(View view, List<TextView> out) {
		if (view instanceof TextView) {
			out.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
