/*
 * Builds a list of StdDetailBean objects from SAX parse events, one bean for each
 * tsm_stddetail_xml_row element. Each bean is filled from the trimmed text of that row's c_id,
 * c_id2, c_classid, c_unit, f_quant, i_num and f_price children. startDocument creates the list,
 * startElement opens a bean and records the current tag, characters copies text into the matching
 * setter, and endElement appends the finished bean. The list is read with getListStdDetail after
 * the parse.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StdDetaileContentHandler extends DefaultHandler {
	/**
	 * Null until startDocument runs; each parse assigns a new list, so a list returned by an
	 * earlier parse keeps the earlier rows.
	 */
	private List<StdDetailBean> liststdDetailBean;
	
	/**
	 * Set only between a row's start and end tags; characters checks it, so text outside any row
	 * never reaches a bean.
	 */
	private StdDetailBean stdDetailBean;
	public static final String STDDETAILE_ROW="tsm_stddetail_xml_row";
	public static final String STDDETAILE_ID="c_id";
	public static final String STDDETAILE_ID2="c_id2";
	public static final String STDDETAILE_CLASSID="c_classid";
	public static final String STDDETAILE_UNIT="c_unit";
	public static final String STDDETAILE_QUANT="f_quant";
	public static final String STDDETAILE_NUM="i_num";
	public static final String STDDETAILE_PRICE="f_price";
	private String tagName="";
	
	private String c_id;
	private String c_id2;
	private String c_classid;
	private String c_unit;
	private String f_quant;
	private String i_num;
	private String f_price;
	
	private StringBuffer sb;
	
	
	public List<StdDetailBean> getListStdDetail(){
		return liststdDetailBean;
	}
	
	/** 
     * 接收文档的开始的通知。 
     */  
	@Override
	public void startDocument() throws SAXException {
		liststdDetailBean=new ArrayList<StdDetailBean>();
	}
	
	/** 
     * 接收元素开始的通知。 
     */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Each element gets a new buffer so one child's text cannot run into the next child's.
		sb=new StringBuffer();
		tagName=localName;
		if(STDDETAILE_ROW.equalsIgnoreCase(localName)){
			stdDetailBean=new StdDetailBean();
		}
	}
	
	/** 
     * 接收字符数据的通知。xml文件某节点的值，通过此方法获得,注意使用trim()
     */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(null != stdDetailBean){
			// A value may arrive in several chunks, so the setter runs once per chunk with all the
			// text gathered so far. "12.5" split as "12" and ".5" sets "12" and then "12.5".
			sb.append(ch,start,length);
			String ttemp=sb.toString().trim();
			if(tagName.equalsIgnoreCase(STDDETAILE_ID)){
				c_id=ttemp;
				stdDetailBean.setC_id(c_id);
			}else if(tagName.equalsIgnoreCase(STDDETAILE_ID2)){
				c_id2=ttemp;
				stdDetailBean.setC_id2(c_id2);
			}else if(tagName.equalsIgnoreCase(STDDETAILE_CLASSID)){
				c_classid=ttemp;
				stdDetailBean.setC_classid(c_classid);
			}else if(tagName.equalsIgnoreCase(STDDETAILE_UNIT)){
				c_unit=ttemp;
				stdDetailBean.setC_unit(c_unit);
			}else if(tagName.equalsIgnoreCase(STDDETAILE_QUANT)){
				f_quant=ttemp;
				stdDetailBean.setF_quant(f_quant);
			}else if(tagName.equalsIgnoreCase(STDDETAILE_NUM)){
				i_num=ttemp;
				stdDetailBean.setI_num(i_num);
			}else if(tagName.equalsIgnoreCase(STDDETAILE_PRICE)){
				f_price=ttemp;
				stdDetailBean.setF_price(f_price);
			}
		}
		
	}
	
	/** 
     * 接收元素标记结束的通知。
     */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(STDDETAILE_ROW.equalsIgnoreCase(localName)){
			// The bean goes into the list before the reference is cleared, so the list keeps it
			// and later text is ignored until the next row opens.
			liststdDetailBean.add(stdDetailBean);
			stdDetailBean=null;
		}
	}
	

	
	
	
	
}
