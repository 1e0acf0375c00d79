/*
 * Collects StdDmnBean rows from a SAX parse, one bean for each tsm_stddmn_class_row element, with
 * c_id, c_classid, c_ord and i_n taken from the trimmed text of the children with those names. The
 * current row bean and tag name carry state from startElement to characters, and endElement moves
 * each finished bean into the list that getListStdDmn returns.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.StdDmnBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StdDmnClassContentHandler extends DefaultHandler {
	private List<StdDmnBean> listStddmn;
	private StdDmnBean stddmnRow;
	
	private String tagName="";
	
	public static final String STDDMN_CLASS_ROW="tsm_stddmn_class_row";
	public static final String STDDMN_CLASS__ID="c_id";
	public static final String STDDMN_CLASS_CLASSID="c_classid";
	public static final String STDDMN_CLASS_ORDER="c_ord";
	public static final String STDDMN_CLASS_IN="i_n";

	private String c_id;
	private String c_classid;
	private String c_ord;
	private String i_n;
	
	private StringBuffer sb;
	
	public List<StdDmnBean> getListStdDmn(){
		return listStddmn;
	}

	
	/** 
     * 接收文档的开始的通知。 
     */  
	@Override
	public void startDocument() throws SAXException {
		listStddmn=new ArrayList<StdDmnBean>();
	}
	
	/** 
     * 接收元素开始的通知。 
     */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb=new StringBuffer();
		tagName=localName;
		// Names are compared ignoring case, so an element written TSM_STDDMN_CLASS_ROW also opens
		// a row.
		if(STDDMN_CLASS_ROW.equalsIgnoreCase(localName)){
			stddmnRow=new StdDmnBean();
		}
	}
	
	/** 
     * 接收字符数据的通知。xml文件某节点的值，通过此方法获得,注意使用trim()
     */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(null!=stddmnRow){
			String ttemp=new String(ch,start,length);
			// tagName is not cleared at an end tag, so whitespace after the closing c_id tag is
			// still appended to c_id's buffer. Trimming keeps the stored value unchanged, for
			// example "7" followed by "\n  " stays "7".
			sb.append(ttemp);
			if(tagName.equalsIgnoreCase(STDDMN_CLASS__ID)){
				c_id=sb.toString().trim();
				stddmnRow.setC_id(c_id);
			}else if(tagName.equalsIgnoreCase(STDDMN_CLASS_CLASSID)){
				c_classid=sb.toString().trim();
				stddmnRow.setC_classid(c_classid);
			}else if(tagName.equalsIgnoreCase(STDDMN_CLASS_ORDER)){
				c_ord=sb.toString().trim();
				stddmnRow.setC_ord(c_ord);
			}else if(tagName.equalsIgnoreCase(STDDMN_CLASS_IN)){
				i_n=sb.toString().trim();
				stddmnRow.setI_n(i_n);
			}
		}
		
	}
	
	/** 
     * 接收元素标记结束的通知。
     */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(STDDMN_CLASS_ROW.equalsIgnoreCase(localName)){
			// Clearing the row after adding it makes characters ignore text until the next row
			// start.
			listStddmn.add(stddmnRow);
			stddmnRow=null;
		}
	}
	

	
	
	
	
}
