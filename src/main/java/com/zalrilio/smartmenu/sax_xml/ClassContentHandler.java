/*
 * Builds a ClassesBean from each tsm_class_row element of a SAX stream and collects them in a
 * list. startElement records the tag and a fresh buffer, and opens a bean at a row start.
 * characters stores the trimmed buffer into the bean field for that tag and also into the matching
 * String field. endElement appends the bean at the row end and clears it.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.ClassesBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Function :
 * <p>
 * 备注:tsm_class_row
 */
public class ClassContentHandler extends DefaultHandler {

	public static final String TSM_CLASS_ROW = "tsm_class_row"; // 标签
	public static final String CALSS_ROW_CLASS = "c_class"; // 小类名称
	public static final String CALSS_ROW_DESC = "c_desc"; // 英文名称
	public static final String CALSS_ROW_BID = "c_bid"; // 大类id
	public static final String CALSS_ROW_ORD = "c_ord"; // 排序
	public static final String CALSS_ROW_CLASSID = "c_classid"; // id

	// 当前标签名称
	private String tagName = "";
	// 菜品类型集合
	private List<ClassesBean> listClassBean;
	/**
	 * Reset at each start tag, so only the current element's text is collected.
	 */
	private StringBuffer sb;
	// 某一个菜品类型
	private ClassesBean classBean;
	// 某一个菜品类型的多个属性
	private String c_class, c_bid, c_classid, c_eclass, c_ord;

	/**
	 * 获取菜品类型集合
	 *
	 * @return
	 */
	public List<ClassesBean> getListClassBean() {
		// Null before startDocument; afterwards the classes in document order.
		return listClassBean;
	}

	@Override
	public void startDocument() throws SAXException {
		listClassBean = new ArrayList<>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb = new StringBuffer();
		tagName = localName;
		if (TSM_CLASS_ROW.equalsIgnoreCase(localName)) { // 标签开始
			classBean = new ClassesBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (classBean != null) {
			sb.append(ch, start, length);
			String content = sb.toString().trim();
			// The buffer, not the chunk, is stored, so text split across callbacks is joined; the
			// joined text is trimmed.
			if (tagName.equalsIgnoreCase(CALSS_ROW_CLASSID)) { // c_classid

				c_classid = content;
				// The String fields keep the last value seen, even after the row ends.
				classBean.setC_classid(c_classid);

			} else if (tagName.equalsIgnoreCase(CALSS_ROW_CLASS)) { // 名称

				c_class = content;
				classBean.setC_class(c_class);

			} else if (tagName.equalsIgnoreCase(CALSS_ROW_DESC)) { // 英文名称

				// The c_desc element is stored through setC_eclass.
				c_eclass = content;
				classBean.setC_eclass(c_eclass);

			} else if (tagName.equalsIgnoreCase(CALSS_ROW_BID)) { // 大类id

				c_bid = content;
				// The parent class id is kept as text; nothing here checks it against any other
				// list.
				classBean.setC_bid(c_bid);

			} else if (tagName.equalsIgnoreCase(CALSS_ROW_ORD)) { // 排序

				c_ord = content;
				classBean.setC_ord(c_ord);

			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (TSM_CLASS_ROW.equalsIgnoreCase(localName)) {
			listClassBean.add(classBean);
			// With classBean cleared, text outside rows is skipped.
			classBean = null;
		}
	}

}
