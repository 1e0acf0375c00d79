/*
 * Base for POS requests: holds the Handler that receives results and the endpoint address, and
 * hands requests to PosAPIThreadPool.
 */
package com.zalrilio.smartmenu.posapi;

import android.os.Handler;

import com.zalrilio.smartmenu.constant.ConstantCode;

import java.io.InputStream;

public abstract class POSRequest implements IPosRequestCallback<InputStream> {
    protected Handler mHandler;
    protected String url;

    public POSRequest(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * The argument is posted as the form body to the address in this.url, which subclasses set in
     * their constructors.
     */
    public void sendPosapiRequest(String url) {
        try {
            PosAPIThreadPool.processRequest(this.url, url, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void noticeNetworkError() {
        mHandler.sendEmptyMessage(ConstantCode.NETWORK_ERROR_ID);
    }

    public void noticeParserError() {
        mHandler.sendEmptyMessage(ConstantCode.POSAPI_PARSER_ERR);
    }

}
