/*
 * Turns the rows of a button layout XML into LayButtonBean objects in document order. Each
 * tsm_lay_cmb_row start tag opens a bean. Each child start tag empties the shared text buffer and
 * records its local name. characters then writes the trimmed buffer through the setter chosen by
 * that name, and the row's end tag appends the bean to the list and clears it. All tag names are
 * compared without regard to case, and every value is stored as a string.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.LayButtonBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @ClassName: LayCmbContentHandler
 * @Description:读取按钮布局 XML 数据的所有行 保存在listLayCmbBean
 */

public class LayCmbContentHandler extends DefaultHandler{
	private StringBuffer sb;
	private String tagName = "";
	private LayButtonBean layCmbBean;
	private List<LayButtonBean> listLayCmbBean;
	/**
	 * Hands out the handler's own list, which is null before startDocument and replaced by a new
	 * list on each parse.
	 */
	public List<LayButtonBean> getListLayButtonBean() {
   		return listLayCmbBean;
   	}
	/**
	 * Only this tag opens and closes a bean; its children are recognised only while a bean is
	 * open.
	 */
	public static final String LAY_CMB_ROW = "tsm_lay_cmb_row";
	
	public static final String LAY_CMB_MID = "i_mid";
	public static final String LAY_CMB_MPAGE = "i_mpage";  

	public static final String LAY_CMB_NAME = "c_name";
	
	public static final String LAY_CMB_INDEX = "i_cataindex";

	public static final String LAY_CMB_TEXT = "c_text";
	public static final String LAY_CMB_TEXTEN = "c_texten";
	public static final String LAY_CMB_FILENAME = "c_filename"; 
	public static final String LAY_CMB_FILENAMEEN = "c_filenameen";

	public static final String LAY_CMB_X = "i_x";
	public static final String LAY_CMB_Y = "i_y";
	public static final String LAY_CMB_WIDTH = "i_width";
	public static final String LAY_CMB_HEIGHT = "i_height";

	public static final String LAY_CMB_FACENAME = "c_facename";
	public static final String LAY_CMB_SIZE = "i_size";
	public static final String LAY_CMB_BOLD = "i_bold";
	public static final String LAY_CMB_ITALIC = "i_italic";
	public static final String LAY_CMB_UNDER = "i_under";       

	public static final String LAY_CMB_TEXTCOLOR = "i_txtcolor";
	public static final String LAY_CMB_BACKCOLOR = "i_backcolor";
	public static final String LAY_CMB_TRANSPARENT = "i_transparent";
	public static final String LAY_CMB_EVENTCK = "c_eventck";
	public static final String LAY_CMB_EVENTDK = "c_eventdk";
	public static final String LAY_CMB_ISVIBLE = "i_visible";
	public static final String LAY_CMB_ENABLED = "i_enabled";

	public void startDocument() throws SAXException {
		listLayCmbBean = new ArrayList<LayButtonBean>();
	}
	
	/**
	 * Tags are taken from localName; qName is never read. The buffer is emptied here for every
	 * element, so text from one child never leaks into the next.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		sb = new StringBuffer();
		tagName = localName;
		if (LAY_CMB_ROW.equalsIgnoreCase(localName)) {
			layCmbBean = new LayButtonBean();
		}
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Whitespace between elements is trimmed off the joined text. After a child's end tag,
		// that child's setter is called again with the same text, so its value stays as it was.
		if(layCmbBean != null){
			// SAX can deliver one value in several chunks. Since the buffer is only reset at a
			// start tag, chunks "Fish " and "Soup" give setter calls with "Fish" and then "Fish
			// Soup".
			sb.append(ch, start, length);
			String mTxt = sb.toString().trim();// 过滤掉换行和空格
			// Numbers such as i_x or i_txtcolor are not parsed here, so any text passes through
			// unchanged. An empty child like <c_name/> produces no characters call and leaves that
			// setter uncalled.
			if(tagName.equalsIgnoreCase(LAY_CMB_MID))
				layCmbBean.setI_mid(mTxt);
			else if(tagName.equalsIgnoreCase(LAY_CMB_MPAGE))
				layCmbBean.setI_mpage(mTxt);
			else if(tagName.equalsIgnoreCase(LAY_CMB_NAME))
				layCmbBean.setC_name(mTxt);
			else if(tagName.equalsIgnoreCase(LAY_CMB_INDEX))
				layCmbBean.setI_cataindex(mTxt);
			else if(tagName.equalsIgnoreCase(LAY_CMB_TEXT))
				layCmbBean.setC_text(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_TEXTEN))
				layCmbBean.setC_texten(mTxt);  
			else if(tagName.equalsIgnoreCase(LAY_CMB_FILENAME))
				layCmbBean.setC_filename(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_FILENAMEEN))
				layCmbBean.setC_filenameen(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_ISVIBLE))
				layCmbBean.setI_visible(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_X))
				layCmbBean.setI_x(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_Y))
				layCmbBean.setI_y(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_WIDTH))
				layCmbBean.setI_width(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_HEIGHT))
				layCmbBean.setI_height(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_ENABLED))
				layCmbBean.setI_enabled(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_FACENAME))
				layCmbBean.setC_facename(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_SIZE))
				layCmbBean.setI_size(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_BOLD))
				layCmbBean.setI_bold(mTxt);  
			else if(tagName.equalsIgnoreCase(LAY_CMB_ITALIC))
				layCmbBean.setI_italic(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_UNDER))
				layCmbBean.setI_under(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_TEXTCOLOR))
				layCmbBean.setI_txtcolor(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_BACKCOLOR))
				layCmbBean.setI_backcolor(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_TRANSPARENT))
				layCmbBean.setI_transparent(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_EVENTCK))
				layCmbBean.setC_eventck(mTxt); 
			else if(tagName.equalsIgnoreCase(LAY_CMB_EVENTDK))
				layCmbBean.setC_eventdk(mTxt); 
		}
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// A bean reaches the list only here. Setting it to null afterwards stops text between rows
		// from being written into it.
		if (LAY_CMB_ROW.equalsIgnoreCase(localName)) {
			listLayCmbBean.add(layCmbBean);
			layCmbBean = null;
		}
	}
}
