/*
 * Keeps advanced device and communication settings in a private SharedPreferences file named by
 * PREFERENCES, through static setter and getter pairs keyed by the public constants. Each setter
 * writes one entry and commits it at once. Each getter returns the stored value or a fixed
 * default. isNewPinDian reduces the ADV_PINDIAN text to a boolean using the same "old" default as
 * getPinDian. No method checks for a null context, so every call needs a non-null context.
 */
package com.zalrilio.smartmenu.preference.advance;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class TaiuSettingsHelper {

    /**
     * The file name differs from the TSM_MENU store used by MenuSettingsHelper, so keys here never
     * clash with keys there, even when the strings match.
     */
    private final static String PREFERENCES = "MENU_ADVANCE";
    /**
     * 信道
     */
    public final static String ADV_XINDAO = "adv_xindao";
    /**
     * 设备号
     */
    public final static String ADV_JIHAO = "adv_jihao";
    /**
     * Mac 地址
     */
    public final static String ADV_MAC = "adv_mac_address";

    /**
     * 使用的通讯  wifi 暂定
     */
    public final static String ADV_COMM = "adv_comm";

    /**
     * 设置通讯超时的时间
     */
    public final static String ADV_COMM_TIME = "adv_comm_time";

    /**
     *  设置贫点模式
     */
    public final static String ADV_PINDIAN = "adv_pindian";

    /**
     *  设置是否开机自动启动
     */
    public final static String ADV_BOOT = "adv_boot";

    /**
     *  设置存储路径
     */
    public final static String STORAGE_PATH = "storage_path";

    /**
     * 源
     */
    public final static String ADV_SRC = "adv_src";

    /**
     * 设置一定要，本机不要的东西
     */
    public final static String ADV_ED = "adv_ed";
    
    /**
     * 添加通道
     */
    public final static String ADV_CHANEL = "adv_chanel";
    
    /**
     * 是否具有终极命令
     */
    public final static String ADV_ZHONGJI = "adv_zhongji";
    

    /**
     * 设置Mac 地址
     *
     * @param context
     * @param mac
     */
    public static void setMac(Context context, String mac) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        Editor editor = pref.edit();
        editor.putString(ADV_MAC, mac);
        editor.commit();
    }

    /**
     * 获取MAC地址
     *
     * @param context
     * @return
     */
    public static String getMAC(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        // An unset MAC comes back as "", not null, so callers can call string methods on it
        // without a null check.
        String mac = pref.getString(ADV_MAC, "");// 默认都是空
        return mac;
    }

    /**
     * 设置高级通讯
     *
     * @param context
     */
    public static void setAdvsetComm(Context context, String comm) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        Editor editor = pref.edit();
        editor.putString(ADV_COMM, comm);
        editor.commit();
    }

    /**
     * 获取使用的通讯
     *
     * @param context
     * @return
     */
    public static String getAdvsetComm(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        // Until setAdvsetComm runs, this returns "wifi". Stored text is returned as is, with no
        // check against a known set of values.
        String comm = pref.getString(ADV_COMM, "wifi");// 默认
        return comm;
    }

    /**
     * 设置通讯时间
     *
     * @param context
     */
    public static void setCommTime(Context context, int time) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        Editor editor = pref.edit();
        // The timeout is stored with putInt, so it must be read only through getInt. A putString
        // on ADV_COMM_TIME elsewhere would make getCommTime throw ClassCastException.
        editor.putInt(ADV_COMM_TIME, time);
        editor.commit();
    }

    /**
     * 获取通讯超时的时间
     *
     * @param context
     * @return
     */
    public static int getCommTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        // An unset timeout reads as 10, in whatever unit the callers of setCommTime use.
        int time = pref.getInt(ADV_COMM_TIME, 10);// 默认
        return time;
    }

    /**
     * 设置信道
     *
     * @param context
     */
    public static void setXindao(Context context, String xindao) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        Editor editor = pref.edit();
        editor.putString(ADV_XINDAO, xindao);
        editor.commit();
    }

    /**
     * 获取信道
     *
     * @param context
     * @return
     */
    public static String getXindao(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        // Stored as text; an unset value reads as "0".
        String xindao = pref.getString(ADV_XINDAO, "0");
        return xindao;
    }

    /**
     * 设置设备号
     *
     * @param context
     */
    public static void setDeviecsNum(Context context, String jihao) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        Editor editor = pref.edit();
        editor.putString(ADV_JIHAO, jihao);
        editor.commit();
    }

    /**
     * 获取设备号
     *
     * @param context
     * @return
     */
    public static String getDeviecsNum(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        // The device number stays a String so its leading zeros survive. Unset gives "001", while
        // the same value parsed as an int would become 1.
        String jihao = pref.getString(ADV_JIHAO, "001");
        return jihao;
    }

    /**
     * 是否是新的贫点模式
     *
     * @param context
     * @return
     */
    public static boolean isNewPinDian(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        String pindian = pref.getString(ADV_PINDIAN, "old");// 默认都是设置为旧的
        // Only the exact text "old" counts as old. An unset key or "old" gives false, while "new",
        // "" or "Old" gives true, because equals is case-sensitive.
        return !"old".equals(pindian);
    }

    /**
     * 设置贫点模式
     *
     * @param context
     */
    public static void setPinDian(Context context, String pindian) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        Editor editor = pref.edit();
        // The text is stored unchecked, so the value passed here decides isNewPinDian's result. A
        // null argument removes the key, which reverts both readers to "old".
        editor.putString(ADV_PINDIAN, pindian);
        editor.commit();
    }

    /**
     * 获取是否设置为贫点
     *
     * @param context
     */
    public static String getPinDian(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        // This shares the "old" default with isNewPinDian, so the text and the boolean agree when
        // nothing has been stored.
        String pindian = pref.getString(ADV_PINDIAN, "old");// 默认都是设置为旧的
        return pindian;
    }

    /**
     * 设置是否开机启动
     *
     * @param context
     */
    public static void setBootStart(Context context, String boot) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        Editor editor = pref.edit();
        editor.putString(ADV_BOOT, boot);
        editor.commit();
    }

    /**
     * 获取是否设置为开机启动
     *
     * @param context
     */
    public static String getBootStart(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        // Until a value is stored, boot start reads as the text "cancel". Callers compare it with
        // whatever strings they pass to setBootStart.
        String boot = pref.getString(ADV_BOOT, "cancel");
        return boot;
    }

    public static void setStoragePath(Context context, String storePath) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        Editor editor = pref.edit();
        editor.putString(STORAGE_PATH, storePath);
        editor.commit();
    }

    /**
     * 获取资源存储位置
     *
     * @param context
     */
    public static String getStoragePath(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        // The storage path is kept as free text, and an unset value returns "1".
        return pref.getString(STORAGE_PATH, "1");
    }

    public static void setZimeSRC(Context context, String src) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        Editor editor = pref.edit();
        editor.putString(ADV_SRC, src);
        editor.commit();
    }

    public static String getZimeSRC(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        // The default "001" matches the device number default, but ADV_SRC is a separate key, so
        // setting one never changes the other.
        return pref.getString(ADV_SRC, "001");
    }

    public static void setZimeED(Context context, String adv_ed){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        Editor editor = pref.edit();
        editor.putString(ADV_ED, adv_ed);
        editor.commit();
    }

    public static String getZimeED(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        // An unset ADV_ED value reads as "0".
        return pref.getString(ADV_ED, "0");
    }
    

    public static void setZimeChanel(Context context, String chanel){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
        Editor editor = pref.edit();
        editor.putString(ADV_CHANEL, chanel);
        editor.commit();
    }
    
     public static String getZimeChanel(Context context) {
         SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
         // The channel is stored as text, and an unset value reads as "0".
         return pref.getString(ADV_CHANEL, "0");
     }
     
     public static void setZimeZhongJi(Context context, boolean relay){
         SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
         Editor editor = pref.edit();
         // This is the only entry in this file stored with putBoolean, so it must be read only
         // through getBoolean. getZimeZhongJi returns false when it is unset.
         editor.putBoolean(ADV_ZHONGJI, relay);
         editor.commit();
     }

     public static boolean getZimeZhongJi(Context context) {
         SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
         return pref.getBoolean(ADV_ZHONGJI, false);
     }
    
}
