/*
 * Parses tsm_rese_view_row elements from a SAX stream into Tsm_rese_view_row objects, one per row,
 * in document order. A start tag resets both text buffers and records the tag, and a row tag opens
 * a new object. Character events rebuild the trimmed value from all text seen so far in the
 * current element and write it to one of ten fields. The row's end tag appends the object to the
 * list that getListReseView returns, and the handler holds this state for one parse at a time.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.Tsm_rese_view_row;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReseViewContentHandler extends DefaultHandler {

	public static final String RESE_VIEW_ROW = "tsm_rese_view_row";

	public static final String RESE_VIEW_SHIFT = "c_shift";
	public static final String RESE_VIEW_TABLE = "c_table";
	public static final String RESE_VIEW_STATUS = "c_status";
	public static final String RESE_VIEW_STAFF = "c_staff";
	public static final String RESE_VIEW_ORG = "c_org";
	public static final String RESE_VIEW_SALES = "c_sales";
	public static final String RESE_VIEW_GNUM = "i_gnum";
	public static final String RESE_VIEW_TBNUM = "i_tbnum";
	public static final String RESE_VIEW_COME = "dt_come";
	public static final String RESE_VIEW_COMMENT = "c_comment";

	/**
	 * 参数列表
	 */
	private List<Tsm_rese_view_row> listReseView;
	/**
	 * 参数中介
	 */
	private Tsm_rese_view_row reseViewRow;
	/**
	 * 当前标签名
	 */
	private String tagName = "";
	/**
	 * 缓存文本的SB
	 */
	private StringBuffer sb;
	/**
	 * Holds the element's text exactly as delivered, while sb holds only its trimmed form.
	 */
	private StringBuffer raw;

	/**
	 * Each keeps the last value written for its tag and is not reset between rows.
	 */
	private String c_shift;
	private String c_table;
	private String c_status;
	private String c_staff;
	private String c_org;
	private String c_sales;
	private String i_gnum;
	private String i_tbnum;
	private String dt_come;
	private String c_comment;


	/**
	 * 获取参数列表
	 */
	public List<Tsm_rese_view_row> getListReseView() {
		return listReseView;
	}

	/**
	 * 文档开始
	 */
	@Override
	public void startDocument() throws SAXException {
		listReseView = new ArrayList<Tsm_rese_view_row>();
	}

	/**
	 * 进入标签
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb = new StringBuffer();
		// Both buffers must be cleared together, or text from the previous element would leak into
		// the next value.
		raw = new StringBuffer();
		this.tagName = localName;
		if (RESE_VIEW_ROW.equalsIgnoreCase(localName)) {
			reseViewRow = new Tsm_rese_view_row();
		}
	}

	/**
	 * 扫描中间文字
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is stored only while a row object is open, so whitespace between rows is dropped.
		if (reseViewRow != null) {
			String str = new String(ch, start, length);
			// Trimming is done on the full raw text, not on each chunk, so spaces inside a value
			// survive a split: chunks "A " and "B" become "A B", where trimming each chunk would
			// give "AB". Leading and trailing spaces of the whole value are still removed.
			raw.append(str);
			sb.setLength(0);
			sb.append(raw.toString().trim());
			// Tag names compare case-insensitively. A later chunk overwrites the field with the
			// longer value, and an empty element never calls a setter.
			if (tagName.equalsIgnoreCase(RESE_VIEW_SHIFT)) {
				c_shift = sb.toString();
				reseViewRow.setC_shift(c_shift);
			} else if (tagName.equalsIgnoreCase(RESE_VIEW_TABLE)) {
				c_table = sb.toString();
				reseViewRow.setC_table(c_table);
			} else if (tagName.equalsIgnoreCase(RESE_VIEW_STATUS)) {
				c_status = sb.toString();
				reseViewRow.setC_status(c_status);
			} else if (tagName.equalsIgnoreCase(RESE_VIEW_STAFF)) {
				c_staff = sb.toString();
				reseViewRow.setC_staff(c_staff);
			} else if (tagName.equalsIgnoreCase(RESE_VIEW_ORG)) {
				c_org = sb.toString();
				reseViewRow.setC_org(c_org);
			} else if (tagName.equalsIgnoreCase(RESE_VIEW_SALES)) {
				c_sales = sb.toString();
				reseViewRow.setC_sales(c_sales);
			} else if (tagName.equalsIgnoreCase(RESE_VIEW_GNUM)) {
				i_gnum = sb.toString();
				reseViewRow.setI_gnum(i_gnum);
			} else if (tagName.equalsIgnoreCase(RESE_VIEW_TBNUM)) {
				i_tbnum = sb.toString();
				reseViewRow.setI_tbnum(i_tbnum);
			} else if (tagName.equalsIgnoreCase(RESE_VIEW_COME)) {
				dt_come = sb.toString();
				reseViewRow.setDt_come(dt_come);
			} else if (tagName.equalsIgnoreCase(RESE_VIEW_COMMENT)) {
				c_comment = sb.toString();
				reseViewRow.setC_comment(c_comment);
			}
		}
	}

	/**
	 * 离开标签
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The object joins the list only at its end tag, and nulling it afterwards closes the row.
		if (RESE_VIEW_ROW.equalsIgnoreCase(localName)) {
			listReseView.add(reseViewRow);
			reseViewRow = null;
		}
	}
}
