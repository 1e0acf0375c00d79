/*
 * Writes and reads a whole text file as UTF-8. Any IOException is printed instead of thrown, and
 * each stream is closed in finally through the shared close helper.
 */
package com.zalrilio.smartmenu.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 序列号文件（SD 卡 .tsmsno_<设备号>.sys）的读写
 */
public class SNOFileUtil {

	/**
	 * 以 UTF-8 写入（覆盖）文本
	 */
	public static void writeFileSdcard(String path, String text) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 读取文本（去掉首尾空白），文件不存在或读取失败时返回 null
	 */
	public static String readFileSdcard(String path) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Reads in 256-byte chunks into a growing buffer. Decoding happens only after the
			// loop, so a multi-byte UTF-8 character is never split across two chunks.
			byte[] buffer = new byte[256];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return new String(bos.toByteArray(), "UTF-8").trim();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
