/*
 * Builds a list of MPageRelation objects, one for each tsm_mpage_relation_row element, filled from
 * the i_mid, i_mpage, i_index and c_id children. startDocument makes the list and startElement
 * opens a bean when it meets a row. characters stores the trimmed, buffered text under whichever
 * of the four tags is current. endElement adds the finished bean to the list and clears it.
 * Between rows no bean is open, so stray text is ignored.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.MPageRelation;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MPageRelationContentHandler extends DefaultHandler {

	public static final String MPAGE_RELATION = "tsm_mpage_relation_row";

	public static final String MPAGE_RELATION_MID = "i_mid";
	public static final String MPAGE_RELATION_MPAGE = "i_mpage";
	public static final String MPAGE_RELATION_INDEX = "i_index";
	public static final String MPAGE_RELATION_ID = "c_id";

	/**
	 * 参数列表
	 */
	private List<MPageRelation> listMPageRelation;
	/**
	 * 参数中介
	 */
	private MPageRelation mPageRelation;
	/**
	 * 当前标签名
	 */
	private String tagName = "";
	/**
	 * 缓存文本的SB
	 */
	private StringBuffer sb;

	/**
	 * These mirror the last value written for each tag and are not cleared when a new row starts.
	 */
	private String i_mid;
	private String i_mpage;
	private String c_id;
	private String i_index;
	/**
	 * 获取参数列表
	 */
	public List<MPageRelation> getListMPageRelation() {
		// This is the list object itself, and it is null if no parse has started.
		return listMPageRelation;
	}

	/**
	 * 文档开始
	 */
	@Override
	public void startDocument() throws SAXException {
		listMPageRelation = new ArrayList<MPageRelation>();
	}

	/**
	 * 进入标签
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Resetting the buffer here limits accumulated text to a single element.
		sb = new StringBuffer();
		this.tagName = localName;
		if (MPAGE_RELATION.equalsIgnoreCase(localName)) {
			mPageRelation = new MPageRelation();
		}
	}

	/**
	 * 扫描中间文字
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text split into chunks such as "1", "0" is stored as "1", then "10". Only the final
		// call's value remains.
		if (mPageRelation != null) {
			String str = new String(ch, start, length);
			sb.append(str);
			if (tagName.equalsIgnoreCase(MPAGE_RELATION_MID)) {
				i_mid = sb.toString().trim();
				mPageRelation.setI_mid(i_mid);
			} else if (tagName.equalsIgnoreCase(MPAGE_RELATION_MPAGE)) {
				i_mpage = sb.toString().trim();
				mPageRelation.setI_mpage(i_mpage);
			} else if (tagName.equalsIgnoreCase(MPAGE_RELATION_INDEX)) {
				i_index = sb.toString().trim();
				mPageRelation.setI_index(i_index);
			} else if (tagName.equalsIgnoreCase(MPAGE_RELATION_ID)) {
				c_id = sb.toString().trim();
				mPageRelation.setC_id(c_id);
			}
		}
	}

	/**
	 * 离开标签
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Compared case-insensitively, like the field tags above.
		if (MPAGE_RELATION.equalsIgnoreCase(localName)) {
			listMPageRelation.add(mPageRelation);
			mPageRelation = null;
		}
	}
}
