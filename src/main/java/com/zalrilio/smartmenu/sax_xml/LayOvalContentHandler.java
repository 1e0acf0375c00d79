/*
 * Reads oval layout rows into Tsm_lay_oval_row beans and groups them by their i_mpage text. Each
 * tsm_lay_oval_row start tag opens a bean, and characters fills it from the trimmed text of the
 * current child. The row's end tag files the bean into the list mapped to the last i_mpage value
 * read, creating that list on first use. Rows keep document order within each page list, but the
 * order of pages in the HashMap is not defined.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.Tsm_lay_oval_row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**  
 * 读取椭圆布局 XML 数据的所有行，按 i_mpage 分组保存到mapListLayOvalRow
 */  
public class LayOvalContentHandler extends DefaultHandler {
	private StringBuffer sb;
	private String tagName = "";
	private String pageNo = null;
	/**
	 * Maps each page value to the rows on that page; startDocument rebuilds it on every parse.
	 */
	private Map<String, List<Tsm_lay_oval_row>> mapListLayOvalRow;
	/**
	 * Holds the list being appended to in endElement; it carries no state of its own from one row
	 * to the next.
	 */
	private List<Tsm_lay_oval_row> listLayOvalRow;
	private Tsm_lay_oval_row layOvalRow;

	/**
	 * Returns the handler's own map, which is null until a parse has started.
	 */
	public Map<String, List<Tsm_lay_oval_row>> getMapLayOvalRow() {
		return mapListLayOvalRow;
	}

	public static final String LAY_OVAL_ROW = "tsm_lay_oval_row";

	public static final String LAY_OVAL_MID = "i_mid";
	private String i_mid;
	public static final String LAY_OVAL_MPAGE = "i_mpage";
	/**
	 * This is the grouping key for endElement. It is not reset between rows, so a row without
	 * i_mpage text is filed under the previous row's page. If no row has set it yet, the row goes
	 * under a null key, which HashMap accepts.
	 */
	private String i_mpage;
	public static final String LAY_OVAL_NAME = "c_name";
	private String c_name;
	public static final String LAY_OVAL_TYPE = "i_type";
	private String i_type;
	public static final String LAY_OVAL_INDEX = "i_cataindex";
	private String i_cataindex;
	public static final String LAY_OVAL_VISIBLE = "i_visible";
	private String i_visible;
	public static final String LAY_OVAL_COLOR = "i_color";
	private String i_color;
	public static final String LAY_OVAL_STYLE = "i_style";
	private String i_style;
	public static final String LAY_OVAL_PENWITH = "i_penwidth";
	private String i_penwidth;
	public static final String LAY_OVAL_X = "i_x";
	private String i_x;
	public static final String LAY_OVAL_Y = "i_y";
	private String i_y;
	public static final String LAY_OVAL_WIDTH = "i_width";
	private String i_width;
	public static final String LAY_OVAL_HEIGHT = "i_height";
	private String i_height;
	public static final String LAY_OVAL_TRANSPARENT = "i_transparent";
	private String i_transparent;

	public static final String LAY_OVAL_EVENTCK = "c_eventck";

	@Override
	public void startDocument() throws SAXException {
		mapListLayOvalRow = new HashMap<String, List<Tsm_lay_oval_row>>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Each start tag empties the buffer and records its local name; names are matched without
		// regard to case.
		sb = new StringBuffer();
		tagName = localName;
		if (LAY_OVAL_ROW.equalsIgnoreCase(localName)) {
			layOvalRow = new Tsm_lay_oval_row();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (layOvalRow != null) {
			// Chunks are joined before trimming, so split text such as "1" and "2" ends as "12",
			// which is the last setter call.
			sb.append(ch, start, length);
			String characters = sb.toString().trim();
			if (tagName.equalsIgnoreCase(LAY_OVAL_MID)) {
				i_mid = characters;
				layOvalRow.setI_mid(i_mid);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_MPAGE)) {
				i_mpage = characters;
				layOvalRow.setI_mpage(i_mpage);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_NAME)) {
				c_name = characters;
				layOvalRow.setC_name(c_name);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_TYPE)) {
				i_type = characters;
				layOvalRow.setI_type(i_type);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_INDEX)) {
				i_cataindex = characters;
				layOvalRow.setI_cataindex(i_cataindex);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_VISIBLE)) {
				i_visible = characters;
				layOvalRow.setI_visible(i_visible);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_COLOR)) {
				i_color = characters;
				layOvalRow.setI_color(i_color);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_STYLE)) {
				i_style = characters;
				layOvalRow.setI_style(i_style);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_PENWITH)) {
				i_penwidth = characters;
				layOvalRow.setI_penwidth(i_penwidth);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_X)) {
				i_x = characters;
				layOvalRow.setI_x(i_x);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_Y)) {
				i_y = characters;
				layOvalRow.setI_y(i_y);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_WIDTH)) {
				i_width = characters;
				layOvalRow.setI_width(i_width);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_HEIGHT)) {
				i_height = characters;
				layOvalRow.setI_height(i_height);
			} else if (tagName.equalsIgnoreCase(LAY_OVAL_TRANSPARENT)) {
				i_transparent = characters;
				layOvalRow.setI_transparent(i_transparent);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (LAY_OVAL_ROW.equalsIgnoreCase(localName)) {
			// Rows with i_mpage values 1, 1 and 2 give a map from "1" to the first and second
			// beans and from "2" to the third.
			if (mapListLayOvalRow.containsKey(i_mpage)) {
				listLayOvalRow = mapListLayOvalRow.get(i_mpage);
			} else {
				listLayOvalRow = new ArrayList<Tsm_lay_oval_row>();
			}
			listLayOvalRow.add(layOvalRow);
			// For an existing page, the put maps the same list again. The bean is then cleared so
			// that text between rows is dropped.
			mapListLayOvalRow.put(i_mpage, listLayOvalRow);
			layOvalRow = null;
		}
	}

}
