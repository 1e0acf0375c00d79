/*
 * Builds a list of KitRoom beans from a SAX parse of kitchen rows. startDocument creates a new
 * list. startElement empties the text buffer and opens a bean at each d_tsm_kitroom_row tag,
 * matched without regard to case. characters copies trimmed i_kitchen and c_name text into the
 * open bean, and endElement appends that bean and closes it, so beans keep document order.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.KitRoom;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * @ClassName: KitRoomContentHandler
 * @Description:读取厨房 XML 数据的所有行 保存在listKitRoomBean
 */
public class KitRoomContentHandler extends DefaultHandler {// 解析KitRoom
	private StringBuffer sb;
	private String tagName = "";
	private KitRoom kitRoomBean;
	private List<KitRoom> listKitRoomBean;

	/**
	 * Returns the handler's own list, which is null before any parse starts; each later parse
	 * replaces it with a new list.
	 */
	public List<KitRoom> getListKitRoomBean() {
		return listKitRoomBean;
	}
	public static final String KIT_ROOM_ROW = "d_tsm_kitroom_row";

	public static final String KIT_ROOM_ID = "i_kitchen";
	private String i_kitchen;

	public static final String KIT_ROOM_NAME = "c_name";
	private String c_name;
	
	public void startDocument() throws SAXException {
		listKitRoomBean = new ArrayList<KitRoom>();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb = new StringBuffer();
		tagName = localName;
		if (KIT_ROOM_ROW.equalsIgnoreCase(localName)) {
			kitRoomBean = new KitRoom();
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text outside a row finds no bean and is dropped. The buffer keeps every chunk since the
		// last start tag, so chunks "Ho" and "t " set "Ho" and then "Hot".
		if (kitRoomBean != null) {
			String characters = new String(ch, start, length);
			sb.append(characters);
			if (tagName.equalsIgnoreCase(KIT_ROOM_ID)) {
				i_kitchen = sb.toString().trim();
				kitRoomBean.setI_kitchen(i_kitchen);
			} else if (tagName.equalsIgnoreCase(KIT_ROOM_NAME)) {
				c_name = sb.toString().trim();
				kitRoomBean.setC_name(c_name);
			}
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (KIT_ROOM_ROW.equalsIgnoreCase(localName)) {
			listKitRoomBean.add(kitRoomBean);
			kitRoomBean = null;
		}
	}
}
