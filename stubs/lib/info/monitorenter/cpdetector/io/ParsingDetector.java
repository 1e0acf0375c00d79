package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for cpdetector's ParsingDetector: the charset that an XML declaration names.
 */
public class ParsingDetector extends AbstractCodepageDetector {

	private static final Pattern DECLARATION = Pattern.compile("<\\?xml[^>]*encoding\\s*=\\s*[\"']([A-Za-z0-9._-]+)[\"']");
	private final boolean verbose;

	public ParsingDetector(boolean verbose) {
		this.verbose = verbose;
	}

	@Override
	Charset detect(byte[] data, int length) {
		// Only XML declarations are read; cpdetector's ParsingDetector also reads HTML meta
		// charsets.
		Matcher m = DECLARATION.matcher(new String(data, 0, Math.min(length, 200), Charset.forName("ISO-8859-1")));
		if (!m.find() || !Charset.isSupported(m.group(1))) {
			return null;
		}
		if (verbose) {
			System.out.println("ParsingDetector: " + m.group(1));
		}
		return Charset.forName(m.group(1));
	}
}
