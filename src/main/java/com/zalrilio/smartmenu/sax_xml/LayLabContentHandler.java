/*
 * Turns the rows of a label layout XML into LayLabelBean objects kept in document order. A
 * tsm_lay_lab_row start tag opens a bean, and every start tag empties the text buffer and records
 * its local name. characters routes the trimmed text to the setter for that name, and the row's
 * end tag appends the bean and closes it. Tag names here are matched with equals, so case must
 * match exactly: an element named I_X would be skipped.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.LayLabelBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 读取标签布局 XML 数据的所有行 保存在listLayLabBean
 */
public class LayLabContentHandler extends DefaultHandler{
	private StringBuffer sb;  
	private String tagName = "";    
	private LayLabelBean layLabBean;
	private List<LayLabelBean> listLayLabBean;
	/**
	 * Returns the handler's own list, which is null until startDocument runs and swapped for a new
	 * one on every parse.
	 */
	public List<LayLabelBean> getListLayLabBean() {   
   		return listLayLabBean;
   	}
	/**
	 * Text is only captured between this tag's start and end. A row tag in another case, such as
	 * TSM_LAY_LAB_ROW, opens no bean, so its contents are ignored.
	 */
	public static final String LAY_LAB_ROW = "tsm_lay_lab_row"; 
	
	public static final String LAY_LAB_MID = "i_mid";
	public static final String LAY_LAB_MPAGE = "i_mpage"; 
	public static final String LAY_LAB_NAME = "c_name";
	
	public static final String LAY_LAB_INDEX = "i_cataindex";
	public static final String LAY_LAB_COL = "c_col";
	public static final String LAY_LAB_TXT = "c_txt";

	public static final String LAY_LAB_X = "i_x";
	public static final String LAY_LAB_Y = "i_y"; 
	public static final String LAY_LAB_WIDTH = "i_width";
	public static final String LAY_LAB_HEIGHT = "i_height";

	public static final String LAY_LAB_ISVIBLE = "i_visible";

	public static final String LAY_LAB_FACENAME = "c_facename";
	public static final String LAY_LAB_SIZE = "i_size";
	public static final String LAY_LAB_ALIGN = "i_align";
	public static final String LAY_LAB_BOLD = "i_bold";
	public static final String LAY_LAB_ITALIC = "i_italic";
	public static final String LAY_LAB_UNDER = "i_under";  
	public static final String LAY_LAB_TEXTCOLOR = "i_txtcolor";
	public static final String LAY_LAB_BACKCOLOR = "i_backcolor";
	public static final String LAY_LAB_TRANSPARENT = "i_transparent";
	public static final String LAY_LAB_EVENTCK = "c_eventck";
	public static final String LAY_LAB_EVENTDK = "c_eventdk";
   
	public void startDocument() throws SAXException {
		listLayLabBean = new ArrayList<LayLabelBean>();
	}
	
	/**
	 * Tags are identified by localName; qName is never read.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Each element starts from an empty buffer, so one child's text cannot carry into the next
		// child.
		sb = new StringBuffer();
		tagName = localName;
		if (LAY_LAB_ROW.equals(localName)) {
			layLabBean = new LayLabelBean();
		}
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Only text inside a row is kept. Chunks of one value are joined and trimmed, and the
		// setter is rerun each time, so the last call carries the whole text.
		if(layLabBean != null){
			sb.append(ch, start, length);
			String mTxt = sb.toString().trim();
			// All values stay strings, and a child without text, such as <c_txt/>, leaves its
			// setter uncalled. Whitespace after a child's end tag still reaches that child's
			// setter, but trimming keeps the value the same.
			if(tagName.equals(LAY_LAB_MID))
				layLabBean.setI_mid(mTxt);
			else if(tagName.equals(LAY_LAB_MPAGE))
				layLabBean.setI_mpage(mTxt);
			else if(tagName.equals(LAY_LAB_NAME))
				layLabBean.setC_name(mTxt);
			else if(tagName.equals(LAY_LAB_INDEX))
				layLabBean.setI_cataindex(mTxt);
			else if(tagName.equals(LAY_LAB_TXT))
				layLabBean.setC_txt(mTxt); 
			else if(tagName.equals(LAY_LAB_COL))
				layLabBean.setC_col(mTxt);  
			else if(tagName.equals(LAY_LAB_ISVIBLE))
				layLabBean.setI_visible(mTxt); 
			else if(tagName.equals(LAY_LAB_X))
				layLabBean.setI_x(mTxt); 
			else if(tagName.equals(LAY_LAB_Y))
				layLabBean.setI_y(mTxt); 
			else if(tagName.equals(LAY_LAB_WIDTH))
				layLabBean.setI_width(mTxt); 
			else if(tagName.equals(LAY_LAB_HEIGHT))
				layLabBean.setI_height(mTxt); 
			else if(tagName.equals(LAY_LAB_ALIGN)) 
				layLabBean.setI_align(mTxt); 
			else if(tagName.equals(LAY_LAB_FACENAME))
				layLabBean.setC_facename(mTxt); 
			else if(tagName.equals(LAY_LAB_SIZE))
				layLabBean.setI_size(mTxt); 
			else if(tagName.equals(LAY_LAB_BOLD))
				layLabBean.setI_bold(mTxt);  
			else if(tagName.equals(LAY_LAB_ITALIC))
				layLabBean.setI_italic(mTxt); 
			else if(tagName.equals(LAY_LAB_UNDER))
				layLabBean.setI_under(mTxt); 
			else if(tagName.equals(LAY_LAB_TEXTCOLOR))
				layLabBean.setI_txtcolor(mTxt); 
			else if(tagName.equals(LAY_LAB_BACKCOLOR))
				layLabBean.setI_backcolor(mTxt); 
			else if(tagName.equals(LAY_LAB_TRANSPARENT))
				layLabBean.setI_transparent(mTxt); 
			else if(tagName.equals(LAY_LAB_EVENTCK))
				layLabBean.setC_eventck(mTxt); 
			else if(tagName.equals(LAY_LAB_EVENTDK))
				layLabBean.setC_eventdk(mTxt); 
		}
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Appending here and nulling the bean means text between rows is dropped rather than
		// written into the finished bean.
		if (LAY_LAB_ROW.equals(localName)) {
			listLayLabBean.add(layLabBean);
			layLabBean = null;
		}
	}
}
