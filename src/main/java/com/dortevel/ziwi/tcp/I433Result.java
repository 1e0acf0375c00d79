/*
 * Callback contract for connection, send, receive, error and timeout outcomes; the int constants
 * are the codes passed to timeout and error.
 */
package com.dortevel.ziwi.tcp;

public interface I433Result {

    static final int DISCONN_TIMEOUT = 1;

    static final int SEND_DATA_TIMEOUT = 2;

    static int CONN_TIMEOUT = 0;

    static int ERR_1 = 1;

    static int ERR_2 = 2;

    static int ERR_3 = 9;

    void connSuccess();

    void sendSuccess();

    void sendSuccess(String data);

    void error(int type, String msg);

    void timeout(int timeoutType);

    void disConnSuccess();

    void sendSuc2recErr();

    void receiveError();
}
