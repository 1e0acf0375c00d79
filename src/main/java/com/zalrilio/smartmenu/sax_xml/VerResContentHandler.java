/*
 * Reads version entries from a SAX parse into ResourceUpgradeBean objects, one for each
 * tsm_verresxml_row element, with name, version and type taken from the c_name, c_ver and c_type
 * children. Each start tag resets the text buffer and records the tag name, and characters writes
 * the gathered text to the matching setter. endElement adds the bean to the list that
 * getVerResource returns.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.ResourceUpgradeBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VerResContentHandler extends DefaultHandler {
	private List<ResourceUpgradeBean> listVerResource;
	private ResourceUpgradeBean verResource;
	private String tagName="";
	
	public static final String VER_RES_ROW="tsm_verresxml_row";
	public static final String VER_RES_NAME="c_name";
	public static final String VER_RES_VER="c_ver";
	public static final String VER_RES_TYPE="c_type";
	
	private StringBuffer sb;
	
	/**
	 * Returns null if no parse has reached startDocument; otherwise the beans appear in document
	 * order.
	 */
	public List<ResourceUpgradeBean> getVerResource(){
		return listVerResource;
	}
	
	/** 
     * 接收文档的开始的通知。 
     */  
	@Override
	public void startDocument() throws SAXException {
	    listVerResource = new ArrayList<ResourceUpgradeBean>();
	}
	
	
	/** 
     * 接收元素开始的通知。 
     */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb=new StringBuffer();
		tagName=localName;
		 // The row is matched ignoring case; a new row replaces any bean that is still open.
		 if(VER_RES_ROW.equalsIgnoreCase(localName)){
			 verResource=new ResourceUpgradeBean();
	        }
	}
	
	/** 
     * 接收字符数据的通知。xml文件某节点的值，通过此方法获得,注意使用trim()
     */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(null != verResource){
			// Trimming the collected text keeps leading and trailing whitespace out of the bean, so "\n
			// 1.2\n" is stored as "1.2".
			String ttemp=new String(ch,start,length);
			// The parser may split one value across several calls, so the buffer gathers each
			// piece and the setter is called again with the longer text.
			sb.append(ttemp);
			String veritem=sb.toString().trim();//版本详细数据：名称、版本号、类型
	            //判断当前xml文件处理的节点，把相应的值加入到相应的地方去
	            if(tagName.equalsIgnoreCase(VER_RES_NAME)){
	            	verResource.setC_name(veritem);
	            }else if(tagName.equalsIgnoreCase(VER_RES_VER)){
	            	verResource.setC_ver(veritem);
	            }else if(tagName.equalsIgnoreCase(VER_RES_TYPE)){
	            	verResource.setC_type(veritem);
	            }
		}
		
	}
	
	/** 
     * 接收元素标记结束的通知。
     */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(VER_RES_ROW.equalsIgnoreCase(localName)){
			// Clearing the bean after storing it makes text between rows fall outside the null
			// check above.
			listVerResource.add(verResource);
			verResource=null;
		}
	}
	

	
	
	
	
}
