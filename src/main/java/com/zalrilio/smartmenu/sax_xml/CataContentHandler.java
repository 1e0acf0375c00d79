/*
 * Turns each tsm_cata_row element of a SAX stream into a CataBean of dish fields and collects them
 * in a list. startElement notes the element name, resets the text buffer and opens a bean at a row
 * start. characters writes the trimmed buffer into the field named by the current element.
 * endElement appends the bean at the row end and clears it, so text outside rows is skipped. Every
 * value is kept as the raw string, and nothing here parses prices, dates or status codes.
 */
package com.zalrilio.smartmenu.sax_xml;

import android.util.Log;

import com.zalrilio.smartmenu.sqlite.bean.CataBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Function :
 * <p/>
 * 备注:tsm_cata_row
 */
public class CataContentHandler extends DefaultHandler {

    public static final String TSM_CATA_ROW = "tsm_cata_row"; // 标签
    public static final String CATA_ROW_CLASSID = "c_classid"; // 小类id
    public static final String CATA_ROW_DESC = "c_desc"; // 菜品名称
    public static final String CATA_ROW_EDESC = "c_edesc"; // 菜品英文名称
    public static final String CATA_ROW_ID = "c_id"; // 菜品编码
    public static final String CATA_ROW_NEW = "dt_new"; // 最新日期
    public static final String CATA_ROW_PY = "c_py"; // 菜品拼音
    public static final String CATA_ROW_UNIT = "c_unit"; // 菜品单位
    public static final String CATA_ROW_PRICE = "f_price"; // 菜品价格
    public static final String CATA_ROW_STD = "i_std"; // 菜品状态0-启用
    public static final String CATA_ROW_EXP = "c_exp"; // 菜品规格
    public static final String CATA_ROW_EEXP = "c_eexp"; // 菜品英文规格
    public static final String CATA_ROW_PIC = "c_pic"; // 菜品缩略图
    public static final String CATA_ROW_BIGPIC = "c_picbig"; // 菜品大图号
    public static final String CATA_ROW_AUDFIE = "c_audfile"; // 音频文件
    public static final String CATA_ROW_VIDFILE = "c_vidfile"; // 视频文件
    public static final String CATA_ROW_FPRICEM = "f_pricem"; // 折扣价 f_pricem
    public static final String CATA_ROW_PTYPE = "i_ptype"; // 小图标

    /**
     * Name of the most recent start tag; it stays set after that element has ended.
     */
    private String tagName = "";// 当前标签名称
    private List<CataBean> listCateBean;// 菜品集合
    private CataBean cateBean;// 某一个菜品
    /**
     * Text of the current element, recreated at every start tag.
     */
    private StringBuffer sb;

    /**
     * 获取菜品集合
     *
     * @return
     */
    public List<CataBean> getListCateBean() {
        // This reads the list's size, so it must only be called after startDocument has run;
        // before that the list is null.
        Log.d("TSM_MENU", "菜品表中菜的数量：" + listCateBean.size());
        return listCateBean;
    }

    @Override
    public void startDocument() throws SAXException {
        // Each parse starts a new list, so reusing the handler drops the previous result.
        listCateBean = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        sb = new StringBuffer();
        tagName = localName;
        // Case is ignored, so TSM_CATA_ROW also opens a row.
        if (TSM_CATA_ROW.equalsIgnoreCase(localName)) {
            cateBean = new CataBean();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (cateBean != null) {
            // Trim the collected value so the whitespace between a field's end tag and the next
            // start tag, still seen under the old tagName, adds nothing.
            String content = new String(ch, start, length);
            sb.append(content);
            // For f_price text split as "12." and "50", the setter is called with "12." and then
            // "12.50", and the last call stands.
            content = sb.toString().trim();

            // A name that matches no branch, such as an unlisted child tag, is buffered but stored
            // nowhere. Names are matched without case.
            if (tagName.equalsIgnoreCase(CATA_ROW_ID)) { // 菜品编码

                cateBean.setC_id(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_STD)) {  //菜品状态

                cateBean.setI_std(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_DESC)) { // 菜品名称

                cateBean.setC_desc(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_PY)) { // 菜品拼音

                cateBean.setC_py(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_UNIT)) { // 菜品单位

                cateBean.setC_unit(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_PRICE)) { // 菜品价格

                // The price is stored as text; no number check is made here, so "abc" passes
                // through unchanged.
                cateBean.setF_price(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_CLASSID)) { // 类型id

                cateBean.setC_classid(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_EDESC)) { // 菜品英文名称

                cateBean.setC_edesc(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_EXP)) { // 菜品规格

                cateBean.setC_exp(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_EEXP)) { // 菜品英文规格

                cateBean.setC_eexp(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_PIC)) { // 菜品缩略图

                cateBean.setC_pic(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_BIGPIC)) { // 菜品大图号

                cateBean.setC_picbig(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_AUDFIE)) { // 音频文件

                cateBean.setC_audfile(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_VIDFILE)) { // 视频文件

                cateBean.setC_vidfile(content);

            } else if (tagName.equalsIgnoreCase(CATA_ROW_NEW)) { // 最新日期

                cateBean.setDt_new(content);
            } else if (tagName.equalsIgnoreCase(CATA_ROW_PTYPE)) { // 小图标

                cateBean.setI_ptype(content);
            } else if (tagName.equalsIgnoreCase(CATA_ROW_FPRICEM)) {// 折扣价f_pricem

                cateBean.setF_pricem(content);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (TSM_CATA_ROW.equalsIgnoreCase(localName)) {
            // Rows are added in document order; clearing the bean stops text between rows from
            // reaching it.
            listCateBean.add(cateBean);
            cateBean = null;
        }
    }
}
