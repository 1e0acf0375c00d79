package com.google.code.microlog4android;

import android.util.Log;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for microlog4android's Logger (not served by any registry): writes through
 * android.util.Log and, once PropertyConfigurator has named a log file, appends to that file.
 */
public class Logger {

	private static String file;

	/** Set by PropertyConfigurator from the FileAppender setting. */
	public static void setFile(String path) {
		file = path;
	}

	public void debug(Object message) {
		log("DEBUG", message);
	}

	public void error(Object message) {
		log("ERROR", message);
	}

	private synchronized void log(String level, Object message) {
		String text = String.valueOf(message);
		Log.println("ERROR".equals(level) ? Log.ERROR : Log.DEBUG, "microlog", text);
		if (file == null) {
			return;
		}
		try (FileWriter out = new FileWriter(file, true)) {
			out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + level + " " + text + "\n");
		} catch (Exception e) {
			Log.w("microlog", "cannot write " + file);
		}
	}
}
