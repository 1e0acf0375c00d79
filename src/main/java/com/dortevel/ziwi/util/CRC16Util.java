/*
 * Computes a checksum over a byte array, or only its first len bytes, by feeding each byte in
 * order to a CRC16 accumulator and formatting the accumulated value as uppercase hex.
 */
package com.dortevel.ziwi.util;

/**
 * CRC16 校验码文本：CRC16 计算值的 4 位大写十六进制
 */
public class CRC16Util {

    public static String getCRC16(byte[] data) {
        return getCRC16(data, data.length);
    }

    /**
     * 只计算前 len 个字节
     */
    public static String getCRC16(byte[] data, int len) {
        CRC16 crc16 = new CRC16();
        // len must not exceed data.length, or indexing past the end throws
        // ArrayIndexOutOfBoundsException; a len of 0 formats the accumulator's starting value.
        for (int i = 0; i < len; i++) {
            crc16.update(data[i]);
        }
        return String.format("%04X", crc16.value);
    }
}
