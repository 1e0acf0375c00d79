/*
 * Collects Tsm_viewtab_row objects from a SAX parse, one for each Tsm_bar_row element, with table,
 * dept, id, id2 and status filled from the trimmed text of the c_table, c_dept, c_id, c_id2 and
 * c_status children. startElement opens a row and records the tag, characters passes the gathered
 * text to the matching setter, and endElement adds the finished row to the list read through
 * getListViewTab.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.Tsm_viewtab_row;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ViewTabContentHandler extends DefaultHandler {
	/**
	 * Null before startDocument; replaced by a new list each time a document starts.
	 */
	private List<Tsm_viewtab_row> listViewTab;
	private Tsm_viewtab_row viewTabRow;
	private String tagName="";
	
	/**
	 * Compared ignoring case, so both tsm_bar_row and Tsm_bar_row open a row.
	 */
	public static final String VIEW_TAB_ROW="Tsm_bar_row";
	public static final String VIEW_TAB_NAME="c_table";
	public static final String VIEW_TAB_DEPT="c_dept";
	public static final String VIEW_TAB_ID="c_id";
	public static final String VIEW_TAB_ID2="c_id2";
	public static final String VIEW_TAB_STATUS="c_status";
	

	private String c_table;
	private String c_dept;
	private String c_id;
	private String c_id2;
	private String c_status;
	

	private StringBuffer sb;
	
	public List<Tsm_viewtab_row> getListViewTab(){
		return listViewTab;
	}

	
	/** 
     * 接收文档的开始的通知。 
     */  
	@Override
	public void startDocument() throws SAXException {
		listViewTab=new ArrayList<Tsm_viewtab_row>();
	}
	
	/** 
     * 接收元素开始的通知。 
     */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Each start tag resets the buffer, so c_id and c_id2 never share text even though one
		// name is a prefix of the other.
		sb=new StringBuffer();
		tagName=localName;
		if(VIEW_TAB_ROW.equalsIgnoreCase(localName)){
			viewTabRow=new Tsm_viewtab_row();
		}
	}
	
	/** 
     * 接收字符数据的通知。xml文件某节点的值，通过此方法获得,注意使用trim()
     */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(null!=viewTabRow){
			// Chunks are appended before trimming, so a status split as "o" and "pen" is stored as
			// "open" once the second chunk arrives.
			sb.append(ch,start,length);
			String veritem=sb.toString().trim();
            //判断当前xml文件处理的节点，把相应的值加入到相应的地方去
            if(tagName.equalsIgnoreCase(VIEW_TAB_NAME)){
            	
            	viewTabRow.setC_table(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_TAB_DEPT)){
            	viewTabRow.setC_dept(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_TAB_ID)){
            	viewTabRow.setC_id(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_TAB_ID2)){
            	viewTabRow.setC_id2(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_TAB_STATUS)){
            	viewTabRow.setC_status(veritem);
            }

		}
		
	}
	
	/** 
     * 接收元素标记结束的通知。
     */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(VIEW_TAB_ROW.equalsIgnoreCase(localName)){
			// The row is stored and then cleared, so text between rows or after the last row is
			// ignored.
			listViewTab.add(viewTabRow);
			viewTabRow=null;
			
		}
	}
	

	
	
	
	
}
