/*
 * Hands an APK file to the system package installer through an ACTION_VIEW intent with the
 * package-archive MIME type. FLAG_ACTIVITY_NEW_TASK lets any Context start it, not only an
 * Activity.
 */
package com.zalrilio.smartmenu.util.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装下载的新版本
 */
public class InstallApk {

	/**
	 * 把 APK 交给系统安装程序
	 */
	public static void installApk(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
