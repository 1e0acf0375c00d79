/*
 * Collects the rows of a media layout XML as LayMediaBean objects in document order. A
 * tsm_lay_media_row start tag creates a bean, and characters fills ten fields from the trimmed
 * text of the matching child. The row's end tag appends the bean and clears it. Tags are matched
 * by localName without regard to case.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.LayMediaBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 读取媒体布局 XML 数据的所有行 保存在listMedia
 */
public class LayMediaContentHandler extends DefaultHandler {// 解析LayMedia
	private StringBuffer sb;
	private String tagName = "";
	private LayMediaBean mediaRow;
	private List<LayMediaBean> listMedia;

	/**
	 * Returns the handler's own list of rows, which is null before startDocument and replaced on
	 * each new parse.
	 */
	public List<LayMediaBean> getMapListMedia() {
		return listMedia;
	}
	
	public static final String MEDIA_ROW = "tsm_lay_media_row";  //laymedia结点

	public static final String MEDIA_MID = "i_mid";
	/**
	 * These per-field copies keep the last value seen and are not cleared between rows; the bean,
	 * not these fields, is what reaches the list.
	 */
	private String i_mid;
	public static final String MEDIA_MPAGE = "i_mpage"; 
	private String i_mpage;
	public static final String MEDIA_NAME = "c_name";
	private String c_name;
	public static final String MEDIA_TYPE = "i_type";
	private String i_type;
	public static final String MEDIA_CATAINDEX = "i_cataindex";
	private String i_cataindex;
	public static final String MEDIA_X = "i_x";
	private String i_x;
	public static final String MEDIA_Y = "i_y";
	private String i_y;
	public static final String MEDIA_WIDTH = "i_width";
	private String i_width;
	public static final String MEDIA_HEIGHT = "i_height";
	private String i_height;
	public static final String MEDIA_FILENAME = "c_filename";
	private String c_filename;
	
	@Override
	public void startDocument() throws SAXException {
		listMedia = new ArrayList<LayMediaBean>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Resetting the buffer at every start tag keeps one child's text out of the next.
		sb = new StringBuffer();
		tagName = localName;
		if (MEDIA_ROW.equalsIgnoreCase(localName)) {
			mediaRow = new LayMediaBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text before the first row or between rows finds no bean and is dropped.
		if (mediaRow != null) {
			String characters = new String(ch, start, length);
			sb.append(characters);
			// Chunks of one value are joined before trimming, so chunks "a.mp" and "4 " set
			// c_filename to "a.mp" and then "a.mp4".
			characters = sb.toString().trim();
			if (tagName.equalsIgnoreCase(MEDIA_MID)) {
				i_mid = characters;
				mediaRow.setI_mid(i_mid);
			} else if (tagName.equalsIgnoreCase(MEDIA_MPAGE)) {
				i_mpage = characters;
				mediaRow.setI_mpage(i_mpage);
			} else if (tagName.equalsIgnoreCase(MEDIA_NAME)) {
				c_name = characters;
				mediaRow.setC_name(c_name);
			} else if (tagName.equalsIgnoreCase(MEDIA_TYPE)) {
				i_type = characters;
				mediaRow.setI_type(i_type);
			} else if (tagName.equalsIgnoreCase(MEDIA_CATAINDEX)) {
				i_cataindex = characters;
				mediaRow.setI_cataindex(i_cataindex);
			} else if (tagName.equalsIgnoreCase(MEDIA_X)) {
				i_x = characters;
				mediaRow.setI_x(i_x);
			} else if (tagName.equalsIgnoreCase(MEDIA_Y)) {
				i_y = characters;
				mediaRow.setI_y(i_y);
			} else if (tagName.equalsIgnoreCase(MEDIA_WIDTH)) {
				i_width = characters;
				mediaRow.setI_width(i_width);
			} else if (tagName.equalsIgnoreCase(MEDIA_HEIGHT)) {
				i_height = characters;
				mediaRow.setI_height(i_height);
			} else if (tagName.equalsIgnoreCase(MEDIA_FILENAME)) {
				c_filename = characters;
				mediaRow.setC_filename(c_filename);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (MEDIA_ROW.equalsIgnoreCase(localName)) {
			// A finished bean joins the list only here; nulling it stops later text from reaching
			// it.
			listMedia.add(mediaRow);
			mediaRow = null;
		}
	}

}
