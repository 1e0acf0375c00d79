/*
 * Chunk whose orderId sets its place when DataUtils.orderAsc sorts packets.
 */
package com.dortevel.ziwi.util;

import java.io.Serializable;

public class Packet implements Serializable {
    public short orderId;
    public byte[] data;
}
