package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

/**
 * Stand-in for cpdetector's ASCIIDetector: US-ASCII when no byte has the high bit set.
 */
public class ASCIIDetector extends AbstractCodepageDetector {

	private static final ASCIIDetector INSTANCE = new ASCIIDetector();

	public static ASCIIDetector getInstance() {
		return INSTANCE;
	}

	@Override
	Charset detect(byte[] data, int length) {
		for (int i = 0; i < length; i++) {
			if (data[i] < 0) {
				return null;
			}
		}
		return Charset.forName("US-ASCII");
	}
}
