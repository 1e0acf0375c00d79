/*
 * Parses an XML response of tsm_pad_row elements into TsmPadBean objects and posts the list to the
 * handler. A row start tag opens a bean, each known child tag stores its text in the matching
 * string field, and the row end tag appends the bean and clears it. A null stream is reported as a
 * network error. An XmlPullParserException or IOException is reported as a parser error and
 * returns before anything is sent, so a partial list never reaches the handler.
 */
package com.zalrilio.smartmenu.network.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.Request;
import com.zalrilio.smartmenu.sqlite.bean.TsmPadBean;
import com.zalrilio.smartmenu.util.LogX;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PadRequest extends Request {

    public PadRequest(Handler handler, String url) {
        super(handler);
        this.url = url;
    }

    @Override
    public void onReceiveData(InputStream is) {
        if (is == null) {
            super.noticeNetworkError();
            return;
        }
        
        List<TsmPadBean> list = new ArrayList<TsmPadBean>();
        
        // This is the bean for the row being parsed, and it is null outside a row.
        TsmPadBean  vb = null;
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // The name is captured once per event. Text events give null and fall through the
                // switch, since neither case handles them.
                String name = parser.getName();
                
                switch (event) {
                case XmlPullParser.START_TAG:
                    if (!"Tsm_pad".equals(name)) {
                        if ("tsm_pad_row".equals(name)) {
                            vb = new TsmPadBean();
                            
                        } else if ("c_uid".equals(name)) {
                            // nextText reads the text and stops on c_uid's end tag, which the
                            // following next() steps past. Every value stays a string, including
                            // dt_last and numeric-looking ones such as i_comport or i_cpid.
                            vb.c_uid = parser.nextText();
                        } else if ("c_os".equals(name)) {
                            vb.c_os = parser.nextText();
                        } else if ("c_ver".equals(name)) {
                            vb.c_ver = parser.nextText();
                        } else if ("i_mid".equals(name)) {
                            vb.i_mid = parser.nextText();
                        } else if ("c_posid".equals(name)) {
                            vb.c_posid = parser.nextText();
                        } else if ("i_comport".equals(name)) {
                            vb.i_comport = parser.nextText();
                        } else if ("c_regid".equals(name)) {
                            vb.c_regid = parser.nextText();
                        } else if ("c_lastuser".equals(name)) {
                            vb.c_lastuser = parser.nextText();
                        } else if ("dt_last".equals(name)) {
                            vb.dt_last = parser.nextText();
                        } else if ("i_sign".equals(name)) {
                            vb.i_sign = parser.nextText();
                        } else if ("i_cpid".equals(name)) {
                            vb.i_cpid = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("tsm_pad_row".equals(name)) {
                        // For example, a body with two tsm_pad_row elements gives a two-element
                        // list in document order.
                        list.add(vb);
                        vb = null;
                    }
                    break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            super.noticeParserError();
            e.printStackTrace();
            LogX.d("TSM_MENU", "XmlPullParserException");
            return;
        } catch (IOException e) {
            super.noticeParserError();
            e.printStackTrace();
            LogX.d("TSM_MENU", "IOException");
            return;
        }
        
        // The list is posted under GET_PAD_SUCCESSED, and an empty list also counts as a success.
        Message msg = mHandler.obtainMessage();
        msg.what = ConstantCode.GET_PAD_SUCCESSED;
        msg.obj = list;
        mHandler.sendMessage(msg);
    }

}
