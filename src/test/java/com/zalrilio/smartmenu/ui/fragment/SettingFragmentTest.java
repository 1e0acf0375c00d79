/*
 * Exercises the settings page in three tests. The first covers toggles and device info that must
 * persist, the advanced popup, a password change at the POS, a refused registration, and log
 * upload and clearing. The second covers the update and server buttons, which close the back
 * office. The third covers data reset and menu-type change, which kill the process and empty local
 * data. Kills are seen through Robolectric's ShadowProcess, and files are checked on the emulated
 * external storage.
 */
package com.zalrilio.smartmenu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.Tablet;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.TableSQLService;
import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import standin.Backend;

/** 设置: what the settings page keeps, the password at the POS, the refused registration, the log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1024dp-port-mdpi")
public class SettingFragmentTest {

	@Test
	public void settingsAreKeptThePasswordChangedAndTheLogUploaded() throws Exception {
		SettingsActivity office = BackOffice.open();
		View page = BackOffice.page(office, R.id.setting_imgbt);
		// The page shows these POS id and port values before anything is changed.
		assertEquals("001", BackOffice.text(page, R.id.manager_setting_posid));
		assertEquals("8700", BackOffice.text(page, R.id.manager_setting_port));
		int[] toggles = {R.id.manager_setting_is_open, R.id.manager_search_is_open, R.id.waiter_id_is_open};
		int[] before = new int[3];
		// Records each toggle's drawable before tapping it, since the test does not fix the
		// starting state.
		for (int i = 0; i < 3; i++) {
			before[i] = background(page, toggles[i]);
			Tablet.click(page.findViewById(toggles[i]));
		}
		// Opening the page again rebuilds it, so the flipped drawables must come from stored
		// settings; a toggle that started at m0_setting_is_open must now show m0_setting_is_close,
		// and the reverse.
		page = BackOffice.page(office, R.id.setting_imgbt);
		for (int i = 0; i < 3; i++) {
			assertEquals(before[i] == R.drawable.m0_setting_is_open ? R.drawable.m0_setting_is_close : R.drawable.m0_setting_is_open, background(page, toggles[i]));
		}

		Tablet.click(page.findViewById(R.id.a0_setting_info));
		((TextView) Tablet.inDialog(R.id.e0_customer_Edit)).setText("C100");
		((TextView) Tablet.inDialog(R.id.e0_autograph_Edit)).setText("S-KEY");
		Tablet.click(Tablet.inDialog(R.id.info_save_bt));
		assertEquals("C100", MenuSettingsHelper.getCustomerID(office));
		assertEquals("S-KEY", MenuSettingsHelper.getSignature(office));

		Tablet.click(page.findViewById(R.id.setting_pad_advanced));
		((TextView) Tablet.popup().findViewById(R.id.adv_comm_time)).setText("20");
		Tablet.click(Tablet.popup().findViewById(R.id.adv_ok));
		assertEquals(20, TaiuSettingsHelper.getCommTime(office));
		// No transport was chosen in the popup, so the comm setting is still wifi.
		assertEquals("wifi", TaiuSettingsHelper.getAdvsetComm(office));

		// The same change is made twice: the first sets the password to 789, so the second, still
		// giving 123 as the old one, is refused.
		for (String alert : new String[] {"密码修改成功", "工号或原密码错误"}) {
			BackOffice.type(page, R.id.changer_psd_userid, "001");
			BackOffice.type(page, R.id.changer_psd_old, "123");
			BackOffice.type(page, R.id.changer_psd_new, "789");
			BackOffice.type(page, R.id.changer_psd_again, "789");
			Tablet.click(page.findViewById(R.id.changer_psd_sure));
			BackOffice.answer(alert);
		}
		assertEquals("789", Backend.password("001"));

		Tablet.click(page.findViewById(R.id.setting_pad_resgi));
		BackOffice.answer("该设备未注册，请联系管理员");

		File log = new File(Environment.getExternalStorageDirectory(), "tsmmenu.log");
		// The log must already hold lines for the upload to carry something.
		assertTrue(log.length() > 0);
		Tablet.click(page.findViewById(R.id.setting_upload_log));
		assertTrue(Tablet.toast().contains("上传日志成功"));
		// The uploaded copy must land, not empty, in the FTP home's errlog folder under a name
		// starting with tsmmenu_.
		try (Stream<Path> uploaded = Files.list(Backend.ftpHome().resolve("errlog"))) {
			assertTrue(uploaded.anyMatch(f -> f.getFileName().toString().startsWith("tsmmenu_") && f.toFile().length() > 0));
		}
		// Writes a line first so that clearing is seen taking the file from non-empty to zero
		// length.
		Files.writeString(log.toPath(), "log line\n");
		Tablet.click(page.findViewById(R.id.setting_clean_log));
		assertEquals(0, log.length());
	}

	@Test
	public void updateAndServerSettingRestartTheApp() {
		SettingsActivity office = BackOffice.open();
		Tablet.click(BackOffice.page(office, R.id.setting_imgbt).findViewById(R.id.setting_update_data));
		// Update data closes the back office, and the launcher is then started again.
		assertTrue(office.isFinishing());
		LauncherActivity launcher = BackOffice.relaunch(office);
		ProgressBar progress = launcher.findViewById(R.id.l0_progressbar);
		// Both the unregistered-device dialog and a progress of 100 must hold at the same time
		// within 30 seconds.
		assertTrue(Tablet.until(() -> Tablet.dialogShows("该设备未注册") && progress.getProgress() == 100, 30000));
		Tablet.dialog().dismiss();

		office = BackOffice.open(launcher);
		Tablet.click(BackOffice.page(office, R.id.setting_imgbt).findViewById(R.id.setting_conn_server));
		Tablet.click(Tablet.inDialog(R.id.conn_server_connectButton));
		// The connect button fills in the server address in the dialog.
		assertEquals("127.0.0.1", ((TextView) Tablet.inDialog(R.id.e0_user_server_ip_Edit)).getText().toString());
		((TextView) Tablet.inDialog(R.id.e0_user_port_Edit)).setText("8778");
		Tablet.click(Tablet.inDialog(R.id.conn_server_ok));
		// Saving a new port announces a restart and finishes the back office.
		assertTrue(Tablet.toast().contains("菜谱本将重启"));
		assertTrue(office.isFinishing());
	}

	@Test
	public void menuTypeChangeAndResetEndTheApp() {
		SettingsActivity office = BackOffice.orderThenOpen("0");
		Path menuFiles = new File(Environment.getExternalStorageDirectory(), "TSM_menu").toPath();
		// The menu folder must hold files before the reset so that its emptying can be seen.
		assertTrue(files(menuFiles) > 0);
		View page = BackOffice.page(office, R.id.setting_imgbt);
		Tablet.click(page.findViewById(R.id.reset_data_btn));
		((AlertDialog) Tablet.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Gives the reset 1.5 seconds of work before its effects are checked.
		Tablet.run(1500);
		assertTrue(Tablet.toast().contains("数据已重置"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// The reset empties the local table store and the menu folder.
		assertEquals(0, new TableSQLService(office).query(null, null, null).size());
		assertEquals(0, files(menuFiles));

		// Clears the recorded kill so that the next wasKilled check reflects only the menu-type
		// change.
		ShadowProcess.clearKilledProcesses();
		Tablet.click(page.findViewById(R.id.a0_choose_type));
		Tablet.click(Tablet.inDialog(R.id.CT_radio_phone));
		Tablet.click(Tablet.inDialog(R.id.choose_type_confirm_bt));
		Tablet.run(1500);
		assertTrue(Tablet.toast().contains("设置成功"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Choosing the phone option stores menu type 1 and empties the local ordered dishes.
		assertEquals("1", MenuSettingsHelper.getMenuType(office));
		assertEquals(0, new OrderDishService(office).queryDish(null, null).size());
	}

	/**
	 * Counts regular files anywhere under dir; directories, the root included, are not counted. A
	 * missing dir makes Files.walk throw, and that becomes an AssertionError rather than a count
	 * of zero.
	 */
	private static long files(Path dir) {
		try (Stream<Path> all = Files.walk(dir)) {
			return all.filter(Files::isRegularFile).count();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Returns the resource id that the view's background drawable was built from, as Robolectric's
	 * drawable shadow records it, so a toggle's state can be compared with R.drawable ids.
	 */
	private static int background(View page, int id) {
		return shadowOf(page.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
