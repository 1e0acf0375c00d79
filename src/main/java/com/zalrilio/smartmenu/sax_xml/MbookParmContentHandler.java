/*
 * Gathers tsm_mbookparm_row elements from a SAX stream into MBookParmBean objects with i_mid, c_id
 * and c_value. A row start tag opens a bean, character events fill it from the trimmed text of the
 * current child tag, and the row end tag appends it to the list that getListMbookParm returns.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.MBookParmBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MbookParmContentHandler extends DefaultHandler {

	public static final String MBOOKPARM_ROW = "tsm_mbookparm_row";

	public static final String MBOOKPARM_MID = "i_mid";
	public static final String MBOOKPARM_ID = "c_id";
	public static final String MBOOKPARM_VALUE = "c_value";

	/**
	 * 参数列表
	 */
	private List<MBookParmBean> listmbookparmRow;
	/**
	 * 参数中介
	 */
	private MBookParmBean mbookparmRow;
	/**
	 * 当前标签名
	 */
	private String tagName = "";
	/**
	 * 缓存文本的SB
	 */
	private StringBuffer sb;

	/**
	 * Each holds the latest value set for its tag and keeps it across rows.
	 */
	private String i_mid;
	private String c_id;
	private String c_value;

	/**
	 * 获取参数列表
	 */
	public List<MBookParmBean> getListMbookParm() {
		// Returns null before startDocument and the list of the last parse afterwards.
		return listmbookparmRow;
	}

	/**
	 * 文档开始
	 */
	@Override
	public void startDocument() throws SAXException {
		listmbookparmRow = new ArrayList<MBookParmBean>();
	}

	/**
	 * 进入标签
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The buffer starts empty for every element, so a repeated c_value in one row keeps only
		// the second text.
		sb = new StringBuffer();
		this.tagName = localName;
		if (MBOOKPARM_ROW.equalsIgnoreCase(localName)) {
			mbookparmRow = new MBookParmBean();
		}
	}

	/**
	 * 扫描中间文字
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each chunk is appended and the whole buffer trimmed, so a value split as "a" and " b" is
		// stored as "a", then "a b". With no open row nothing is stored, and an empty element
		// leaves its setter uncalled.
		if (mbookparmRow != null) {
			String str = new String(ch, start, length);
			sb.append(str);
			if (tagName.equalsIgnoreCase(MBOOKPARM_MID)) {
				i_mid = sb.toString().trim();
				mbookparmRow.setI_mid(i_mid);
			} else if (tagName.equalsIgnoreCase(MBOOKPARM_ID)) {
				c_id = sb.toString().trim();
				mbookparmRow.setC_id(c_id);
			} else if (tagName.equalsIgnoreCase(MBOOKPARM_VALUE)) {
				c_value = sb.toString().trim();
				mbookparmRow.setC_value(c_value);
			}
		}
	}

	/**
	 * 离开标签
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The bean is added only at the row's end tag and then set to null.
		if (MBOOKPARM_ROW.equalsIgnoreCase(localName)) {
			listmbookparmRow.add(mbookparmRow);
			mbookparmRow = null;
		}
	}
}
