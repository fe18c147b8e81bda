/*
 * Holds an immutable audio channel mask, sample rate and Android AudioFormat encoding. From these
 * it derives an AudioFormat.Builder, the channel count, the bytes per sample and the raw PCM bit
 * rate.
 */
package com.fendavik.telvobex.codec;

import android.media.AudioFormat;

/**
 * 音频参数
 * */
public class AudioCodecParams {
    /**
     * 声道掩码
     * */
    private final int mAudioChannelMask;
    /**
     * 采样率
     * */
    private final int mAudioSmpRate;
    /**
     * 精度
     * */
    private final int mBitFormatFlags;

    public AudioCodecParams(int channelMask, int smpRate, int bitFormatFlags){
        mAudioChannelMask = channelMask;
        mAudioSmpRate = smpRate;
        mBitFormatFlags = bitFormatFlags;
    }

    /**
     * Stereo input at 48000 Hz with 16-bit PCM.
     */
    public static AudioCodecParams sample(){
        return new AudioCodecParams(AudioFormat.CHANNEL_IN_STEREO, 48000, AudioFormat.ENCODING_PCM_16BIT);
    }

    public AudioFormat.Builder convertToAudioFormat_Builder(){
        return new AudioFormat.Builder()
                .setEncoding(getBitFormatFlags())
                .setSampleRate(getAudioSmpRate())
                .setChannelMask(getAudioChannelMask());
    }

    /**
     * Counts the set bits in the mask by clearing the lowest one on each pass: mask 0b1100 becomes
     * 0b1000, then 0, giving 2 channels.
     */
    public int getAudioChannelCount() {
        int bitCount = 0;
        int mask = mAudioChannelMask;

        while (mask != 0) {
            mask &= (mask - 1);
            bitCount++;
        }

        return bitCount;
    }

    public int getBytesPerSample() {
        int ret;

        // Any encoding not listed here throws, and so does getAudioBitRate(), which calls this
        // method.
        switch (getBitFormatFlags()) {
            case AudioFormat.ENCODING_PCM_8BIT:
                ret = 1;
                break;
            case AudioFormat.ENCODING_DEFAULT:
            case AudioFormat.ENCODING_PCM_16BIT:
            case AudioFormat.ENCODING_IEC61937:
                ret = 2;
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
                ret = 4;
                break;
            default:
                throw new IllegalArgumentException("Bad audio format: " + getBitFormatFlags());
        }

        return ret;
    }

    /**
     * Uncompressed bit rate in bits per second, e.g. for sample(): 48000 Hz x 2 channels x 2 bytes
     * x 8 = 1,536,000.
     */
    public int getAudioBitRate(){
        return getAudioSmpRate() * getAudioChannelCount() * getBytesPerSample() * 8;
    }

    public int getAudioChannelMask() {
        return mAudioChannelMask;
    }

    public int getAudioSmpRate() {
        return mAudioSmpRate;
    }

    public int getBitFormatFlags() {
        return mBitFormatFlags;
    }

}
