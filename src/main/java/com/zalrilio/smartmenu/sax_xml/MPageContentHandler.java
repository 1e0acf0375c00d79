/*
 * Reads tsm_mpage_row elements from a SAX stream into MPageBean objects and keeps them in document
 * order. Start tags reset the text buffer and remember the tag name, and a row tag opens a new
 * bean. Character events write the trimmed, accumulated text of any of the eight known child tags
 * into that bean. The row's end tag appends the bean and closes it. Call getListMPageBean only
 * after the parse: it returns null before startDocument runs.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.MPageBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MPageContentHandler extends DefaultHandler {

	public static final String MPAGE_ROW = "tsm_mpage_row";

	public static final String MPAGE_MID = "i_mid";
	public static final String MPAGE_MPAGE = "i_mpage";
	public static final String MPAGE_PAGENO = "i_pageno";
	public static final String MPAGE_CLASSID = "c_classid";
	public static final String MPAGE_BACKCOLOR = "i_backcolor";
	public static final String MPAGE_BACKPIC = "c_backpic";
	public static final String MPAGE_STYLE = "c_style";
	public static final String MPAGE_QUANT = "i_quant";

	/**
	 * 参数列表
	 */
	private List<MPageBean> listMPageBean;
	/**
	 * 参数中介
	 */
	private MPageBean mPageBean;
	/**
	 * 当前标签名
	 */
	private String tagName = "";
	/**
	 * 缓存文本的SB
	 */
	private StringBuffer sb;
	int i = 0;
	/**
	 * 获取参数列表
	 */
	public List<MPageBean> getListMPageBean() {
		return listMPageBean;
	}

	/**
	 * 文档开始
	 */
	@Override
	public void startDocument() throws SAXException {
		listMPageBean = new ArrayList<MPageBean>();
	}

	/**
	 * 进入标签
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// A new buffer on every start tag keeps values apart. A field repeated within one row ends
		// with its last occurrence.
		sb = new StringBuffer();
		this.tagName = localName;
		if (MPAGE_ROW.equalsIgnoreCase(localName)) {
			mPageBean = new MPageBean();
		}
	}

	/**
	 * 扫描中间文字
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text arriving while no row is open is dropped. For i_pageno text delivered as "3" and
		// then "4", the bean first gets "3" and then "34", because the whole buffer is trimmed and
		// set again on each call.
		if (mPageBean != null) {
			String str = new String(ch, start, length);
			sb.append(str);
			String value = sb.toString().trim();
			// Names compare case-insensitively. An empty element never reaches a setter, so that
			// field keeps the bean's initial value.
			if (tagName.equalsIgnoreCase(MPAGE_MID)) {
				mPageBean.setI_mid(value);
			} else if (tagName.equalsIgnoreCase(MPAGE_MPAGE)) {
				mPageBean.setI_mpage(value);
			} else if (tagName.equalsIgnoreCase(MPAGE_PAGENO)) {
				mPageBean.setI_pageno(value);
			} else if (tagName.equalsIgnoreCase(MPAGE_CLASSID)) {
				mPageBean.setC_classid(value);
			} else if (tagName.equalsIgnoreCase(MPAGE_BACKCOLOR)) {
				mPageBean.setI_backcolor(value);
			} else if (tagName.equalsIgnoreCase(MPAGE_BACKPIC)) {
				mPageBean.setC_backpic(value);
			} else if (tagName.equalsIgnoreCase(MPAGE_STYLE)) {
				mPageBean.setC_style(value);
			} else if (tagName.equalsIgnoreCase(MPAGE_QUANT)) {
				mPageBean.setI_quant(value);
			}
		}
	}

	/**
	 * 离开标签
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the bean after adding it keeps whitespace between rows out of the finished row.
		if (MPAGE_ROW.equalsIgnoreCase(localName)) {
			listMPageBean.add(mPageBean);
			mPageBean = null;
		}
	}
}
