/*
 * Runs jchardet over the bytes. Pure ASCII gives US-ASCII; otherwise it gives the reported charset
 * or the first supported probable one, or null.
 */
package info.monitorenter.cpdetector.io;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.mozilla.intl.chardet.nsPSMDetector;

import java.nio.charset.Charset;

/**
 * Stand-in for cpdetector's JChardetFacade: hands the bytes on to Mozilla's jchardet.
 */
public class JChardetFacade extends AbstractCodepageDetector {

	private static final JChardetFacade INSTANCE = new JChardetFacade();

	public static JChardetFacade getInstance() {
		return INSTANCE;
	}

	@Override
	Charset detect(byte[] data, int length) {
		final String[] found = new String[1];
		nsDetector detector = new nsDetector(nsPSMDetector.ALL);
		detector.Init(new nsICharsetDetectionObserver() {
			public void Notify(String charset) {
				found[0] = charset;
			}
		});
		boolean ascii = detector.isAscii(data, length);
		if (!ascii) {
			detector.DoIt(data, length, false);
		}
		detector.DataEnd();
		if (ascii) {
			return Charset.forName("US-ASCII");
		}
		if (found[0] == null) {
			for (String probable : detector.getProbableCharsets()) {
				if (Charset.isSupported(probable)) {
					return Charset.forName(probable);
				}
			}
			return null;
		}
		return Charset.isSupported(found[0]) ? Charset.forName(found[0]) : null;
	}
}
