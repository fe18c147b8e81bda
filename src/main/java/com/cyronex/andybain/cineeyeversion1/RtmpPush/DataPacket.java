/*
 * Holds one byte buffer and its timestamp, exposed only through read-only getters.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush;

public class DataPacket {
    private byte[] data;
    private long timestamp;

    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
