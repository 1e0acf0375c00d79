/*
 * Exercises the menu book reached from the loaded cover, and the dish detail screen opened from
 * the book's first page. Before each test the app is started with its menu update done, and a
 * fling on the cover opens MenuActivity. shows checks the page counter, seek bar, title and lit
 * small-class tab together, while swipe and touch feed raw touch sequences to the pagers and the
 * seek bar. One test moves between pages and orders from the book; the other walks the detail
 * pager, orders from it and closes it.
 */
package com.zalrilio.smartmenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu book (pages, class tabs, seek bar, ordered badge) and the dish detail opened from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class MenuBookTest {

	private LauncherActivity launcher;
	private MenuActivity menu;

	@Before
	public void openMenuBook() {
		launcher = Tablet.startWithMenu();
		Tablet.fling(launcher);
		menu = Tablet.next(launcher, MenuActivity.class);
	}

	@Test
	public void pagesClassTabsSeekBarAndBadgeFollowTheUser() throws Exception {
		// The cover's examine layout stays hidden until a dish is ordered; the end of the test
		// checks that it appears.
		assertEquals(View.GONE, launcher.findViewById(R.id.l0_examine_dish_layout).getVisibility());
		swipe(menu.findViewById(R.id.guidePages));
		shows("2/3", "热菜", "家常菜");
		ListView classes = menu.findViewById(R.id.menu_classes_listview);
		// Tapping the first small class jumps back to page 1, where that class starts.
		classes.performItemClick(classes.getChildAt(0), 0, 0);
		Tablet.run(300);
		shows("1/3", "热菜", "招牌菜");
		ListView bigClasses = menu.findViewById(R.id.menu_bClasses_listview);
		// The second big-class tab jumps to page 3, the first page of 主食饮品.
		Tablet.click(bigClasses.getChildAt(1).findViewById(R.id.menu_bclasses_bt));
		shows("3/3", "主食饮品", "主食");
		// This small class has no dishes, so only a toast appears and the page does not change.
		classes.performItemClick(classes.getChildAt(1), 1, 1);
		Tablet.run(300);
		assertTrue(Tablet.toast().contains("该类别暂时没有任何菜品..."));
		// A tap at x 0 puts the seek bar at progress 0, which shows page 1.
		touch(menu.findViewById(R.id.progress), 0);
		shows("1/3", "热菜", "招牌菜");

		Tablet.click(button(0, "点菜"));
		Tablet.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.small_pad_ok));
		assertEquals(View.VISIBLE, menu.badgeView.getVisibility());
		// count is read by reflection and compared with the String "1", for one dish ordered.
		java.lang.reflect.Field count = menu.badgeView.getClass().getDeclaredField("count");
		count.setAccessible(true);
		assertEquals("1", count.get(menu.badgeView));
		menu.finish();
		// The cover is paused and resumed as after the menu closes, and only then is the examine
		// layout checked.
		Tablet.returnTo(launcher);
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.l0_examine_dish_layout).getVisibility());
	}

	@Test
	public void dishDetailShowsTheDishOrdersAndReturnsToItsPage() {
		// The first child of page 0 opens the detail of that page's first dish.
		Tablet.click(((ViewGroup) TaiuMenuApp.getInstance().getLisMenuPageViews().get(0)).getChildAt(0));
		DetailCataActivity detail = Tablet.next(launcher, DetailCataActivity.class);
		assertEquals("宫保鸡丁", text(detail, R.id.cata_name));
		assertEquals("1001", text(detail, R.id.cata_id));
		swipe(detail.findViewById(R.id.guidePages_detail));
		assertEquals("红烧肉", text(detail, R.id.cata_name));
		Tablet.click(detail.findViewById(R.id.cata_order));
		Tablet.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.small_pad_ok));
		// The dish on screen after one swipe has id 1002; its stored count must be exactly 1.
		assertEquals(1, new OrderDishService(menu).queryOrderedDish("1002").getDish_num(), 0);
		swipe(detail.findViewById(R.id.guidePages_detail));
		swipe(detail.findViewById(R.id.guidePages_detail));
		assertEquals("麻婆豆腐", text(detail, R.id.cata_name));
		Tablet.click(detail.findViewById(R.id.close_detail_cate));
		assertTrue(detail.isFinishing());
		// After closing, the book shows page 2, not page 1 where the detail was opened.
		shows("2/3", "热菜", "家常菜");
	}

	/** Page number, seek bar, title and the small class tab that is lit. */
	private void shows(String pageNo, String title, String smallClass) {
		assertEquals(pageNo, text(menu, R.id.menu_page_no));
		// Only the first character of pageNo is parsed, so this works for single-digit pages only:
		// "2/3" expects progress 1.
		assertEquals(Integer.parseInt(pageNo.substring(0, 1)) - 1, ((SeekBar) menu.findViewById(R.id.progress)).getProgress());
		assertEquals(title, text(menu, R.id.dish_host_title));
		ListView classes = menu.findViewById(R.id.menu_classes_listview);
		String lit = null;
		for (int i = 0; i < classes.getChildCount(); i++) {
			View tab = classes.getChildAt(i).findViewById(R.id.menu_classes_layout);
			// The lit tab is recognised by the drawable resource its background was created from.
			// If several tabs match, the last one wins, and null means none is lit.
			if (shadowOf(tab.getBackground()).getCreatedFromResId() == R.drawable.second_biaoqian_item_select) {
				// Tab text may hold line breaks, which are removed before comparing.
				lit = ((TextView) tab.findViewById(R.id.menu_classes_txtv)).getText().toString().replace("\n", "");
			}
		}
		assertEquals(smallClass, lit);
	}

	/** The first button with this text on the page (index from 0). */
	private static Button button(int page, String text) {
		ViewGroup view = (ViewGroup) TaiuMenuApp.getInstance().getLisMenuPageViews().get(page);
		// Only direct children of the page view are searched.
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i) instanceof Button && text.equals(((Button) view.getChildAt(i)).getText().toString())) {
				return (Button) view.getChildAt(i);
			}
		}
		throw new AssertionError("no " + text);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A finger's right-to-left swipe across the view. */
	private static void swipe(View view) {
		long t = SystemClock.uptimeMillis();
		// For a view 768 pixels wide, x is 614. Each move steps about 51 pixels left, reaching 103
		// at the tenth move, and the finger lifts at 51, all within 110 ms.
		int y = view.getHeight() / 2, x = view.getWidth() * 4 / 5;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 12, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x / 12, y, 0));
		Tablet.run(600);
		view.computeScroll(); // the frames that would draw the settling pager
		view.computeScroll();
	}

	/** A finger's tap at x on the view. */
	private static void touch(View view, int x) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2, 0));
		// The 600 ms run lets the seek bar's page change settle before shows checks it.
		Tablet.run(600);
	}
}
