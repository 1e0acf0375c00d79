package com.google.code.microlog4android.config;

import android.content.Context;
import android.os.Environment;

import com.google.code.microlog4android.Logger;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for microlog4android's PropertyConfigurator: reads assets/microlog.properties and, when it
 * names a FileAppender file, logs into that file on external storage.
 */
public class PropertyConfigurator {

	private final Context context;

	private PropertyConfigurator(Context context) {
		this.context = context;
	}

	public static PropertyConfigurator getConfigurator(Context context) {
		return new PropertyConfigurator(context);
	}

	public void configure() {
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open("microlog.properties")) {
			properties.load(in);
		} catch (Exception e) {
			return;
		}
		String name = properties.getProperty("microlog.appender.FileAppender.File");
		if (name != null) {
			Logger.setFile(Environment.getExternalStorageDirectory() + "/" + name.trim());
		}
	}
}
