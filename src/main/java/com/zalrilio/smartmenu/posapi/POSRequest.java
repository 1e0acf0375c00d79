package com.zalrilio.smartmenu.posapi;

import android.os.Handler;

import java.io.InputStream;

/**
 * Subclasses parse the reply in onReceiveData and report the outcome to mHandler as message codes.
 */
public abstract class POSRequest implements IPosRequestCallback<InputStream> {
    protected Handler mHandler;
    protected String url;

    public POSRequest(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * The parameter is sent as the POST body, and the endpoint is the url field set by the
     * subclass.
     */
    public void sendPosapiRequest(String url) {
        try {
            PosAPIThreadPool.processRequest(this.url, url, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void noticeNetworkError() {
        mHandler.sendEmptyMessage(404);
    }

    public void noticeParserError() {
        mHandler.sendEmptyMessage(4003);
    }

}
