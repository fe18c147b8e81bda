/*
 * Mutable holder for an audio codec description: a type code, channel count, sample rate and bit
 * depth, all set together by the constructor and readable through public fields or accessors.
 */
package com.telvobex.bean;

public class AudioCodecParams {
    /**
     * This is the only named type code; codecType itself accepts any int.
     */
    public static final int CODE_TYPE_PT_AAC   = 37;
    public int codecType;
    /**
     * Signed byte, so values above 127 wrap negative: (byte) 200 is stored as -56. The same holds
     * for bitDepth.
     */
    public byte channelCount;
    public int smpRate;
    public byte bitDepth;

    public int getCodecType() {
        return codecType;
    }

    public void setCodecType(int codecType) {
        this.codecType = codecType;
    }

    public byte getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(byte channelCount) {
        this.channelCount = channelCount;
    }

    public int getSmpRate() {
        return smpRate;
    }

    public void setSmpRate(int smpRate) {
        this.smpRate = smpRate;
    }

    public byte getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(byte bitDepth) {
        this.bitDepth = bitDepth;
    }

    public AudioCodecParams(int codecType, byte channelCount, int smpRate, byte bitDepth) {
        this.codecType = codecType;
        this.channelCount = channelCount;
        this.smpRate = smpRate;
        this.bitDepth = bitDepth;
    }

    @Override
    public String toString() {
        return "AudioCodecParams{" +
                "codecType=" + codecType +
                ", channelCount=" + channelCount +
                ", smpRate=" + smpRate +
                ", bitDepth=" + bitDepth +
                '}';
    }
}
