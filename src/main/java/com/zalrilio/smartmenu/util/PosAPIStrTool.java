/*
 * Turns POSAPI bill text into row lists. Each CRLF line break is swapped for the separator
 * returned by UDPUtil.decode("04"), and the result goes to the StringTool parser of the same name;
 * the public methods differ only in which parser they call.
 */
package com.zalrilio.smartmenu.util;

import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_rese_view_row;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_viewtab_row;
import com.zalrilio.smartmenu.sqlite.bean.ViewBill;
import com.zalrilio.smartmenu.udp.UDPUtil;

import java.util.List;

/**
 * 解析 POSAPI 返回的 BILLDATA：以回车换行分行、tab 分隔字段，首行为列名。
 * 换行换成 0x04 记录分隔符后交给 StringTool 按列名解析。
 */
public class PosAPIStrTool {

	/**
	 * A null input stays null, so what happens with missing data is decided by StringTool.
	 */
	private static String toRecords(String billData) {
		return billData == null ? null : billData.replace("\r\n", UDPUtil.decode("04"));
	}

	public static List<ViewBill> modelViewBill(String billData) {
		return StringTool.modelViewBill(toRecords(billData));
	}

	public static List<Tsm_cataend_row> modelCateEnd(String billData) {
		return StringTool.modelCateEnd(toRecords(billData));
	}

	public static List<Tsm_rese_view_row> modelReseView(String billData) {
		return StringTool.modelReseView(toRecords(billData));
	}

	public static List<Tsm_viewtab_row> modelViewTab(String billData) {
		return StringTool.modelViewTab(toRecords(billData));
	}
}
