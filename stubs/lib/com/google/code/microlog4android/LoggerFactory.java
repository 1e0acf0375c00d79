package com.google.code.microlog4android;

/**
 * Stand-in for microlog4android's LoggerFactory: one shared root logger.
 */
public class LoggerFactory {

	private static final Logger ROOT = new Logger();

	public static Logger getLogger() {
		return ROOT;
	}
}
