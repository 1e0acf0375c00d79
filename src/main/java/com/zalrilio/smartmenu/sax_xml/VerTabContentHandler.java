/*
 * Builds TableUpgradeBean entries from a SAX parse, one for each tsm_vertabxml_row element, with
 * its name and version set from the trimmed text of the c_name and c_ver children. The row bean,
 * the current tag and a per-element buffer are shared between the callbacks, and finished beans
 * are collected for getTableUpgrade.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.TableUpgradeBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VerTabContentHandler extends DefaultHandler {
	private List<TableUpgradeBean> listTableUpgradeBean;
	private TableUpgradeBean tableUpgradeBean;
	private String tagName="";
	
	public static final String VER_TAB_ROW="tsm_vertabxml_row";
	public static final String VER_TAB_NAME="c_name";
	public static final String VER_TAB_VER="c_ver";
	
	private String c_name;
	private String c_ver;
	
	private StringBuffer sb;
	
	public List<TableUpgradeBean> getTableUpgrade(){
		return listTableUpgradeBean;
	}
	
	/** 
     * 接收文档的开始的通知。 
     */  
	@Override
	public void startDocument() throws SAXException {
		// A new list for each parse, so getTableUpgrade reflects only the last document parsed.
		listTableUpgradeBean=new ArrayList<TableUpgradeBean>();
	}
	
	/** 
     * 接收元素开始的通知。 
     */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb=new StringBuffer();
		tagName=localName;
		// Names are compared ignoring case, so TSM_VERTABXML_ROW also opens a row.
		if(VER_TAB_ROW.equalsIgnoreCase(localName)){
			tableUpgradeBean=new TableUpgradeBean();
		}
	}
	
	/** 
     * 接收字符数据的通知。xml文件某节点的值，通过此方法获得,注意使用trim()
     */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(null != tableUpgradeBean){
			// The text is gathered across chunks, so a version split as "2." and "0" is stored
			// first as "2." and then as "2.0".
			sb.append(ch,start,length);
			String veritem=sb.toString().trim();//版本详细数据：名称、版本号
	            //判断当前xml文件处理的节点，把相应的值加入到相应的地方去
	            if(tagName.equalsIgnoreCase(VER_TAB_NAME)){
	            	c_name=tableUpgradeBean.getC_name();
	            	tableUpgradeBean.setC_name(veritem);
	            }else if(tagName.equalsIgnoreCase(VER_TAB_VER)){
	            	tableUpgradeBean.setC_ver(veritem);
	            }
		}
		
	}
	
	/** 
     * 接收元素标记结束的通知。
     */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(VER_TAB_ROW.equalsIgnoreCase(localName)){
			// Any child other than c_name or c_ver leaves the bean untouched; the bean is stored
			// as it stands when the row closes.
			listTableUpgradeBean.add(tableUpgradeBean);
			tableUpgradeBean=null;
			
		}
	}
	

	
	
	
	
}
