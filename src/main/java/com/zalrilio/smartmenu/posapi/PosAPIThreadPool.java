/*
 * Runs POS API posts on a fixed pool of seven threads and hands each response, as a byte stream,
 * to the request's callback on that worker thread.
 */
package com.zalrilio.smartmenu.posapi;

import com.zalrilio.smartmenu.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PosAPIThreadPool {
    private final static int MAX_WORK_THREADS = 7;

    private static ExecutorService exec = Executors.newFixedThreadPool(MAX_WORK_THREADS);

    public static void processRequest(final String url, final String parm, final IPosRequestCallback<InputStream> callback) {
        // When all seven threads are busy, further tasks queue. A RuntimeException inside run
        // stays in the Future that submit returns, which is discarded, so no callback fires then.
        exec.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // "" + parm turns a null parm into the body "null".
                    String response = PosAPIClientUtils.post(url, "" + parm);

                    callback.onReceiveData(getStringStream(response));
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onReceiveData(null);
                }
            }
        });
    }

    public static String nullToString(Object value) {
        if (value == null)
            return "";
        return value.toString();
    }

    public static InputStream getStringStream(String sInputString) {
        if (Util.isEmpty(sInputString)) {
            return null;
        }
        ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(sInputString.getBytes());
        return tInputStringStream;
    }

}
