package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

/**
 * Stand-in for cpdetector's UnicodeDetector: the Unicode charset that a byte order mark names.
 */
public class UnicodeDetector extends AbstractCodepageDetector {

	private static final UnicodeDetector INSTANCE = new UnicodeDetector();

	public static UnicodeDetector getInstance() {
		return INSTANCE;
	}

	@Override
	Charset detect(byte[] data, int length) {
		if (length >= 3 && (data[0] & 0xff) == 0xEF && (data[1] & 0xff) == 0xBB && (data[2] & 0xff) == 0xBF) {
			return Charset.forName("UTF-8");
		}
		if (length >= 2 && (data[0] & 0xff) == 0xFE && (data[1] & 0xff) == 0xFF) {
			return Charset.forName("UTF-16BE");
		}
		if (length >= 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xFE) {
			return Charset.forName("UTF-16LE");
		}
		return null;
	}
}
