/*
 * Thin static wrapper that forwards the string to AskCMDDAO.md5 and returns its result unchanged.
 */
package com.zalrilio.smartmenu.posapi;

import com.zalrilio.smartmenu.posapi.dao.AskCMDDAO;

/**
 * MD5（小写十六进制，UTF-8），由 AskCMDDAO.md5 计算
 */
public class Md5Util {

	public static String getMd5(String s) {
		return AskCMDDAO.md5(s);
	}
}
