/*
 * Builds a Tsm_cataprom_row from each tsm_cataprom_row element of a SAX stream and collects them
 * in a list. startElement resets the buffer and notes the tag, opening a row at a row start.
 * characters writes the trimmed text to the field named by the tag. endElement appends the row at
 * its end and clears it.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataprom_row;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Function :
 * <p/>
 * 备注:tsm_cataprom_row
 */
public class CataPromContentHandler extends DefaultHandler {

	public static final String CATA_PROM_ROW = "tsm_cataprom_row"; // 标签
	public static final String CATA_PROM_ID = "c_id"; // 菜品编码
	public static final String CATA_PROM_HOT = "i_hot"; // 排序
	public static final String CATA_PROM_COMMENT = "c_comment"; // 备注

	private List<Tsm_cataprom_row> listcataPromRow;
	private Tsm_cataprom_row cataPromRow;

	// 当前标签名称
	private String tagName = "";
	private StringBuffer sb;

	/**
	 * 最新推荐菜
	 *
	 * @return
	 */
	public List<Tsm_cataprom_row> getListCataPromRow() {
		// Null before startDocument; afterwards the list filled in document order.
		return listcataPromRow;
	}

	@Override
	public void startDocument() throws SAXException {
		listcataPromRow = new ArrayList<>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attributes) throws SAXException {
		sb = new StringBuffer();
		tagName = localName;
		if (CATA_PROM_ROW.equalsIgnoreCase(localName)) {  // 标签开始
			cataPromRow = new Tsm_cataprom_row();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (cataPromRow != null) {
			String content = new String(ch, start, length);
			sb.append(content);
			// Chunks are joined before trimming: i_hot arriving as "1" and "0" is stored as "1"
			// and then "10".
			content = sb.toString().trim();

			if (tagName.equalsIgnoreCase(CATA_PROM_ID)) {   //菜品编号
				cataPromRow.setC_id(content);
			} else if (tagName.equalsIgnoreCase(CATA_PROM_HOT)) {  //排序
				// The ordering value stays a string; nothing here turns it into a number.
				cataPromRow.setI_hot(content);
			} else if (tagName.equalsIgnoreCase(CATA_PROM_COMMENT)) {  //备注
				cataPromRow.setC_comment(content);
			}

		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (CATA_PROM_ROW.equalsIgnoreCase(localName)) {
			// 单条表
			listcataPromRow.add(cataPromRow);
			// With the row cleared, characters ignores text until the next row starts.
			cataPromRow = null;
		}
	}



}
