/*
 * Builds one BClassesBean from each tsm_bclass_row element of a SAX stream and collects them in a
 * list. startElement records the current element name, starts a fresh text buffer and opens a bean
 * at a row start. characters stores the trimmed buffer into the bean field chosen by that name.
 * endElement appends the bean at the row end and clears it, so text outside any row is ignored.
 */
package com.zalrilio.smartmenu.sax_xml;

import com.zalrilio.smartmenu.sqlite.bean.BClassesBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Function :
 * <p>
 * 备注:tsm_bclass_row
 */

public class BClassContentHandler extends DefaultHandler {

    public static final String TSM_BCLASS_ROW = "tsm_bclass_row";  //标签
    public static final String BCLASS_ROW_ID = "c_bid";  // 大类id号
    public static final String BCLASS_ROW_NAME = "c_bclass"; //大类名称
    public static final String BCLASS_ROW_ORD = "c_ord";  //排序
    public static final String BCLASS_ROW_ENAME = "c_eclass1";


    // 当前标签名称
    private String tagName = "";
    // 大类集合
    private List<BClassesBean> listBClassBean;
    // 某一个大类
    private BClassesBean bClassBean;
    private StringBuffer sb;

    /**
     * 获取大类集合
     *
     * @return
     */
    public List<BClassesBean> getListBClassBean() {
        // Returns null before startDocument, otherwise the list being filled, with rows in
        // document order.
        return listBClassBean;
    }

    @Override
    public void startDocument() throws SAXException {
        listBClassBean = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // localName, not qName, is compared, so the parser must report local names for any tag to
        // match.
        tagName = localName;
        sb = new StringBuffer();
        if (TSM_BCLASS_ROW.equalsIgnoreCase(tagName)) {
            bClassBean = new BClassesBean();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (bClassBean != null) {
            // Text may arrive in several calls, and each call sets the field again from the whole
            // buffer. Chunks " 1" then "2 " give "1" and then "12", and the last value stands.
            sb.append(ch, start, length);
            String content = sb.toString().trim();

            if (tagName.equalsIgnoreCase(BCLASS_ROW_ID)) { // 1、c_bid

                bClassBean.setC_bid(content);

            } else if (tagName.equalsIgnoreCase(BCLASS_ROW_NAME)) { // 2、 c_bclass

                bClassBean.setC_bclass(content);

            } else if (tagName.equalsIgnoreCase(BCLASS_ROW_ORD)) { //3、 c_ord

                bClassBean.setC_ord(content);

            } else if (tagName.equalsIgnoreCase(BCLASS_ROW_ENAME)) {// 4、c_eclass1

                bClassBean.setC_eclass1(content);
            }
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        if (TSM_BCLASS_ROW.equalsIgnoreCase(localName)) {
            listBClassBean.add(bClassBean);
            // Clearing the bean makes characters skip text until the next row opens.
            bClassBean = null;
        }
    }

}
