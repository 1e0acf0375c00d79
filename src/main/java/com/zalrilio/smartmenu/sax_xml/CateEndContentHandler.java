/*
 * Parses each tsm_cataend_row element of a SAX stream into a Tsm_cataend_row and gathers them in a
 * list. Each start tag resets the text buffer and records the tag name, and a row start also opens
 * a new row. characters writes the trimmed buffer into the field for that tag. A row end appends
 * the row and clears it.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Function :
 * <p/>
 * 备注:tsm_cataend_row
 */
public class CateEndContentHandler extends DefaultHandler {

	public static final String CATE_END_ROW = "tsm_cataend_row"; // 标签
	public static final String CATE_END_ID = "c_id"; // 菜品编码
	public static final String CATE_END_DESC = "c_desc"; // 明细编码
	public static final String CATE_END_QUANT = "f_quant"; // 量
	public static final String CATE_END_UNIT = "c_unit"; // 单位

	private List<Tsm_cataend_row> listCateEnd;
	private Tsm_cataend_row cateEndRow;

	// 当前标签名称
	private String tagName = "";
	/**
	 * Current element's text; a new buffer at every start tag keeps one field's text out of the
	 * next.
	 */
	private StringBuffer sb;

	/**
	 * 菜明细作法
	 *
	 * @return
	 */
	public List<Tsm_cataend_row> getListCateEnd() {
		// Returns null before startDocument, otherwise the rows in document order.
		return listCateEnd;
	}

	@Override
	public void startDocument() throws SAXException {
		listCateEnd = new ArrayList<>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attributes) throws SAXException {
		sb = new StringBuffer();
		tagName = localName;
		if (CATE_END_ROW.equalsIgnoreCase(localName)) {  // 标签开始
			cateEndRow = new Tsm_cataend_row();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (cateEndRow != null) {
			sb.append(ch, start, length);
			// Split text is joined before trimming, so " 0.5" arriving as " 0." and "5" ends as
			// "0.5".
			String content = sb.toString().trim();

			if (tagName.equalsIgnoreCase(CATE_END_ID)) {   //菜品编号
				cateEndRow.setC_id(content);
			} else if (tagName.equalsIgnoreCase(CATE_END_DESC)) {  //明细编号
				cateEndRow.setC_desc(content);
			} else if (tagName.equalsIgnoreCase(CATE_END_UNIT)) {  //单位
				cateEndRow.setC_unit(content);
			} else if (tagName.equalsIgnoreCase(CATE_END_QUANT)) {  //量
				// The quantity is kept as the raw string, with no number check.
				cateEndRow.setF_quant(content);
			}

		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (CATE_END_ROW.equalsIgnoreCase(localName)) {
			// 单条表
			listCateEnd.add(cateEndRow);
			// Until the next row starts, characters sees a null row and stores nothing.
			cateEndRow = null;
		}
	}



}
