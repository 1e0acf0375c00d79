/*
 * Asks the home screen launcher to add a shortcut for the calling activity. The request is guarded
 * by a first-start flag kept in a private preferences file.
 */
package com.zalrilio.smartmenu.util.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

public class ShortcutUtil {
	/**
	 * The shortcut launches act's own class, so calling this from a different activity makes the
	 * shortcut open that activity instead.
	 */
	public static void createShortCut(Activity act, int iconResId, int appnameResId) {
        SharedPreferences preferences = act.getSharedPreferences("silent.preferences", Context.MODE_PRIVATE);
        boolean isFirstStart = preferences.getBoolean("FIRST_START", true);
        if (isFirstStart) {
            // 创建快捷方式的Intent
            Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 不允许重复创建
            shortcutintent.putExtra("duplicate", false);
            // 需要现实的名称
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, act.getString(appnameResId));
            // 快捷图片
            Parcelable icon = Intent.ShortcutIconResource.fromContext(act.getApplicationContext(), iconResId);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            // 点击快捷图片，运行的程序主入口
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(act.getApplicationContext(), act.getClass()));
            // 发送广播。OK
            act.sendBroadcast(shortcutintent);
            // 不是第一次启动
            SharedPreferences.Editor editor = preferences.edit();
            // The flag is cleared only after the broadcast is sent, and commit writes it
            // synchronously. Later calls therefore skip the whole block unless the preferences are
            // wiped.
            editor.putBoolean("FIRST_START", false);
            editor.commit();
        }
    }

}
