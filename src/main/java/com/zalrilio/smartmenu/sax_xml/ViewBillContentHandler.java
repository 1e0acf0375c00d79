/*
 * Turns each tsm_bill_view_row element of a SAX parse into a ViewBill. Its id, description, unit,
 * quantity, price, amount, service, comment, std, class and tele fields are filled from the
 * trimmed text of the children with the matching names. startElement opens a bean and records the
 * tag, characters routes the gathered text to one setter, and endElement appends the bean to the
 * list that getListViewBill returns. Every value is kept as text: nothing here parses numbers, so
 * an f_amount of "12.50" is stored as the string "12.50".
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.ViewBill;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ViewBillContentHandler extends DefaultHandler {
	private List<ViewBill> listViewBill;
	private ViewBill viewBillView;
	private String tagName="";
	
	public static final String VIEW_BILL_ROW="tsm_bill_view_row";
	/**
	 * Child names are matched ignoring case; a child with any other name falls through the chain
	 * in characters and its text is dropped.
	 */
	public static final String VIEW_BILL_ID="c_id";
	public static final String VIEW_BILL_DESC="c_desc";
	public static final String VIEW_BILL_UNIT="c_unit";
	public static final String VIEW_BILL_QUANT="f_quant";
	public static final String VIEW_BILL_PRICE="f_price";
	public static final String VIEW_BILL_AMOUNT="f_amount";
	public static final String VIEW_BILL_SERV="c_serv";
	public static final String VIEW_BILL_COMMENT="c_comment";
	public static final String VIEW_BILL_STD="i_std";
	public static final String VIEW_BILL_CLASS="c_class";
	public static final String VIEW_BILL_TELE="c_tele";
	

	private StringBuffer sb;
	
	public List<ViewBill> getListViewBill(){
		return listViewBill;
	}

	
	/** 
     * 接收文档的开始的通知。 
     */  
	@Override
	public void startDocument() throws SAXException {
		listViewBill=new ArrayList<ViewBill>();
	}
	
	/** 
     * 接收元素开始的通知。 
     */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The buffer is reset at every start tag, including the row's own, so each field starts
		// from empty text.
		sb=new StringBuffer();
		tagName=localName;
		// Until the first row starts, viewBillView is null and characters ignores all text.
		if(VIEW_BILL_ROW.equalsIgnoreCase(localName)){
			viewBillView=new ViewBill();
		}
	}
	
	/** 
     * 接收字符数据的通知。xml文件某节点的值，通过此方法获得,注意使用trim()
     */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(null!=viewBillView){
			sb.append(ch,start,length);
			// Trimming removes the indentation and line breaks around a value, and whitespace
			// arriving after a child's end tag leaves the stored value the same.
			String veritem=sb.toString().trim();
            //判断当前xml文件处理的节点，把相应的值加入到相应的地方去
            if(tagName.equalsIgnoreCase(VIEW_BILL_ID)){
            	// Only the first matching name in the chain is used, so each chunk updates exactly
            	// one field.
            	viewBillView.setC_id(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_BILL_DESC)){
            	viewBillView.setC_desc(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_BILL_UNIT)){
            	viewBillView.setC_unit(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_BILL_QUANT)){
            	viewBillView.setF_quant(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_BILL_PRICE)){
            	viewBillView.setF_price(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_BILL_AMOUNT)){
            	viewBillView.setF_amount(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_BILL_SERV)){
            	viewBillView.setC_serv(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_BILL_COMMENT)){
            	viewBillView.setC_comment(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_BILL_STD)){
            	viewBillView.setI_std(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_BILL_CLASS)){
            	viewBillView.setC_class(veritem);
            }else if(tagName.equalsIgnoreCase(VIEW_BILL_TELE)){
            	viewBillView.setC_tele(veritem);
            }

		}
		
	}
	
	/** 
     * 接收元素标记结束的通知。
     */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(VIEW_BILL_ROW.equalsIgnoreCase(localName)){
			// The bean is appended at the row's end tag and then released, so the next row starts
			// a separate object.
			listViewBill.add(viewBillView);
			viewBillView=null;
			
		}
	}
	

	
	
	
	
}
