/*
 * Stores menu, connection, account and device settings as key-value pairs in one private
 * SharedPreferences file named by PREFERENCES. Paired static setters and getters share no state
 * except that file. Each setter opens the file, writes one key through an Editor and calls commit,
 * which writes to disk before it returns. Each getter reads the same key back, or a fixed default
 * if the key was never written. Given a null context, every getter returns null, 0 or an empty
 * string, while every setter needs a non-null context because it calls getSharedPreferences on it
 * directly.
 */
package com.zalrilio.smartmenu.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class MenuSettingsHelper {

	/**
	 * Every method opens this name with mode 0, which is Context.MODE_PRIVATE. All keys below
	 * share this one file, so two keys with the same string would overwrite each other.
	 */
	private final static String PREFERENCES = "TSM_MENU";

	/**
	 * The key constants are public so other code can reach the same entries. Each key must keep
	 * the value type its setter uses, because reading a key written with putInt through getString,
	 * or the reverse, throws ClassCastException.
	 */
	public final static String MENU_TYPE = "menu_type";

	public final static String TEST_OR_USER = "test_or_user";

	public final static String IS_FRIST_START = "is_frist_start";

	public final static String MENU_SHOW_ORDER_WIN = "is_show_order_window";

	/**
	 * Unlike the other keys, the stored name here is the uppercase text itself. Changing any key
	 * string leaves values already saved under the old name unread.
	 */
	public final static String MENU_SHOW_SEARCH_WIN = "MENU_SHOW_SEARCH_WIN";

	public final static String SERVER_URL = "server_url";
	public final static String SERVER_PORT = "server_port";

	public final static String PASSWORD = "password";
	public final static String USERNAME = "username";
	public final static String FRONT_COVER = "front_cover";

	public final static String SNO = "sno";
	public final static String CUSTOMER_ID = "customer_id";
	public final static String SIGNATURE = "signature";

	/**
	 * 设置菜单类型
	 *
	 * @param context
	 * @param menuType
	 */
	public static void setMenuType(Context context, String menuType) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		// If menuType is null, putString removes the key, so getMenuType falls back to "0" again.
		editor.putString(MENU_TYPE, menuType);
		editor.commit();
	}

	/**
	 * 获取菜单类型
	 *
	 * @param context
	 * @return
	 */
	public static String getMenuType(Context context) {
		// A null context gives null, not the "0" default, so a null result is distinct from an
		// unset key.
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		// Until setMenuType runs, this returns the text "0", not a number, so callers compare
		// strings.
		String menuType = pref.getString(MENU_TYPE, "0");
		return menuType;
	}

	/**
	 * 设置环境
	 *
	 * @param context
	 * @param release
	 */
	public static void setRelease(Context context, String release) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		editor.putString(TEST_OR_USER, release);
		editor.commit();
	}

	/**
	 * 获取环境
	 *
	 * @param context
	 * @return
	 */
	public static String getRelease(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		String release = pref.getString(TEST_OR_USER, "0");// 默认是测试环境
		return release;
	}

	/**
	 * 设置是否首次启动
	 *
	 * @param context
	 * @param isFrist
	 */
	public static void setIsFristStart(Context context, String isFrist) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		editor.putString(IS_FRIST_START, isFrist);
		editor.commit();
	}

	/**
	 * 获取是否首次启动
	 *
	 * @param context
	 * @return
	 */
	public static String getIsFristStart(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		return pref.getString(IS_FRIST_START, "0");// 默认是可以启动
	}

	/**
	 * 设置服务器地址
	 */
	public static void setServerUrl(Context context, String url) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		editor.putString(SERVER_URL, url);
		editor.commit();
	}

	/**
	 * 获取服务器地址
	 */
	public static String getServerUrl(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		// The fallback host is returned until setServerUrl stores a value. The port is kept
		// separately under SERVER_PORT, so a full endpoint needs both getServerUrl and
		// getServerPort.
		String url = pref.getString(SERVER_URL, "192.168.1.139");
		return url;
	}

	/**
	 * 设置服务器端口号
	 */
	public static void setServerPort(Context context, int port) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		// The port is stored with putInt to match the getInt in getServerPort. Writing this key
		// with putString anywhere would make that getInt throw.
		editor.putInt(SERVER_PORT, port);
		editor.commit();
	}

	/**
	 * 获取服务器端口号
	 */
	public static int getServerPort(Context context) {
		if (context == null) {
			// A null context returns 0, which differs from the unset default of 8080. For example,
			// a fresh install with a valid context yields 8080.
			return 0;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		int port = pref.getInt(SERVER_PORT, 8080);
		return port;
	}

	/**
	 * 设置密码
	 */
	public static void setPassword(Context context, String password) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		// Passing a null password removes the entry, so getPassword returns null as if it had
		// never been set. The same holds for the user name and front cover setters.
		editor.putString(PASSWORD, password);
		editor.commit();
	}

	/**
	 * 获取密码
	 */
	public static String getPassword(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		String password = pref.getString(PASSWORD, null);// 默认都是空
		return password;
	}

	/**
	 * 设置用户名
	 */
	public static void setUserName(Context context, String userName) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		editor.putString(USERNAME, userName);
		editor.commit();
	}

	/**
	 * 获取用户名
	 */
	public static String getUserName(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		String userName = pref.getString(USERNAME, null);// 默认都是空
		return userName;
	}

	/**
	 * 设置封面
	 */
	public static void setFrontCover(Context context, String frontConver) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		editor.putString(FRONT_COVER, frontConver);
		editor.commit();
	}

	/**
	 * 获取封面
	 */
	public static String getFrontCover(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		String frontConver = pref.getString(FRONT_COVER, null);// 默认都是空
		return frontConver;
	}

	/**
	 * 设置是否显示购物窗口
	 *
	 * @param context
	 * @param show
	 */
	public static void setMenuShowWindow(Context context, String show) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		// The show flag is kept as text, not a boolean, so callers compare the returned string
		// with whatever values they write here.
		editor.putString(MENU_SHOW_ORDER_WIN, show);
		editor.commit();
	}

	/**
	 * 获取是否显示购物窗口
	 *
	 * @param context
	 * @return
	 */
	public static String getMenuShowWindow(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		// Unset reads as "0", the same default getMenuShowSearch uses for its own separate key.
		return pref.getString(MENU_SHOW_ORDER_WIN, "0");
	}

	/**
	 * 获取是否显示搜索窗口
	 *
	 * @param context
	 * @return
	 */
	public static String getMenuShowSearch(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		return pref.getString(MENU_SHOW_SEARCH_WIN, "0");
	}

	/**
	 * 设置是否显示搜索窗口
	 *
	 * @param context
	 * @param show
	 */
	public static void setMenuShowSearch(Context context, String show) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		editor.putString(MENU_SHOW_SEARCH_WIN, show);
		editor.commit();
	}

	/**
	 * 设置门店编号
	 *
	 * @param context
	 * @param sno
	 */
	public static void setSNO(Context context, int sno) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		// The store number is saved as an int, so leading zeros in any printed form are not kept.
		editor.putInt(SNO, sno);
		editor.commit();
	}

	/**
	 * 获取门店编号
	 *
	 * @param context
	 * @return
	 */
	public static int getSNO(Context context) {
		if (context == null) {
			return 0;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		// Both an unset key and a null context give 0, so a 0 result cannot tell the two cases
		// apart.
		int sno = pref.getInt(SNO, 0);
		return sno;
	}

	/**
	 * 设置门店customerID
	 *
	 * @param context
	 * @param customerID
	 */
	public static void setCustomerID(Context context, String customerID) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		editor.putString(CUSTOMER_ID, customerID);
		editor.commit();
	}

	/**
	 * 获取门店customerID
	 *
	 * @param context
	 * @return
	 */
	public static String getCustomerID(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		// Until setCustomerID stores a value, this fixed fallback text is returned instead of
		// null. A null argument to the setter removes the key, so any non-null context always
		// yields non-null text.
		String customerID = pref.getString(CUSTOMER_ID, "CUSTOMER_ID_PLACEHOLDER");
		return customerID;
	}

	/**
	 * 设置signature
	 *
	 * @param context
	 * @param signature
	 */
	public static void setSignature(Context context, String signature) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		editor.putString(SIGNATURE, signature);
		editor.commit();
	}

	/**
	 * 获取signature
	 *
	 * @param context
	 * @return
	 */
	public static String getSignature(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		// Like getCustomerID, this returns its fixed fallback text until a signature is stored or
		// after the stored one is removed.
		String signature = pref.getString(SIGNATURE,
				"SIGNATURE_PLACEHOLDER");
		return signature;
	}

	public static void setCPIDSP(Context context, String cpid) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		// This key is a string literal, not a class constant, so getCPIDSP must use exactly the
		// same literal to read it back.
		editor.putString("sp_cpid", cpid);
		editor.commit();
	}

	public static String getCPIDSP(Context context) {
		if (context == null) {
			// Unlike the other String getters, a null context returns "" here, the same as an
			// unset key, so callers never get null.
			return "";
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		String cpid = pref.getString("sp_cpid", "");
		return cpid;
	}

	public static void setIMEI(Context context, String imei) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		editor.putString("sp_imei", imei);
		editor.commit();
	}

	public static String getIMEI(Context context) {
		if (context == null) {
			// A null context gives null, but an unset key gives "", so callers can see two
			// different empty results.
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		return pref.getString("sp_imei", "");
	}
	/**
	 * 获取 waiterid
	 * @param context
	 * @return
	 */
	public static String getWaiterId(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		// The waiter id defaults to "0", while the separate "waiter_id_x" entry defaults to "".
		// The two are independent keys and neither setter touches the other.
		return pref.getString("waiter_id", "0");
	}

	/**
	 * 设置waiterid
	 * @param context
	 * @param waiterID
	 */
	public static void setWaiterId(Context context, String waiterID) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		editor.putString("waiter_id", waiterID);
		editor.commit();
	}
	/**
	 * 获取 waiteridX
	 * @param context
	 * @return
	 */
	public static String getWaiterIdX(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		String waiterIdX = pref.getString("waiter_id_x", "");
		return waiterIdX;
	}

	/**
	 * 设置 WaiterIdX
	 * @param context
	 * @param waiterIDX
	 */
	public static void setWaiterIdX(Context context, String waiterIDX) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES, 0);
		Editor editor = pref.edit();
		editor.putString("waiter_id_x", waiterIDX);
		editor.commit();
	}
}
