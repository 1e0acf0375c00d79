/*
 * Turns a SAX event stream into a list of LayPictureBean objects, one for each tsm_lay_pic_row
 * element, in document order. startDocument creates the list. startElement opens a bean on each
 * row tag and records the current tag name. characters writes the text of the known child tags
 * into the open bean, and endElement appends that bean to the list and clears it. The callbacks
 * share the bean, the tag name and the text buffer, so one handler serves one parse at a time.
 * getListLayPicBean returns null until the parser has called startDocument.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.LayPictureBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LayPicContentHandler extends DefaultHandler {

	/**
	 * Tags are matched with equalsIgnoreCase against the localName SAX passes, so their case does
	 * not matter. SAX may leave localName empty when the parser does not process namespaces, and
	 * then no tag matches.
	 */
	public static final String LAY_PIC_ROW = "tsm_lay_pic_row";

	public static final String LAY_PIC_MID = "i_mid";
	public static final String LAY_PIC_MPAGE = "i_mpage";
	public static final String LAY_PIC_NAME = "c_name";
	public static final String LAY_PIC_INDEX = "i_cataindex";
	public static final String LAY_PIC_FILENAME = "c_filename";
	public static final String LAY_PIC_ISVIBLE = "i_visible";
	public static final String LAY_PIC_X = "i_x";
	public static final String LAY_PIC_Y = "i_y";
	public static final String LAY_PIC_WIDTH = "i_width";
	public static final String LAY_PIC_HEIGHT = "i_height";
	public static final String LAY_PIC_COL = "c_col";
	public static final String LAY_PIC_TRANSPARENT = "i_transparent";
	public static final String LAY_PIC_EVENTCK = "c_eventck";
	public static final String LAY_PIC_EVENTDK = "c_eventdk";

	/**
	 * 参数列表
	 */
	private List<LayPictureBean> listLayPicBean;
	/**
	 * 参数中介
	 */
	private LayPictureBean layPicBean;
	/**
	 * 当前标签名
	 */
	private String tagName = "";
	/**
	 * 缓存文本的SB
	 */
	private StringBuffer sb;

	/**
	 * 获取参数列表
	 */
	public List<LayPictureBean> getListLayPicBean() {
		return listLayPicBean;
	}

	/**
	 * 文档开始
	 */
	@Override
	public void startDocument() throws SAXException {
		listLayPicBean = new ArrayList<LayPictureBean>();
	}

	/**
	 * 进入标签
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Each start tag gets a new buffer, so one field's text never runs into the next. A
		// repeated field tag inside a row therefore overwrites the earlier value.
		sb = new StringBuffer();
		this.tagName = localName;
		if (LAY_PIC_ROW.equalsIgnoreCase(localName)) {
			layPicBean = new LayPictureBean();
		}
	}

	/**
	 * 扫描中间文字
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text outside a row is ignored because no bean is open, and text under the row tag itself
		// matches no field. The parser may split one text node over several calls, so the buffer
		// grows and the trimmed total is written again each time: chunks "1" and "2" set i_mid to
		// "1" and then to "12".
		if (layPicBean != null) {
			String str = new String(ch, start, length);
			sb.append(str);
			String value = sb.toString().trim();
			// An empty element such as <c_name/> gives no call here, so its setter never runs.
			// Text made only of whitespace sets an empty string.
			if (tagName.equalsIgnoreCase(LAY_PIC_MID)) {
				layPicBean.setI_mid(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_MPAGE)) {
				layPicBean.setI_mpage(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_NAME)) {
				layPicBean.setC_name(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_INDEX)) {
				layPicBean.setI_cataindex(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_FILENAME)) {
				layPicBean.setC_filename(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_ISVIBLE)) {
				layPicBean.setI_visible(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_X)) {
				layPicBean.setI_x(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_Y)) {
				layPicBean.setI_y(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_WIDTH)) {
				layPicBean.setI_width(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_HEIGHT)) {
				layPicBean.setI_height(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_COL)) {
				layPicBean.setC_col(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_TRANSPARENT)) {
				layPicBean.setI_transparent(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_EVENTCK)) {
				layPicBean.setC_eventck(value);
			} else if (tagName.equalsIgnoreCase(LAY_PIC_EVENTDK)) {
				layPicBean.setC_eventdk(value);
			}
		}
	}

	/**
	 * 离开标签
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The bean joins the list only at the row's end tag. Setting it to null stops text between
		// rows from reaching it.
		if (LAY_PIC_ROW.equalsIgnoreCase(localName)) {
			listLayPicBean.add(layPicBean);
			layPicBean = null;
		}
	}
}
