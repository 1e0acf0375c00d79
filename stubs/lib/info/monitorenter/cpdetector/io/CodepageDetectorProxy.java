package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for cpdetector's CodepageDetectorProxy: asks its detectors in the order they were added
 * and takes the first answer.
 */
public class CodepageDetectorProxy extends AbstractCodepageDetector {

	private static final CodepageDetectorProxy INSTANCE = new CodepageDetectorProxy();
	private final List<AbstractCodepageDetector> detectors = new ArrayList<AbstractCodepageDetector>();

	public static CodepageDetectorProxy getInstance() {
		return INSTANCE;
	}

	public synchronized boolean add(AbstractCodepageDetector detector) {
		return detectors.contains(detector) ? false : detectors.add(detector);
	}

	@Override
	synchronized Charset detect(byte[] data, int length) {
		for (AbstractCodepageDetector detector : detectors) {
			Charset charset = detector.detect(data, length);
			if (charset != null) {
				return charset;
			}
		}
		return null;
	}
}
