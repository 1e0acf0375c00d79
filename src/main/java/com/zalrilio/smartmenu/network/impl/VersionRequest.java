/*
 * Parses an update-description XML document into a single VersionInfo and posts it to the handler
 * under VERSION_INFO. The update start tag creates the object. Its child tags set the version,
 * version code, update time and APK name, while downloadurl and displaymessage append to any
 * earlier value. The endpoint is fixed in the constructor, so callers supply only the handler.
 * Parse or read failures are reported as a parser error, and then nothing is posted.
 */
package com.zalrilio.smartmenu.network.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.Request;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.version.VersionInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionRequest extends Request {

    public VersionRequest(Handler handler) {
        super(handler);
        this.url = "http://menu-server.example:8778/app/newapk/newapkversion.xml";
    }

    @Override
    public void onReceiveData(InputStream is) {
        if (is == null) {
            super.noticeNetworkError();
            return;
        }

        // This stays null until an update start tag is seen. If none appears, null is what gets
        // posted.
        VersionInfo info = null;
        // 获得pull解析器对象
        XmlPullParser parser = Xml.newPullParser();
        try {
            // 指定解析的文件和编码格式
            parser.setInput(is, "UTF-8");

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("update".equals(name)) {
                        // A second update tag would replace this object and discard the fields
                        // read so far.
                        info = new VersionInfo();
                    } else if ("version".equals(name)) {
                        // At a start tag, name and parser.getName() give the same value, so the
                        // branches below compare the same tag name.
                        info.setVersion(parser.nextText());

                    } else if ("versioncode".equals(parser.getName())) {
                        info.setVersioncode(parser.nextText());
                    } else if ("updatetime".equals(parser.getName())) {
                        info.setUpdatetime(parser.nextText());
                    } else if ("apkname".equals(parser.getName())) {
                        info.setApkname(parser.nextText());
                    } else if ("downloadurl".equals(parser.getName())) {
                        // Repeated downloadurl tags concatenate, so "a" followed by "b" gives
                        // "ab". The null check makes the first piece start from "" rather than the
                        // text "null".
                        String downloadurl = info.getDownloadurl();
                        downloadurl = downloadurl == null ? "" : downloadurl;
                        info.setDownloadurl(downloadurl + parser.nextText());
                    } else if ("displaymessage".equals(parser.getName())) {
                        String displaymessage = info.getDisplaymessage();
                        displaymessage = displaymessage == null ? "" : displaymessage;
                        // displaymessage accumulates the same way, joining pieces with no
                        // separator.
                        info.setDisplaymessage(displaymessage + parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("update".equals(name)) {
                        // This only logs the finished object, and nothing is sent until the whole
                        // document has been read.
                        Log.i("TSM_MENU", "检查版本信息" + info);
                    }
                }
                eventType = parser.next();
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

        // obj is the parsed VersionInfo, or null when the response held no update element.
        Message msg = mHandler.obtainMessage();
        msg.what = ConstantCode.VERSION_INFO;
        msg.obj = info;
        mHandler.sendMessage(msg);
    }

}
