/*
 * Audio packet holding an ADTS header, audio bytes, their lengths and a timestamp. It is built in
 * one of three ways: from a header alone, by splitting one raw ADTS frame, or from a header and
 * data given separately. The raw-frame constructor reads the frame length from the 13-bit field
 * spread over header bytes 3 to 5. Setters let every field be replaced after construction.
 */
package com.telvobex.recoder.usbcameralivestreamvideo.parser;

import com.telvobex.recoder.usbcameralivestreamvideo.packet.DataPacket;

public class AudioDataPacket extends DataPacket {

    private static final String TAG = "AudioDataPacket";

    private byte[] adtsHead;

    private int adtsHeadLen;

    private byte[] accData;

    private int accDataLen;

    private long timestamp;

    /**
     * Only the header and timestamp are set; both lengths stay 0.
     */
    public AudioDataPacket(byte[] adtsHead, long timestamp) {
        this.adtsHead = adtsHead;
        this.accData = accData;
        this.timestamp = timestamp;
    }

    public AudioDataPacket(byte[] data, int dataLen, long timestamp) {
        // On null the constructor returns with every field at its default, timestamp included.
        if (data == null) {
            return;
        }
        // A set low bit in byte 1 selects a 7-byte header; otherwise the header is 9 bytes.
        int headLength = (data[1] & 0x1) == 1 ? 7 : 9;
        byte[] adtsHead = new byte[headLength];
        System.arraycopy(data, 0, adtsHead, 0, headLength);
        this.adtsHead = adtsHead;
        this.adtsHeadLen = headLength;

        // Example: bytes 3 to 5 of 0x01, 0x20 and 0x60 give 2048 + 256 + 3 = 2307.
        int accLength = (adtsHead[3] & 0x03) << 11 | (adtsHead[4] & 0xFF) << 3 | ((adtsHead[5] & 0xE0) >> 5);
        byte[] accData = new byte[accLength];
        // The ADTS length counts the header, so copying from index 0 keeps the whole frame; data
        // needs at least that many bytes.
        System.arraycopy(data, 0, accData, 0, accLength);
        this.accData = accData;
        this.accDataLen = accLength;
        this.timestamp = timestamp;
    }

    public AudioDataPacket(byte[] adtsHead,int adtsHeadLen, byte[] accData, int accDataLen, long timestamp) {
        this.adtsHead = adtsHead;
        this.adtsHeadLen = adtsHeadLen;
        // Either branch stores the caller's array itself, not a copy.
        if (!isContainHead(accData)) {
            this.accData = accData;
            this.accDataLen = accDataLen;
        } else {
            byte[] accNewData = new byte[accDataLen];
            System.arraycopy(accData, 0, accNewData, 0, accDataLen);
            this.accData = accData;
            this.accDataLen = accDataLen;
        }
        this.timestamp = timestamp;
    }

    public boolean isContainHead(byte[] accData) {
        // Tests for the ADTS sync word 0xFFF: the first byte must be 0xFF and the high nibble of
        // the second 0xF, so at least two bytes are needed.
        if ((accData[0] & 0xFF) == 255 && (accData[1] & 0xF0) == 240) {
            return true;
        } else {
            return false;
        }
    }

    public byte[] getAdtsHead() {
        return adtsHead;
    }

    public void setAdtsHead(byte[] adtsHead) {
        this.adtsHead = adtsHead;
    }

    public int getAdtsHeadLen() {
        return adtsHeadLen;
    }

    public void setAdtsHeadLen(int adtsHeadLen) {
        this.adtsHeadLen = adtsHeadLen;
    }

    public byte[] getAccData() {
        return accData;
    }

    public void setAccData(byte[] accData) {
        this.accData = accData;
    }

    public int getAccDataLen() {
        return accDataLen;
    }

    public void setAccDataLen(int accDataLen) {
        this.accDataLen = accDataLen;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
