/*
 * Collects each tsm_mbook_row element of a SAX stream as an MBookBean holding i_mid, c_name and
 * dt_dt, in document order. A start tag resets the text buffer and, for a row, opens a bean.
 * Character events copy the trimmed text of known fields into that bean, and the row's end tag
 * moves it into the list that getListMBookBean returns.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.MBookBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MBookContentHandler extends DefaultHandler {

	public static final String LAY_MBOOK_ROW = "tsm_mbook_row";

	public static final String MBOOK_ID = "i_mid";
	public static final String MBOOK_NAME = "c_name";
	public static final String MBOOK_TIME = "dt_dt";

	/**
	 * 参数列表
	 */
	private List<MBookBean> listmBookBean;
	/**
	 * 参数中介
	 */
	private MBookBean mBookBean;
	/**
	 * 当前标签名
	 */
	private String tagName = "";
	/**
	 * 缓存文本的SB
	 */
	private StringBuffer sb;

	/**
	 * These hold the latest value written for each tag. Nothing resets them between rows, so after
	 * a parse they show the last row that carried the tag.
	 */
	private String i_mid;
	private String c_name;
	private String dt_dt;

	/**
	 * 获取参数列表
	 */
	public List<MBookBean> getListMBookBean() {
		return listmBookBean;
	}

	/**
	 * 文档开始
	 */
	@Override
	public void startDocument() throws SAXException {
		// Each parse starts a new list, and a list fetched after an earlier parse keeps its
		// contents.
		listmBookBean = new ArrayList<MBookBean>();
	}

	/**
	 * 进入标签
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb = new StringBuffer();
		this.tagName = localName;
		if (LAY_MBOOK_ROW.equalsIgnoreCase(localName)) {
			// A row nested inside another row replaces the open bean.
			mBookBean = new MBookBean();
		}
	}

	/**
	 * 扫描中间文字
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (mBookBean != null) {
			// After a field's end tag, whitespace still arrives under that tag name with its
			// buffer intact; trimming the collected text drops it again.
			String str = new String(ch, start, length);
			sb.append(str);
			if (tagName.equalsIgnoreCase(MBOOK_ID)) {
				i_mid = sb.toString().trim();
				mBookBean.setI_mid(i_mid);
			} else if (tagName.equalsIgnoreCase(MBOOK_NAME)) {
				c_name = sb.toString().trim();
				mBookBean.setC_name(c_name);
			} else if (tagName.equalsIgnoreCase(MBOOK_TIME)) {
				dt_dt = sb.toString().trim();
				mBookBean.setDt_dt(dt_dt);
			}
		}
	}

	/**
	 * 离开标签
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Only the row tag is acted on, so a field's end tag leaves tagName and the buffer as they
		// were.
		if (LAY_MBOOK_ROW.equalsIgnoreCase(localName)) {
			listmBookBean.add(mBookBean);
			mBookBean = null;
		}
	}
}
