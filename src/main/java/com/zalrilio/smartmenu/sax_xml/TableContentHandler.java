/*
 * Turns the tsm_table_row elements of a SAX parse into TableBean objects, filling c_table, c_dept,
 * c_id and c_code from the trimmed text of the children with those names. startElement opens a
 * bean and records the tag, characters feeds the gathered text to the matching setter, and
 * endElement stores the bean and resets the tag. getListTable returns the list built by the most
 * recent parse.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.TableBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TableContentHandler extends DefaultHandler {
	private List<TableBean> listTable;
	private TableBean tableBean;
	private String tagName="";
	
	public static final String TABLE_ROW="tsm_table_row";
	public static final String TABLE_NAME="c_table";
	public static final String TABLE_DEPT="c_dept";
	public static final String TABLE_ID="c_id";
	public static final String TABLE_CODE="c_code";
	
	private String c_table;
	private String c_dept;
	private String c_id;
	private String c_code;
	
	private StringBuffer sb;
	
	public List<TableBean> getListTable(){
		return listTable;
	}

	
	/** 
     * 接收文档的开始的通知。 
     */  
	@Override
	public void startDocument() throws SAXException {
		listTable=new ArrayList<TableBean>();
	}
	
	/** 
     * 接收元素开始的通知。 
     */
	@Override
	public synchronized void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// A new buffer per element means a field's value is only the text of its own element.
		sb=new StringBuffer();
		if(TABLE_ROW.equalsIgnoreCase(localName)){
			tableBean=new TableBean();
		}
		tagName=localName;
	}
	
	/** 
     * 接收字符数据的通知。xml文件某节点的值，通过此方法获得,注意使用trim()
     */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// tagName is null between an element's end and the next element's start
		if(null!=tableBean && null!=tagName){
			// Chunks are gathered here, so the last setter call holds the whole value even when
			// the parser splits the text.
			sb.append(ch,start,length);
			String ttemp=sb.toString().trim();
			if(tagName.equalsIgnoreCase(TABLE_NAME)){
				tableBean.setC_table(ttemp);
			}else if(tagName.equalsIgnoreCase(TABLE_DEPT)){
				tableBean.setC_dept(ttemp);
			}else if(tagName.equalsIgnoreCase(TABLE_ID)){
				tableBean.setC_id(ttemp);
			}else if(tagName.equalsIgnoreCase(TABLE_CODE)){
				tableBean.setC_code(ttemp);
			}
		}
		
	}
	
	/** 
     * 接收元素标记结束的通知。
     */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(TABLE_ROW.equalsIgnoreCase(localName)){
			// The bean is added and the reference cleared only at a row's end tag; the end tag of
			// a child leaves the row open.
			listTable.add(tableBean);
			tableBean=null;
			
		}
		// This runs for every end tag, so whitespace after a closing c_code tag is never appended
		// to c_code.
		tagName=null;
	}
	

	
	
	
	
}
