/*
 * Checks what the menu update leaves behind after startWithMenu: the pad row, and the page and
 * table counts in SQLite. It also checks the version records of the layout list and of a picture,
 * and the picture's bytes on external storage. It then clears DownloadXML's in-memory data, runs
 * the update again, and reads Backend's served paths to see which requests the second run made.
 * Finally it opens the menu book and checks the first page's texts, its picture and the page
 * counter.
 */
package com.zalrilio.smartmenu.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.sqlite.MPageSQLService;
import com.zalrilio.smartmenu.sqlite.TableSQLService;
import com.zalrilio.smartmenu.sqlite.TsmPadSQLService;
import com.zalrilio.smartmenu.sqlite.UpgradeResourceService;
import com.zalrilio.smartmenu.sqlite.UpgradeTableService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import standin.Backend;

/** Menu update behind the registration: the stand-in's menu in SQLite and storage, then on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class MenuUpdateTest {

	@Test
	public void menuUpdateFillsTheMenuBook() throws Exception {
		LauncherActivity launcher = Tablet.startWithMenu();
		// Version records are keyed by the full file path under this folder.
		String sd = Environment.getExternalStorageDirectory() + "/TSM_menu/";
		assertEquals("8700", new TsmPadSQLService(launcher).query(null, null, null).getI_comport());
		assertEquals(8, new MPageSQLService(launcher).getCountCata());
		assertEquals(5, new TableSQLService(launcher).getCount());
		assertEquals("1", new UpgradeTableService(launcher).query(sd + "tem/tsm_lay_pic.xml"));
		assertEquals("1", new UpgradeResourceService(launcher).query(sd + "pic/d1001_1"));
		// The stored picture has no extension but must equal the server's .png byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/tsm/pic/d1001_1.png")), Files.readAllBytes(Paths.get(sd + "pic/d1001_1")));

		// a second run (after the back office's restart): only the lists are fetched again
		int served = Backend.served().size();
		DownloadXML.setEmptyData();
		Tablet.updateMenu(launcher);
		List<String> again = Backend.served().subList(served, Backend.served().size());
		// The second run requests the pad list and the two version lists, in that order, and no
		// picture or other file.
		assertEquals(Arrays.asList("/tsm/pubxml/tsm_pad.xml", "/tsm/pubxml/tsm_vertabxml.xml", "/tsm/1/tsm_verresxml.xml"), again);
		assertEquals(3, TaiuMenuApp.getInstance().getLisMenuPageViews().size());

		Tablet.fling(launcher);
		MenuActivity menu = Tablet.next(launcher, MenuActivity.class);
		View page = TaiuMenuApp.getInstance().getLisMenuPageViews().get(0);
		// The page's first text is left out; the next twelve are three dishes with their prices,
		// then each dish's two buttons.
		assertEquals(Arrays.asList("宫保鸡丁", "38.00", "红烧肉", "48.00", "商务套餐", "45.00", "点菜", "详情", "点菜", "详情", "点菜", "详情"),
				Tablet.texts(page).subList(1, 13));
		// The page's first child is the picture view, whose drawable must be a bitmap of the
		// checked width.
		ImageView picture = (ImageView) ((ViewGroup) page).getChildAt(0);
		assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		assertEquals("1/3", ((TextView) menu.findViewById(R.id.menu_page_no)).getText().toString());
	}
}
