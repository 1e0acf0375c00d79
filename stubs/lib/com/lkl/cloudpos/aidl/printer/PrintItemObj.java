package com.lkl.cloudpos.aidl.printer;

/**
 * Plain stand-in for the Lakala printer's print line: text, font size, bold, alignment.
 */
public class PrintItemObj {

	public enum ALIGN {
		LEFT, CENTER, RIGHT
	}

	private final String text;
	private final int fontSize;
	private final boolean bold;
	private final ALIGN align;

	public PrintItemObj(String text, int fontSize) {
		this(text, fontSize, false, ALIGN.LEFT);
	}

	public PrintItemObj(String text, int fontSize, boolean bold, ALIGN align) {
		this.text = text;
		this.fontSize = fontSize;
		this.bold = bold;
		this.align = align;
	}
}
