/*
 * Reads each tsm_cataadd_row element of a SAX stream into a CataAddBean and collects them in a
 * list. A row start opens a bean, and each start tag also resets the text buffer and records the
 * tag name. characters copies the trimmed buffered text into the field named by that tag. A row
 * end appends the bean and clears it, so text outside rows is dropped.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.CataAddBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 菜品加料
 * 备注:tsm_cataadd_row
 */
public class CataaddContentHandler extends DefaultHandler {

	public static final String CATA_ADD_ROW = "tsm_cataadd_row"; // 标签
	public static final String CATA_ADD_ID = "c_id"; // 菜品编码
	public static final String CATA_ADD_ADD = "c_add"; // 加料名称
	public static final String CATA_ADD_PRICE = "f_price"; // 加料价格
	public static final String CATA_ADD_CLASS = "c_class"; // 加料类型
	public static final String CATA_ADD_ORD = "c_ord"; // 加料排序

	// 当前标签名称
	private String tagName = "";
	// 最新加料
	private List<CataAddBean> listcataAddBean;
	// 某一个加料
	private CataAddBean cataAddBean;
	/**
	 * Holds the current element's text, replaced at each start tag so fields do not run together.
	 */
	private StringBuffer sb;
	
	// 某一个加料属性
	private String c_id, c_add, f_price, c_class, c_ord;
	
	/**
	 * 获取新加料集合
	 * @return
	 */
	public List<CataAddBean> getListCataAddBean() {
		// Null until startDocument runs; the list then holds the rows in document order.
		return listcataAddBean;
	}

	@Override
	public void startDocument() throws SAXException {
		listcataAddBean = new ArrayList<>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		sb = new StringBuffer();
		if (CATA_ADD_ROW.equalsIgnoreCase(tagName)) {  // 标签开始
			cataAddBean = new CataAddBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (cataAddBean != null) {
			sb.append(ch, start, length);
			// Each call rebuilds the value from everything buffered so far: "8." then "5" stores
			// "8." and then "8.5".
			String content = sb.toString().trim();

			if (tagName.equalsIgnoreCase(CATA_ADD_ID)) { // c_id

				cataAddBean.setC_id(content);

			} else if (tagName.equalsIgnoreCase(CATA_ADD_ADD)) { // 名称

				cataAddBean.setC_add(content);
			} else if (tagName.equalsIgnoreCase(CATA_ADD_PRICE)) { // 价格

				// The price stays as text, with no number check at this point.
				cataAddBean.setF_price(content);
			} else if (tagName.equalsIgnoreCase(CATA_ADD_CLASS)) { // 加料类型

				cataAddBean.setC_class(content);
			} else if (tagName.equalsIgnoreCase(CATA_ADD_ORD)) { // 排序

				cataAddBean.setC_ord(content);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (CATA_ADD_ROW.equalsIgnoreCase(localName)) {
			listcataAddBean.add(cataAddBean);
			// Clearing the bean makes characters skip whitespace and other text between rows.
			cataAddBean = null;
		}
	}
}
