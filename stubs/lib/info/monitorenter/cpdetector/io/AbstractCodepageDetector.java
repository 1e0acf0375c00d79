package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Stand-in for cpdetector's detector base (cpdetector is not served by any registry): a detector
 * looks at the first bytes of a document and names its charset, or answers null.
 */
public abstract class AbstractCodepageDetector {

	static final int LENGTH = 8192;

	abstract Charset detect(byte[] data, int length);

	public Charset detectCodepage(URL url) throws IOException {
		byte[] data = new byte[LENGTH];
		int length = 0;
		try (InputStream in = url.openStream()) {
			for (int n; length < LENGTH && (n = in.read(data, length, LENGTH - length)) > 0;) {
				length += n;
			}
		}
		return detect(data, length);
	}
}
