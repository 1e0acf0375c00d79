/*
 * Guesses the character set of the resource at a URL with cpdetector. It adds four detectors to
 * the proxy from getInstance and returns the detected charset's name, or null when nothing is
 * found or reading fails.
 */
package com.zalrilio.smartmenu.util.xml;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

public class EncodingUtil {


	public static String checkEncoding(URL url) {
		 CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();  

		    /* 
		      ParsingDetector可用于检查HTML、XML等文件或字符流的编  码,构造方法中的参数用于 
		      指示是否显示探测过程的详细信息，为false不显示。 
		     */  
		    detector.add(new ParsingDetector(false));

		    /* 
		      JChardetFacade封装了由Mozilla组织提供的JChardet，它可以完成大多数文件的编码 
		      测定。所以，一般有了这个探测器就可满足大多数项目的要求，如果你还不放心，可以 
		      再多加几个探测器，比如下面的ASCIIDetector、UnicodeDetector等。 
		    	*/  
		    detector.add(JChardetFacade.getInstance());

		    /* 
		      ASCIIDetector用于ASCII编码测定 
		     */  
		    detector.add(ASCIIDetector.getInstance());

		    /* 
		      UnicodeDetector用于Unicode家族编码的测定 
		    	*/  
		    detector.add(UnicodeDetector.getInstance());

		    Charset charset = null;

		        // A read failure is printed and swallowed, so callers get null instead of an
		        // exception and must treat null as an unknown encoding.
		        try {
					charset = detector.detectCodepage(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
		// GetValueUtil compares this result with the exact text GBK, so the canonical name from
		// Charset.name() is what decides the branch there.
		return charset == null ? null : charset.name();
	}
}
