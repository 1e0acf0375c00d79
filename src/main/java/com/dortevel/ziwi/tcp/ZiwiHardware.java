/*
 * Static wrapper over one Signal433Connection whose buffer length is set to 112 when the class
 * loads. Setters call setting(type, value, mode) and return true only when it returns 1; where a
 * method takes isSave, true selects mode A with one type and false selects mode S with another.
 * commit confirms pending settings, and send and receiveData pass byte arrays through, logging
 * their lengths.
 */
package com.dortevel.ziwi.tcp;

import android.net.signal433.Signal433Connection;
import android.util.Log;

public final class ZiwiHardware {

    private ZiwiHardware() {
    }


    private static final String TAG = "ZiwiHardware";

    private static Signal433Connection cnn433 = new Signal433Connection();

    static {
        cnn433.setbuffer_len(112);
    }

    public static int signalIntensity() {
        return cnn433.get_strength_dev();
    }

    public static final int MODE_433_SET_S = 0;

    public static final int MODE_433_SET_A = 1;

    public static final int TYPE_433_SET6 = 6;

    public static final int TYPE_433_SET7 = 7;

    public static final int TYPE_433_SET10 = 10;

    public static final int TYPE_433_SET11 = 11;

    public static final int TYPE_433_SET12 = 12;

    public static final int TYPE_433_SET13 = 13;

    public static final int TYPE_433_SET14 = 14;

    public static final int TYPE_433_SET15 = 15;

    public static final int TYPE_433_SET16 = 16;

    public static int connect(byte[] file) {
        return cnn433.connect(file);
    }

    public static int disconnect(final byte[] file) {
        return cnn433.disconnect(file);
    }

    public static boolean setSrc(int address, boolean isSave) {
        int res = cnn433.setting(TYPE_433_SET15, address, MODE_433_SET_S);
        return res == 1;
    }

    /**
     * Saved writes use TYPE_433_SET7 in mode A; unsaved ones, which ZiwiCom uses, use
     * TYPE_433_SET16 in mode S.
     */
    public static boolean setDst(int dstAddress, boolean isSave) {
        int res = 0;
        if (isSave) {
            res = cnn433.setting(TYPE_433_SET7, dstAddress, MODE_433_SET_A);
        } else {
            res = cnn433.setting(TYPE_433_SET16, dstAddress, MODE_433_SET_S);
        }
        return res == 1;
    }

    public static boolean send(byte[] byte_to_send) {
        // The length is read before sending, so a null array throws here.
        Log.d(TAG, "send(): " + byte_to_send.length);
        return cnn433.sendData(byte_to_send) == 1;
    }

    public static byte[] receiveData() {
        byte[] data = cnn433.receiveData();
        // The connection may return null or an empty array; both are passed back, and only
        // non-empty data is logged.
        if (data != null && data.length > 0) {
            Log.d(TAG, "receive(): " + data.length);

        }
        return data;
    }

    /**
     * ZiwiCom passes true here and retries until this returns true, then calls commit.
     */
    public static boolean set433Chanel(int channel, boolean isSave) {
        int res = 0;
        if (isSave) {
            res = cnn433.setting(TYPE_433_SET6, channel, MODE_433_SET_A);
        } else {
            res = cnn433.setting(TYPE_433_SET13, channel, MODE_433_SET_S);
        }
        return res == 1;
    }

    public static boolean set433Bps(int bpsNum) {
        int res = cnn433.setting(TYPE_433_SET10, bpsNum, MODE_433_SET_S);
        return res == 1;
    }

    public static boolean set433AirBps(int mode) {
        int num = mode;
        int res = cnn433.setting(TYPE_433_SET12, num, MODE_433_SET_S);
        return res == 1;
    }

    public static boolean set433Power(int powerNum) {
        int res = cnn433.setting(TYPE_433_SET14, powerNum, MODE_433_SET_S);
        return res == 1;
    }

    public static boolean commit() {
        return cnn433.setting_confirm() == 1;
    }
}
