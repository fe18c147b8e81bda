package com.telvobex.uvctransmission.baseproject.media.video;

/**
 * One H.264 NAL unit cut out of a stream: its type as NaluPacketParser numbers them, its bytes
 * with the start code, and whether the start code has four bytes (else three).
 */
public class NaluPacket {
    private int type;
    private byte[] data;
    private boolean fourCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isFourCode() {
        return fourCode;
    }

    public void setFourCode(boolean fourCode) {
        this.fourCode = fourCode;
    }
}
