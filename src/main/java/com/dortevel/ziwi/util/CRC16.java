/*
 * Bitwise CRC-16 with polynomial 0x1021 over value, which starts at zero: each byte's bits enter
 * most significant first, and value is masked to 16 bits after each byte.
 */
package com.dortevel.ziwi.util;

public class CRC16 {
    public int value = 0;

    public void update(byte b) {
        int temp;
        int ret;

        temp = b;
        for (int i = 7; i >= 0; --i) {
            temp <<= 1;
            ret = (temp >>> 8) & 1;
            if ((value & 0x8000) != 0) {
                value = (value << 1) + ret ^ 0x1021;
            } else {
                value = (value << 1) + ret;
            }
        }
        value &= 0xffff;
    }

    public void reset() {
        this.value = 0;
    }
}
