/*
 * Reads each tsm_cook_row element of a SAX stream into a CookBean and collects them in a list.
 * Each start tag records its name and a fresh buffer, and a row start opens a bean. characters
 * writes the trimmed buffer into the bean field for that tag, keeping a copy in a String field. A
 * row end appends the bean and clears it, so text between rows is ignored.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.CookBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 套装菜品
 * tsm_cook_row
 */
public class CookContentHandler extends DefaultHandler {

	public static final String COOK_ROW = "tsm_cook_row"; // 标签
	public static final String COOK_ID = "c_id"; // 主编码
	public static final String COOK_COOK = "c_cook"; // 套餐名称
	public static final String COOK_PRICE = "f_price"; // 价格
	public static final String COOK_CLASS = "c_class"; // 类型
	public static final String COOK_PY = "c_py"; // 拼音

	// 当前标签名称
	private String tagName = "";
	// 套餐菜品集合
	private List<CookBean> listcookBean;
	// 某一个套餐
	private CookBean cookBean;
	/**
	 * Text of the current element, replaced at each start tag.
	 */
	private StringBuffer sb;
	
	// 某一个套餐属性
	private String c_id, c_cook, f_price, c_class, c_py;
	
	/**
	 * 获取套餐菜品集合
	 * @return
	 */
	public List<CookBean> getListCookBean() {
		// Null before startDocument; afterwards the rows in document order.
		return listcookBean;
	}

	@Override
	public void startDocument() throws SAXException {
		listcookBean = new ArrayList<>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attributes) throws SAXException {
		sb = new StringBuffer();
		tagName = localName;
		if (COOK_ROW.equalsIgnoreCase(localName)) {  // 标签开始
			cookBean = new CookBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (cookBean != null) {
			sb.append(ch, start, length);
			// Chunks are joined and the whole is trimmed; whitespace after a field's end tag,
			// still under its tagName, adds nothing.
			String content = sb.toString().trim();
			// Each tag name appears in only one branch, so the order of the branches does not
			// change which field is set.
			if (tagName.equalsIgnoreCase(COOK_COOK)) { // 套餐名称

				c_cook = content;
				cookBean.setC_cook(c_cook);

			} else if (tagName.equalsIgnoreCase(COOK_PRICE)) { // 价格

				f_price = content;
				// The price is stored as given; "18.0" split as "18" and ".0" is set as "18" and
				// then "18.0".
				cookBean.setF_price(f_price);

			} else if (tagName.equalsIgnoreCase(COOK_CLASS)) { // 类型

				c_class = content;
				cookBean.setC_class(c_class);

			} else if (tagName.equalsIgnoreCase(COOK_ID)) { // 主ID

				c_id = content;
				cookBean.setC_id(c_id);

			} else if (tagName.equalsIgnoreCase(COOK_PY)) { // 拼音

				c_py = content;
				cookBean.setC_py(c_py);

			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (COOK_ROW.equalsIgnoreCase(localName)) {
			listcookBean.add(cookBean);
			// Clearing the bean makes later text go nowhere until the next tsm_cook_row starts.
			cookBean = null;
		}
	}
}
