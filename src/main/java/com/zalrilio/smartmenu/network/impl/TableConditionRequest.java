/*
 * Parses an XML response of row elements named Tsm_bar_row, in any letter case, into
 * Tsm_viewtab_row objects carrying table, department, id, second id and status strings. The list
 * is posted to the handler under GET_TABLE_CONDITION_SUCCESSED. A row start tag opens a bean,
 * child tags fill it through nextText, and the row end tag appends it and clears the current row.
 * A null stream is reported as a network error and a parse or read exception as a parser error,
 * and neither path sends the list.
 */
package com.zalrilio.smartmenu.network.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.Request;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_viewtab_row;
import com.zalrilio.smartmenu.util.LogX;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TableConditionRequest extends Request {

    public TableConditionRequest(Handler handler, String url) {
        super(handler);
        this.url = url;
    }

    @Override
    public void onReceiveData(InputStream is) {
        if (is == null) {
            super.noticeNetworkError();
            return;
        }

        List<Tsm_viewtab_row> list = new ArrayList<Tsm_viewtab_row>();

        // This is the row being filled, and it is null outside a row.
        Tsm_viewtab_row vb = null;

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");

            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (event) {
                case XmlPullParser.START_TAG:
                    if (!"Tsm_bar".equals(name)) {
                        // The test uses equalsIgnoreCase, so "tsm_bar_row", "Tsm_bar_row" and
                        // "TSM_BAR_ROW" all open a row. The root check above is exact, so only the
                        // spelling "Tsm_bar" is excluded by it.
                        if ("Tsm_bar_row".equalsIgnoreCase(name)) {
                            vb = new Tsm_viewtab_row();

                        } else if ("c_table".equals(name)) {
                            vb.c_table = parser.nextText();
                        } else if ("c_dept".equals(name)) {
                            vb.c_dept = parser.nextText();
                        } else if ("c_id".equals(name)) {
                            vb.c_id = parser.nextText();
                        } else if ("c_id2".equals(name)) {
                            vb.c_id2 = parser.nextText();
                        } else if ("c_status".equals(name)) {
                            vb.c_status = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The same case-insensitive test as at the start tag is used here, so a row
                    // opened under any casing is closed and added.
                    if ("Tsm_bar_row".equalsIgnoreCase(name)) {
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

        // This is reached only after a full parse. The list keeps document order and may be empty.
        Message msg = mHandler.obtainMessage();
        msg.what = ConstantCode.GET_TABLE_CONDITION_SUCCESSED;
        msg.obj = list;
        mHandler.sendMessage(msg);
    }

}
