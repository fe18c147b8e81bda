/*
 * Holds one encoded audio frame: its payload bytes, the valid length, a timestamp and a sequence
 * number.
 */
package com.telvobex.bean;

public class EncodedAudioFrame {

    /**
     * The reference is final, but the array is stored as passed, so its contents can still change.
     */
    public final byte[] payload;
    public final int payloadLen;
    public final long timeStamp;
    public final long frameSeq;

    public EncodedAudioFrame(byte[] payload, int payloadLen, long timeStamp, long frameSeq) {
        this.payload = payload;
        this.payloadLen = payloadLen;
        this.timeStamp = timeStamp;
        this.frameSeq = frameSeq;
    }

    @Override
    public String toString() {
        // Leaves out the payload bytes and prints only the metadata.
        return "EncodedAudioFrame {" +
                "payloadLen=" + payloadLen +
                ", timeStamp=" + timeStamp +
                ", frameSeq=" + frameSeq +
                '}';
    }
}
