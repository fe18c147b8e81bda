/*
 * Video packet that keeps its own copy of the input array, together with a length, timestamp and
 * IDR flag supplied by the caller.
 */
package com.telvobex.recoder.usbcameralivestreamvideo.packet;

import java.util.List;

public class VideoDataPacket extends DataPacket {

    private static final String TAG = "VideoDataPacket ";

    private List<NaluPacket> naluPackets;

    private byte[] packetData;

    /**
     * Shadows DataPacket's private timestamp; getTimestamp returns this field.
     */
    private long timestamp;

    private boolean isIDR;

    private int len;

    public VideoDataPacket(byte[] packetData, int len, long timestamp, boolean isIdr) {
        // The copy spans the whole array; len is stored as given and does not bound it.
        byte[] copy = new byte[packetData.length];
        System.arraycopy(packetData, 0, copy, 0, packetData.length);
        this.packetData = copy;
        this.timestamp = timestamp;
        this.isIDR = isIdr;
        this.len = len;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isIDR() {
        return isIDR;
    }

    public byte[] getPacketData() {
        return packetData;
    }

    public List<NaluPacket> getNaluPackets() {
        return naluPackets;
    }

    public int getLength() {
        return len;
    }
}
