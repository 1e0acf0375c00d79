/*
 * Builds a modal popup that loads each advanced setting from TaiuSettingsHelper into its widget,
 * then on OK validates the send time, writes every field back, closes, and checks the 433M library
 * if that mode was chosen. setPosApiValue parses a string of delimited KEY=value pairs into
 * MenuSettingsHelper. set433MComm may copy libtsm.so from external storage before checking that it
 * is present in the app's files directory. The alert helpers share one dialog form that has a
 * single OK button.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.so_util.DB_Copy;

import java.io.File;

/**
 * 高级设置：通讯方式、433M与ZIME参数、开机启动、存储路径（TaiuSettingsHelper），以及POS API参数
 */
public class AdvancedSettingsPopup {

	/**
	 * 显示高级设置窗口，确定后保存
	 */
	public static void showPopup(final Activity act, View parent, int w, int h) {
		View v = LayoutInflater.from(act).inflate(R.layout.advanced_settings_popup, null);
		// Focusable, so the EditTexts can take input; the transparent background lets the window
		// close on an outside touch, which older platform versions do not do without a background.
		final PopupWindow popupWindow = new PopupWindow(v, w, h, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));

		final RadioGroup comm = (RadioGroup) v.findViewById(R.id.adv_comm_group);
		// Each radio button's tag holds its mode string; if no button carries the stored mode,
		// R.id.adv_comm_wifi is checked instead.
		View checked = comm.findViewWithTag(TaiuSettingsHelper.getAdvsetComm(act));
		comm.check(checked != null ? checked.getId() : R.id.adv_comm_wifi);
		// Concatenating with "" turns the int send time into a string for setText.
		final EditText time = text(v, R.id.adv_comm_time, "" + TaiuSettingsHelper.getCommTime(act));
		final EditText xindao = text(v, R.id.adv_xindao, TaiuSettingsHelper.getXindao(act));
		final EditText jihao = text(v, R.id.adv_jihao, TaiuSettingsHelper.getDeviecsNum(act));
		final CheckBox pindian = (CheckBox) v.findViewById(R.id.adv_pindian);
		pindian.setChecked(TaiuSettingsHelper.isNewPinDian(act));
		final EditText src = text(v, R.id.adv_src, TaiuSettingsHelper.getZimeSRC(act));
		final EditText ed = text(v, R.id.adv_ed, TaiuSettingsHelper.getZimeED(act));
		final EditText chanel = text(v, R.id.adv_chanel, TaiuSettingsHelper.getZimeChanel(act));
		final CheckBox zhongji = (CheckBox) v.findViewById(R.id.adv_zhongji);
		zhongji.setChecked(TaiuSettingsHelper.getZimeZhongJi(act));
		final CheckBox boot = (CheckBox) v.findViewById(R.id.adv_boot);
		// Ticked for any stored value other than "cancel", null included; saving writes back
		// either "start" or "cancel".
		boot.setChecked(!"cancel".equals(TaiuSettingsHelper.getBootStart(act)));
		final EditText path = text(v, R.id.adv_storage_path, TaiuSettingsHelper.getStoragePath(act));

		v.findViewById(R.id.adv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		// Every widget read here is final and captured from showPopup, so the handler sees the
		// values as edited in this popup.
		v.findViewById(R.id.adv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int commTime;
				try {
					// Parsing comes first, so bad input aborts before anything is saved: "5s" or
					// an empty field shows the toast and leaves every setting unchanged with the
					// popup still open.
					commTime = Integer.parseInt(time.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(act, "发送时间请输入整数秒！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Reads the mode from the checked button's tag; this relies on a button being
				// checked, which the earlier comm.check call sets up.
				String mode = (String) comm.findViewById(comm.getCheckedRadioButtonId()).getTag();
				TaiuSettingsHelper.setAdvsetComm(act, mode);
				TaiuSettingsHelper.setCommTime(act, commTime);
				TaiuSettingsHelper.setXindao(act, xindao.getText().toString().trim());
				TaiuSettingsHelper.setDeviecsNum(act, jihao.getText().toString().trim());
				// Stored as a string, "new" when ticked and "old" otherwise.
				TaiuSettingsHelper.setPinDian(act, pindian.isChecked() ? "new" : "old");
				TaiuSettingsHelper.setZimeSRC(act, src.getText().toString().trim());
				TaiuSettingsHelper.setZimeED(act, ed.getText().toString().trim());
				TaiuSettingsHelper.setZimeChanel(act, chanel.getText().toString().trim());
				TaiuSettingsHelper.setZimeZhongJi(act, zhongji.isChecked());
				TaiuSettingsHelper.setBootStart(act, boot.isChecked() ? "start" : "cancel");
				TaiuSettingsHelper.setStoragePath(act, path.getText().toString().trim());
				// The popup closes before the 433M check, so any warning dialog appears over the
				// activity itself.
				popupWindow.dismiss();
				Toast.makeText(act, "高级设置已保存", Toast.LENGTH_SHORT).show();
				// Only 433M mode runs the check; set433MComm may copy the library first, and the
				// warning appears only if the library is still missing after that.
				if ("433M".equals(mode) && !set433MComm(act)) {
					showNO433SoDialog(act);
				}
			}
		});
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Finds the EditText with this id in v, fills it with value and returns it, so the caller
	 * keeps a reference for the OK handler.
	 */
	private static EditText text(View v, int id, String value) {
		EditText et = (EditText) v.findViewById(id);
		et.setText(value);
		return et;
	}

	/**
	 * 保存扫码/请求得到的POS API参数：0x02 KEY=value 0x03 …（CUSTID、SIGNATURE、CPID、IMEI）
	 */
	public static void setPosApiValue(String data) {
		// Uses the application instance as context, since no activity is passed in; data must not
		// be null, or split throws.
		Context context = TaiuMenuApp.getInstance();
		boolean saved = false;
		// Splits on both 0x02 and 0x03, so a framed pair such as 0x02 CUSTID=12 0x03 0x02 IMEI=9
		// 0x03 yields "", "CUSTID=12", "" and "IMEI=9", because split drops trailing empty pieces.
		for (String pair : data.split("[\\x02\\x03]")) {
			int i = pair.indexOf('=');
			// A result of -1 (no '=') or 0 (an empty key) skips the piece, which disposes of the
			// empty strings from split.
			if (i <= 0) {
				continue;
			}
			// Only the first '=' splits, so a value may itself contain '='; the key is trimmed and
			// upper-cased, so " custid " matches, while the value keeps its case.
			String key = pair.substring(0, i).trim().toUpperCase();
			String value = pair.substring(i + 1).trim();
			// Unrecognised keys are ignored; a key that appears twice is saved twice, so its last
			// value wins.
			if ("CUSTID".equals(key)) {
				MenuSettingsHelper.setCustomerID(context, value);
				saved = true;
			} else if ("SIGNATURE".equals(key)) {
				MenuSettingsHelper.setSignature(context, value);
				saved = true;
			} else if ("CPID".equals(key)) {
				MenuSettingsHelper.setCPIDSP(context, value);
				saved = true;
			} else if ("IMEI".equals(key)) {
				MenuSettingsHelper.setIMEI(context, value);
				saved = true;
			}
		}
		// The message depends only on whether at least one of the four known keys was found.
		Toast.makeText(context, saved ? "POS API参数已保存" : "二维码中没有POS API参数", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 准备433M模块库：存储卡根目录有libtsm.so时拷到程序files下（即Constant.DATA_SO_PATH），
	 * 库就绪返回true
	 */
	public static boolean set433MComm(Context context) {
		// DB_Copy runs only when libtsm.so is present on the external storage root.
		if (new File(Environment.getExternalStorageDirectory(), "libtsm.so").exists()) {
			new DB_Copy(context).copyToDataBase();
		}
		// getFileStreamPath resolves the name inside the app's files directory, so a library
		// copied on an earlier call still counts after the storage copy is removed.
		return context.getFileStreamPath("libtsm.so").exists();
	}

	/**
	 * Fixed warning for a missing 433M library, shown through showAlert.
	 */
	public static void showNO433SoDialog(Context context) {
		showAlert(context, "本机没有433M模块库(libtsm.so)，请把它放到存储卡根目录后再发送！");
	}

	/**
	 * Fixed warning for the ZIME 433M case, shown the same way.
	 */
	public static void showNOZime433Dialog(Context context) {
		showAlert(context, "本机不支持ZIME 433M模块，不能用ZIME发送！");
	}

	/**
	 * The OK button has no listener, so it only closes the dialog; the context must be able to
	 * host a dialog, such as an Activity.
	 */
	private static void showAlert(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setIcon(R.drawable.ico_wrong).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
