/*
 * Parses an XML response of tsm_bill_view_row elements into a list of ViewBill objects and
 * delivers the list to the handler given at construction. onReceiveData walks the stream with a
 * pull parser. Each row start tag opens a new ViewBill, the known child tags fill its string
 * fields, and the row's end tag appends it to the list. A null stream is reported as a network
 * error and a parse or read failure as a parser error, and neither path sends the list, so the
 * handler never gets a partly parsed one.
 */
package com.zalrilio.smartmenu.network.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.Request;
import com.zalrilio.smartmenu.sqlite.bean.ViewBill;
import com.zalrilio.smartmenu.util.LogX;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CheckBillRequest extends Request {
    
    /**
     * The url is kept on the Request base, and the handler is where the result message is posted.
     */
    public CheckBillRequest(Handler handler, String url){
        super(handler);
        this.url = url;
    }
    
    @Override
    public void onReceiveData(InputStream is) {
        if (is == null) {
            super.noticeNetworkError();
            return;
        }
        
        List<ViewBill> list = new ArrayList<ViewBill>();
        
        // This is the row being filled, and it is null between rows, so child tags are read only
        // inside a row.
        ViewBill vb = null;
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // The name is read once per event because both tag cases use it. For text events
                // it is null, and the literal-first equals calls accept that.
                String name = parser.getName();
                switch (event) {
                case XmlPullParser.START_TAG:
                    if (!"Tsm_bill_view".equals(name)) {
                        if ("tsm_bill_view_row".equals(name)) {
                            vb = new ViewBill();
                            
                        } else if ("c_id".equals(name)) {
                            // nextText returns the element's text and leaves the parser on that
                            // element's end tag, so the loop's next() steps past it. Values stay
                            // raw strings, so an f_price of "12.50" is not converted to a number.
                            vb.c_id = parser.nextText();
                        } else if ("c_desc".equals(name)) {
                            vb.c_desc = parser.nextText();
                        } else if ("c_unit".equals(name)) {
                            vb.c_unit = parser.nextText();
                        } else if ("f_quant".equals(name)) {
                            vb.f_quant = parser.nextText();
                        } else if ("f_price".equals(name)) {
                            vb.f_price = parser.nextText();
                        } else if ("f_amount".equals(name)) {
                            vb.f_amount = parser.nextText();
                        } else if ("c_serv".equals(name)) {
                            vb.c_serv = parser.nextText();
                        } else if ("c_comment".equals(name)) {
                            vb.c_comment = parser.nextText();
                        } else if ("i_std".equals(name)) {
                            vb.i_std = parser.nextText();
                        } else if ("c_class".equals(name)) {
                            vb.c_class = parser.nextText();
                        } else if ("c_tele".equals(name)) {
                            vb.c_tele = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("tsm_bill_view_row".equals(name)) {
                        // A row joins the list only here, at its own end tag, and rows keep
                        // document order. A body with no rows yields an empty list, which is still
                        // sent as a success.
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
        
        // This is reached only when the loop ran to END_DOCUMENT without an exception, and obj
        // then carries the List<ViewBill> under GET_VIEW_BILL_SUCCESSED.
        Message msg = mHandler.obtainMessage();
        msg.what = ConstantCode.GET_VIEW_BILL_SUCCESSED;
        msg.obj = list;
        mHandler.sendMessage(msg);
    }
    
}
