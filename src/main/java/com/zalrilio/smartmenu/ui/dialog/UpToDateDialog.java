/*
 * Shows a new-version dialog filled from a VersionInfo and reports the user's choice to the given
 * Handler. Accepting sends ConstantCode.APK_DOWNLOAD with the VersionInfo as obj, and declining
 * sends LauncherActivity.PREPARE_LOADING.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.ui.LauncherActivity;
import com.zalrilio.smartmenu.util.version.VersionInfo;

public class UpToDateDialog {
	
	/**
	 * 版本更新提示框
	 * @param mContext
	 * @param mInfo
	 * @param handler
	 */
	public static void showAlertDialog(Context mContext, final VersionInfo mInfo, final Handler handler) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		Window window = dialog.getWindow();
		// The custom layout is set after show(), since the dialog builds its own content when
		// first shown and would replace a view set earlier.
		window.setContentView(R.layout.c0_new_version_dialog);
		TextView versionInfo = (TextView) window.findViewById(R.id.version_info);
		TextView versionDesc = (TextView) window.findViewById(R.id.version_desc);
		TextView versionTime = (TextView) window.findViewById(R.id.version_time);
		TextView versionDesc1 = (TextView) window.findViewById(R.id.version_desc1);
		Button btn_version_ok = (Button) window.findViewById(R.id.btn_version_ok);
		Button btn_version_no = (Button) window.findViewById(R.id.btn_version_no);
		versionInfo.setText("发现新的版本：" + mInfo.getVersion());
		versionDesc.setText("TSM智能菜谱" + mInfo.getVersion() + "版本介绍：");
		versionDesc1.setText(mInfo.getDisplaymessage());
		versionTime.setText("新版本发布时间：" + mInfo.getUpdatetime());
		btn_version_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The accept button cancels the dialog before sending, while the decline button
				// sends first and then cancels; each tap sends exactly one message.
				dialog.cancel();
				Message m = new Message();
				m.what = ConstantCode.APK_DOWNLOAD;
				m.obj = mInfo;
				handler.sendMessage(m);
			}
		});
		btn_version_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message m = new Message();
				m.what = LauncherActivity.PREPARE_LOADING;
				handler.sendMessage(m);
				dialog.cancel();
			}
		});
	}
}
