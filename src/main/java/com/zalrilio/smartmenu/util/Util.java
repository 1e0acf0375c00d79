/*
 * Static helpers used across the app: device identity, the storage path, screen checks, dp
 * conversion and hiding the keyboard. It also holds two data paths. excuteGuQing merges the
 * sold-out rows returned by an order into the app's list, the cata_end table and the id map. reset
 * drops every downloaded menu table and its version records and empties the TSM_menu folder.
 */
package com.zalrilio.smartmenu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.sqlite.BClassesSQLService;
import com.zalrilio.smartmenu.sqlite.CataAddSQLService;
import com.zalrilio.smartmenu.sqlite.CateEndSQLService;
import com.zalrilio.smartmenu.sqlite.ClassesSQLService;
import com.zalrilio.smartmenu.sqlite.CookSQLService;
import com.zalrilio.smartmenu.sqlite.DeptRowSQLService;
import com.zalrilio.smartmenu.sqlite.KitRoomSQLService;
import com.zalrilio.smartmenu.sqlite.LayButtonSQLService;
import com.zalrilio.smartmenu.sqlite.LayLabelSQLService;
import com.zalrilio.smartmenu.sqlite.LayMediaSQLService;
import com.zalrilio.smartmenu.sqlite.LayPictureSQLService;
import com.zalrilio.smartmenu.sqlite.MBookParmSQLService;
import com.zalrilio.smartmenu.sqlite.MBooksSQLService;
import com.zalrilio.smartmenu.sqlite.MPageSQLService;
import com.zalrilio.smartmenu.sqlite.StdDetailSQLService;
import com.zalrilio.smartmenu.sqlite.StdDmnSQLService;
import com.zalrilio.smartmenu.sqlite.TableSQLService;
import com.zalrilio.smartmenu.sqlite.UpgradeResourceService;
import com.zalrilio.smartmenu.sqlite.UpgradeTableService;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.ui.dialog.ExitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具类
 */
public class Util {

	/**
	 * 设备标识：已保存的 MAC；没有时取 WIFI 的 MAC 地址并保存。
	 */
	public static String getMacAddress(Context context) {
		// A stored MAC takes priority, so WifiManager is queried only until a value has been
		// saved; the value read from it is stored for later calls.
		String mac = TaiuSettingsHelper.getMAC(context);
		if (isEmpty(mac)) {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			mac = wifi.getConnectionInfo().getMacAddress();
			TaiuSettingsHelper.setMac(context, mac);
		}
		return mac;
	}

	/**
	 * SD 卡根目录，以 "/" 结尾
	 */
	public static String getPath(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/**
	 * 大屏（平板）设备
	 */
	public static boolean isPad(Context context) {
		// Masks the screen size bits and compares them with LARGE, so both large and xlarge
		// layouts count as a pad.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5, and 10 dp gives 15.5, truncated to 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 序列号（当天的第几秒，0~86399）转为 HHmmss 六位文本
	 */
	public static String formatTime(int sno) {
		// Example: 45296 gives 12 hours, 754 % 60 = 34 minutes and 56 seconds, so the result is
		// "123456".
		return String.format(Locale.US, "%02d%02d%02d", sno / 3600, sno / 60 % 60, sno % 60);
	}

	/**
	 * 处理下单返回的沽清信息。ERR 中带有沽清记录时（首行列名含 c_id，记录以 0x04 或回车换行分隔，
	 * 字段以 tab 分隔），按 c_id 并入本地沽清列表、沽清表 cata_end 和 id 映射；否则本地列表不变。
	 */
	public static void excuteGuQing(String err, TaiuMenuApp app, Context context) {
		// A LinkedHashMap keyed by c_id keeps the existing order. A returned row replaces an older
		// row with the same c_id in its old place, and new ids are added at the end.
		LinkedHashMap<String, Tsm_cataend_row> merged = new LinkedHashMap<String, Tsm_cataend_row>();
		if (app.getListGuQing() != null) {
			for (Tsm_cataend_row row : app.getListGuQing()) {
				merged.put(row.c_id, row);
			}
		}
		boolean found = false;
		for (Tsm_cataend_row row : PosAPIStrTool.modelCateEnd(err)) {
			if (!isEmpty(row.c_id)) {
				merged.put(row.c_id, row);
				found = true;
			}
		}
		// Returning before dropTable leaves the cata_end table untouched as well, so a reply
		// without usable rows wipes nothing.
		if (!found) {
			return;
		}
		List<Tsm_cataend_row> list = new ArrayList<Tsm_cataend_row>(merged.values());
		CateEndSQLService cateEndSQLService = new CateEndSQLService(context);
		// The table is dropped and refilled from the merged list, so afterwards it mirrors the
		// in-memory list.
		cateEndSQLService.dropTable();
		for (Tsm_cataend_row row : list) {
			ContentValues cv = new ContentValues();
			cv.put("c_id", row.getC_id());
			cv.put("c_desc", row.getC_desc());
			cv.put("c_unit", row.getC_unit());
			cv.put("f_quant", row.getF_quant());
			cateEndSQLService.insert(cv);
		}
		app.setListGuQing(list);
		// The id map is built from the same merged map, so the list and the map hold the same
		// rows.
		app.setId_cateEnd(new HashMap<String, Tsm_cataend_row>(merged));
	}

	/**
	 * 清空下载的菜谱数据：菜谱各表、其版本记录（table_upgrade、resource_upgrade）和 TSM_menu 下的文件（保留目录）。
	 * flag 为 1 时（设置页“重置数据”）提示后以 view 的动画退出程序，下次启动重新下载；
	 * flag 为 0 时由调用者重启加载。
	 */
	public static void reset(Context context, int flag, View view) {
		new BClassesSQLService(context).dropTable();
		new ClassesSQLService(context).dropTable();
		new CataAddSQLService(context).dropTable();
		new CookSQLService(context).dropTable();
		new KitRoomSQLService(context).dropTable();
		new StdDetailSQLService(context).dropTable();
		new StdDmnSQLService(context).dropTable();
		new TableSQLService(context).dropTable();
		new DeptRowSQLService(context).dropTable();
		new MBooksSQLService(context).dropTable();
		new MBookParmSQLService(context).dropTable();
		MPageSQLService mPageSQLService = new MPageSQLService(context);
		mPageSQLService.dropTableMPage();
		mPageSQLService.dropTableRelation();
		mPageSQLService.dropTableCata();
		new LayButtonSQLService(context).dropTableButton();
		new LayLabelSQLService(context).dropTableLabel();
		new LayMediaSQLService(context).dropTableMedia();
		new LayPictureSQLService(context).dropTablePicture();
		new UpgradeTableService(context).dropTable();
		new UpgradeResourceService(context).dropTable();
		deleteFiles(new File(Environment.getExternalStorageDirectory(), "TSM_menu"));
		if (flag == 1) {
			Toast.makeText(context, "数据已重置，菜谱本将退出，请重新进入...", Toast.LENGTH_LONG).show();
			ExitDialog.exitApp(view);
		}
	}

	/**
	 * listFiles returns null for a missing path or a non-directory, so a missing TSM_menu is
	 * skipped. The recursion deletes files at every depth but leaves every folder in place.
	 */
	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFiles(file);
			} else {
				file.delete();
			}
		}
	}

	/**
	 * 重置数据确认框，确定后给 handler 发送消息 0
	 */
	public static void resetDialog(Activity activity, View view, final Handler handler) {
		new AlertDialog.Builder(activity)
				.setTitle("重置数据")
				.setMessage("将清空菜谱本已下载的全部数据，确定重置吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog only sends the signal; the reset itself runs in whatever the
						// caller's handler does with message 0.
						handler.sendEmptyMessage(0);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
