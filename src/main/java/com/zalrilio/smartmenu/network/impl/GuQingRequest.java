/*
 * Parses an XML response of tsm_cataend_row elements into Tsm_cataend_row objects that hold id,
 * description, unit and quantity strings, and posts the list to the handler. A row start tag opens
 * a bean, child tags fill it through nextText, and the row end tag appends it and clears the
 * current row. Unlike the sibling requests, it catches any Exception rather than only I/O errors,
 * so runtime failures while parsing are also reported through noticeParserError.
 */
package com.zalrilio.smartmenu.network.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.Request;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.util.LogX;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GuQingRequest extends Request{

    public GuQingRequest(Handler handler, String url) {
        super(handler);
        this.url = url;
    }

    @Override
    public void onReceiveData(InputStream is) {
        if (is == null) {
            super.noticeNetworkError();
            return;
        }
        List<Tsm_cataend_row> list = new ArrayList<Tsm_cataend_row>();
        XmlPullParser parser = Xml.newPullParser();
        // This is the row being filled, and it is reset to null after each row is added.
        Tsm_cataend_row  tr = null;
        try {
            parser.setInput(is,"UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
                String name = parser.getName();
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                    // The Tsm_cataend root tag is excluded here. Any other unlisted tag matches no
                    // branch and is skipped without effect.
                    if (!"Tsm_cataend".equals(name)) {
                        if ("tsm_cataend_row".equals(name)) {
                            tr = new Tsm_cataend_row();
                        } else if ("c_id".equals(name)) {
                            // nextText consumes the text and stops on c_id's end tag, and the
                            // next() at the bottom of the loop moves past it.
                            tr.c_id = parser.nextText();
                        } else if ("c_desc".equals(name)) {
                            tr.c_desc = parser.nextText();
                        } else if ("c_unit".equals(name)) {
                            tr.c_unit = parser.nextText();
                        } else if ("f_quant".equals(name)) {
                            tr.f_quant = parser.nextText();
                        }

                    }
                    break;

                    case XmlPullParser.END_TAG:
                        if ("tsm_cataend_row".equals(name)) {
                            // Rows are added in document order at their end tags. With no
                            // tsm_cataend_row elements the list stays empty and is still sent as a
                            // success.
                            list.add(tr);
                            tr = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            super.noticeParserError();
            e.printStackTrace();
            LogX.d("TSM_MENU", "XmlPullParserException");
            return;
        } catch (Exception e) {
            super.noticeParserError();
            e.printStackTrace();
            LogX.d("TSM_MENU", "Exception");
            return;
        }
        
        // This is reached only after a full parse, and it carries the list under
        // GET_GUQING_SUCCESSED.
        Message msg = mHandler.obtainMessage();
        msg.what = ConstantCode.GET_GUQING_SUCCESSED;
        msg.obj = list;
        mHandler.sendMessage(msg);
    }

}
