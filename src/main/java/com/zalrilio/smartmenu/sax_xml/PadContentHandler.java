/*
 * Converts tsm_pad_row elements from a SAX stream into TsmPadBean objects, one per row and in
 * document order. startDocument prepares the list. startElement clears the text buffer, records
 * the current tag and opens a bean on a row tag. characters copies the trimmed buffer into the
 * bean field chosen by the current tag, and endElement stores the bean and closes it at the row's
 * end. getListPadBean gives the filled list once the parse is done.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.TsmPadBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PadContentHandler extends DefaultHandler {

	public static final String PAD_ROW = "tsm_pad_row";

	public static final String PAD_UID = "c_uid";
	public static final String PAD_OS = "c_os";
	public static final String PAD_VER = "c_ver";
	public static final String PAD_MID = "i_mid";
	public static final String PAD_POSID = "c_posid";
	public static final String PAD_PORT = "i_comport";
	public static final String PAD_REGID = "c_regid";
	public static final String PAD_LAST_USER = "c_lastuser";
	public static final String PAD_LAST_TIME = "dt_last";
	public static final String PAD_SIGN = "i_sign";
	public static final String PAD_CPID = "i_cpid";

	/**
	 * 参数列表
	 */
	private List<TsmPadBean> listPad;
	/**
	 * 参数中介
	 */
	private TsmPadBean padBean;
	/**
	 * 当前标签名
	 */
	private String tagName = "";
	/**
	 * 缓存文本的SB
	 */
	private StringBuffer sb;

	/**
	 * Copies of the last value set for each tag. They outlive the row and are overwritten by the
	 * next row carrying the same tag.
	 */
	private String c_uid;
	private String c_os;
	private String c_ver;
	private String i_mid;
	private String c_posid;
	private String i_comport;
	private String c_regid;
	private String c_lastuser;
	private String dt_last;
	private String i_sign;
	private String i_cpid;

	/**
	 * 获取参数列表
	 */
	public List<TsmPadBean> getListPadBean() {
		// The returned list is the one this handler fills, and it stays null until startDocument
		// runs.
		return listPad;
	}

	/**
	 * 文档开始
	 */
	@Override
	public void startDocument() throws SAXException {
		// A second parse with the same handler builds a new list, and the earlier one is left as
		// it was.
		listPad = new ArrayList<TsmPadBean>();
	}

	/**
	 * 进入标签
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Without this reset, text from the previous element would be prefixed to the next value.
		sb = new StringBuffer();
		this.tagName = localName;
		if (PAD_ROW.equalsIgnoreCase(localName)) {
			padBean = new TsmPadBean();
		}
	}

	/**
	 * 扫描中间文字
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (padBean != null) {
			// Chunks are buffered as they are and the whole value is trimmed, so leading and
			// trailing spaces of a value are dropped.
			String str = new String(ch, start, length);
			sb.append(str);
			// Only the eleven tags listed above are matched, ignoring case. Text of any other
			// child is buffered but written nowhere. An element with no text never calls a setter,
			// and a whitespace-only one sets an empty string.
			if (tagName.equalsIgnoreCase(PAD_UID)) {
				c_uid = sb.toString().trim();
				padBean.setC_uid(c_uid);
			} else if (tagName.equalsIgnoreCase(PAD_OS)) {
				c_os = sb.toString().trim();
				padBean.setC_os(c_os);
			} else if (tagName.equalsIgnoreCase(PAD_VER)) {
				c_ver = sb.toString().trim();
				padBean.setC_ver(c_ver);
			} else if (tagName.equalsIgnoreCase(PAD_MID)) {
				i_mid = sb.toString().trim();
				padBean.setI_mid(i_mid);
			} else if (tagName.equalsIgnoreCase(PAD_POSID)) {
				c_posid = sb.toString().trim();
				padBean.setC_posid(c_posid);
			} else if (tagName.equalsIgnoreCase(PAD_PORT)) {
				i_comport = sb.toString().trim();
				padBean.setI_comport(i_comport);
			} else if (tagName.equalsIgnoreCase(PAD_REGID)) {
				c_regid = sb.toString().trim();
				padBean.setC_regid(c_regid);
			} else if (tagName.equalsIgnoreCase(PAD_LAST_USER)) {
				c_lastuser = sb.toString().trim();
				padBean.setC_lastuser(c_lastuser);
			} else if (tagName.equalsIgnoreCase(PAD_LAST_TIME)) {
				dt_last = sb.toString().trim();
				padBean.setDt_last(dt_last);
			} else if (tagName.equalsIgnoreCase(PAD_SIGN)) {
				i_sign = sb.toString().trim();
				padBean.setI_sign(i_sign);
			} else if (tagName.equalsIgnoreCase(PAD_CPID)) {
				i_cpid = sb.toString().trim();
				padBean.setI_cpid(i_cpid);
			}
		}
	}

	/**
	 * 离开标签
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Setting the bean to null after adding it keeps text between rows, and after the last
		// row, out of any bean.
		if (PAD_ROW.equalsIgnoreCase(localName)) {
			listPad.add(padBean );
			padBean = null;
		}
	}
}
