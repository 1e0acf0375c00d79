/*
 * Parses an XML response of tsm_rese_view_row elements into Tsm_rese_view_row objects and hands
 * the list to the handler under GET_SCHEDULE_SUCCESSED. Each row start tag opens a new bean. Child
 * tags such as c_table, c_status, dt_come and c_comment fill its string fields, and the matching
 * end tag appends it. A null stream is reported as a network error and a parse or read exception
 * as a parser error, and neither path sends the list.
 */
package com.zalrilio.smartmenu.network.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.Request;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_rese_view_row;
import com.zalrilio.smartmenu.util.LogX;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReseViewRequest extends Request{

    public ReseViewRequest(Handler handler, String url) {
        super(handler);
        this.url = url;
    }

    @Override
    public void onReceiveData(InputStream is) {
        if (is == null) {
            super.noticeNetworkError();
            return;
        }
        
        List<Tsm_rese_view_row> list = new ArrayList<Tsm_rese_view_row>();
        
        // This is the row under construction, and it is null before the first row and after each
        // one is added.
        Tsm_rese_view_row vb = null;
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Text events give a null name, and the switch ignores them because only tag
                // events have cases.
                String name = parser.getName();
                switch (event) {
                case XmlPullParser.START_TAG:
                    // The Tsm_rese_view root tag is excluded, and any unlisted child tag is
                    // skipped.
                    if (!"Tsm_rese_view".equals(name)) {
                        if ("tsm_rese_view_row".equals(name)) {
                            vb = new Tsm_rese_view_row();
                            
                        } else if ("c_shift".equals(name)) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the loop's next() continues with the next sibling.
                            vb.c_shift = parser.nextText();
                        } else if ("c_table".equals(name)) {
                            vb.c_table = parser.nextText();
                        } else if ("c_status".equals(name)) {
                            vb.c_status = parser.nextText();
                        } else if ("c_staff".equals(name)) {
                            vb.c_staff = parser.nextText();
                        } else if ("c_org".equals(name)) {
                            vb.c_org = parser.nextText();
                        } else if ("c_sales".equals(name)) {
                            vb.c_sales = parser.nextText();
                        } else if ("i_gnum".equals(name)) {
                            vb.i_gnum = parser.nextText();
                        } else if ("i_tbnum".equals(name)) {
                            vb.i_tbnum = parser.nextText();
                        } else if ("dt_come".equals(name)) {
                            vb.dt_come = parser.nextText();
                        } else if ("c_comment".equals(name)) {
                            vb.c_comment = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("tsm_rese_view_row".equals(name)) {
                        // Rows are appended at their end tags in document order. A body with no
                        // rows leaves the list empty.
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
        
        // This runs only when parsing reached END_DOCUMENT, so an empty list is still reported as
        // a success.
        Message msg = mHandler.obtainMessage();
        msg.what = ConstantCode.GET_SCHEDULE_SUCCESSED;
        msg.obj = list;
        mHandler.sendMessage(msg);
    }

}
