/*
 * Turns each d_tsm_dept_row element of a SAX stream into a DeptRowBean and collects them in a
 * list. Start tags reset the buffer and record the tag, and a row start opens a bean. characters
 * stores the trimmed buffer under the field for the current tag, and a row end appends the bean
 * and clears it.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.DeptRowBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Function :
 * <p>
 * 备注:d_tsm_dept_row
 */
public class DeptRowContentHandler extends DefaultHandler {

	public static final String TABLE_ROW = "d_tsm_dept_row"; // 标签
	public static final String TABLE_ID = "c_id"; // 桌位编号
	public static final String TABLE_DEPT = "c_dept"; // 桌位名称
	public static final String TABLE_CODE = "c_code";
	private String tagName = "";
	private List<DeptRowBean> listDept;
	private DeptRowBean deptRowBean;
	/**
	 * Holds the current element's text and is renewed at each start tag.
	 */
	private StringBuffer sb;

	private String c_id, c_dept, c_code;

	public List<DeptRowBean> getListDept() {
		// Null until startDocument runs.
		return listDept;
	}

	@Override
	public void startDocument() throws SAXException {
		listDept = new ArrayList<>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb = new StringBuffer();
		tagName = localName;
		// Case is ignored, so D_TSM_DEPT_ROW also opens a row.
		if (TABLE_ROW.equalsIgnoreCase(localName)) { // 桌台标签开始
			deptRowBean = new DeptRowBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (deptRowBean != null) {
			sb.append(ch, start, length);
			String content = sb.toString().trim();
			// Chunks "A" and "1 " are joined and trimmed, so the id is set to "A" and then "A1".
			if (tagName.equalsIgnoreCase(TABLE_ID)) { // c_id

				c_id = content;
				deptRowBean.setC_id(c_id);

			} else if (tagName.equalsIgnoreCase(TABLE_DEPT)) { // 名称

				c_dept = content;
				deptRowBean.setC_dept(c_dept);

			} else if (tagName.equalsIgnoreCase(TABLE_CODE)) { // c_code

				c_code = content;
				deptRowBean.setC_code(c_code);

			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (TABLE_ROW.equalsIgnoreCase(localName)) {
			listDept.add(deptRowBean);
			// Rows are kept in document order; with the bean cleared, text between rows is
			// skipped.
			deptRowBean = null;
		}
	}

}
