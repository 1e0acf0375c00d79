/*
 * Static helpers for big-endian int and short conversion, package counting, Packet sorting, GBK
 * decoding and time formatting.
 */
package com.dortevel.ziwi.util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DataUtils {

    /**
     * Big-endian, so 0x01020304 becomes {1, 2, 3, 4}; byteToInt reverses it.
     */
    public static byte[] intToByte(int value) {
        byte[] b = new byte[4];
        for (int i = 3; i > -1; i--) {
            b[i] = Integer.valueOf(value & 0xff).byteValue();
            value = value >> 8;
        }
        return b;
    }

    public static int byteToInt(byte[] b) {
        return b[3] & 0xff | (b[2] & 0xff) << 8 | (b[1] & 0xff) << 16 | (b[0] & 0xff) << 24;
    }

    /**
     * Keeps only the low 16 bits, big-endian; byteToShort reads them back as a value from 0 to
     * 65535.
     */
    public static byte[] shortToByte(int value) {
        byte[] b = new byte[2];
        for (int i = 1; i > -1; i--) {
            b[i] = Integer.valueOf(value & 0xff).byteValue();
            value = value >> 8;
        }
        return b;
    }

    public static int byteToShort(byte[] b) {
        return b[1] & 0xff | (b[0] & 0xff) << 8;
    }

    /**
     * Counts the first package as 96 bytes and each later one as 101. For 300 bytes, 204 remain,
     * and 204 / 101 = 2 with remainder 2, which gives 4. Any length up to 96 gives 1.
     */
    public static short calcPackages(int allLen) {
        int dataLen = 96;
        int delLen = 101;
        int _temp = allLen - dataLen;
        int temp = _temp / delLen;
        if (_temp % delLen > 0) {
            temp += 2;
        } else {
            temp += 1;
        }
        return (short) temp;
    }

    public static int calcCapacity(final int orginalSize) {
        int result;
        double size = orginalSize;
        result = (int) (size * 1.0);
        return result;
    }

    public static int calcInternel(final int orginalSize) {
        int ret;
        double dataSize = orginalSize;
        // Returns the size plus one, while calcCapacity returns it unchanged.
        ret = (int) (dataSize * 1.0 + 1);
        return ret;
    }

    public static void orderAsc(List<Packet> packetList) {
        Collections.sort(packetList, comparotor);
    }

    public static String byteToStr(byte[] bytes) {
        String data = "";
        if (bytes == null) {
            return data;
        }
        try {
            // Decodes as GBK; returns "" for null input or an unsupported charset.
            data = new String(bytes, 0, bytes.length, "GBK");
        } catch (UnsupportedEncodingException e) {
        }
        return data;
    }

    private static Comparator<Packet> comparotor = new Comparator<Packet>() {
        @Override
        public int compare(Packet arg0, Packet arg1) {
            // Sorts ascending by orderId; the shorts widen to int, so the subtraction cannot
            // overflow.
            return arg0.orderId - arg1.orderId;
        }
    };

    private static SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");

    public static String formatTime() {
        String timeStr = format.format(new Date());
        return timeStr;
    }
}
