/*
 * Reads a plain-text response whole into a string and tells the handler whether it counts as a
 * success. A body containing "RT=1" is posted as-is under GET_URL_SUC. Any other body is posted
 * under GET_URL_ERROR with an error text taken from it, or with a fixed fallback message when none
 * is found.
 */
package com.zalrilio.smartmenu.network.impl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalrilio.smartmenu.network.DataUtils;
import com.zalrilio.smartmenu.network.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GetUrlParamsRequest extends Request {
    public static final int GET_URL_SUC = 100;
    public static final int GET_URL_ERROR = -100;

    public GetUrlParamsRequest(Handler handler, String url) {
        super(handler);
        this.url = url;
    }

    @Override
    public void onReceiveData(InputStream is) {
        if (is == null) {
            super.noticeNetworkError();
            return;
        }

        String result = convertStreamToString(is);
        // This is a substring test, so "RT=1" anywhere in the body passes. convertStreamToString
        // never returns null, so only an empty body, such as one with no lines, fails the first
        // check.
        if (!TextUtils.isEmpty(result) && result.contains("RT=1")) {
            Message msg = mHandler.obtainMessage();
            msg.what = GET_URL_SUC;
            msg.obj = result;
            mHandler.sendMessage(msg);
        } else {
            String str = DataUtils.getErrMessage(result);
            // The fallback keeps msg.obj a non-empty message when DataUtils yields no text.
            str = TextUtils.isEmpty(str) ? "该二维码异常，请联系厂家更换！" : str;
            Message msg = mHandler.obtainMessage();
            msg.what = GET_URL_ERROR;
            msg.obj = str;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * (将InputStream对象转换为String)
     */
    public static String convertStreamToString(InputStream is) {
        // The reader decodes with the platform default charset, and a "\n" is appended to each
        // line, so "a\r\nb" becomes "a\nb\n". A read error ends the loop and returns the text read
        // so far, and the finally block closes the stream on both paths.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
