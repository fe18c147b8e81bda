/*
 * Holds video and audio encoding settings in one process-wide instance, which starts from the
 * constants below and is changed through paired setters and getters. RtmpClient reads width,
 * height, frame rate, bit rate, sample rate, channels and sample length at the moment it creates
 * its muxer streams. Changes made after those streams exist have no effect on them.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush;

public class InputConfig {
    public static final int VIDEO_WIDTH = 1920;
    public static final int VIDEO_HEIGHT = 1080;
    public static final int VIDEO_FRAME_RATE = 60;
    public static final int VIDEO_BIT_RATE = 2000000;
    public static final int VIDEO_COLOR_FORMAT = 0;

    public static final int AUDIO_SAMPLE_RATE = 48000;
    public static final int AUDIO_SAMPLE_LENGTH = 16;
    public static final int AUDIO_CHANNELS = 2;


    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile InputConfig instance;


    private int width = VIDEO_WIDTH;
    private int height = VIDEO_HEIGHT;
    private int frameRate = VIDEO_FRAME_RATE;
    private int bitRate = VIDEO_BIT_RATE;
    private int colorFormat = VIDEO_COLOR_FORMAT;

    private int sampleRate = AUDIO_SAMPLE_RATE;
    private int bitWidth = AUDIO_SAMPLE_LENGTH;
    private int channels = AUDIO_CHANNELS;

    /**
     * The first check skips the lock once the instance exists. The second check, made under the
     * class lock, stops two threads racing on the first call from creating two instances.
     */
    public static InputConfig getInstance() {
        if (instance == null) {
            synchronized (InputConfig.class) {
                if (instance == null) {
                    instance = new InputConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private InputConfig() {

    }

    public void setVideoWidth(int width) {
        this.width = width;
    }

    public int getVideoWidth() {
        return width;
    }

    public void setVideoHeight(int height) {
        this.height = height;
    }

    public int getVideoHeight() {
        return height;
    }

    public void setVideoFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getVideoFrameRate() {
        return frameRate;
    }

    public void setVideoBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getVideoBitRate() {
        return bitRate;
    }

    public void setVideoColorFormat(int colorFormat) {
        this.colorFormat = colorFormat;
    }

    public int getVideoColorFormat() {
        return colorFormat;
    }


    public void setAudioSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getAudioSampleRate() {
        return sampleRate;
    }

    /**
     * Stored as bitWidth, with a default of 16; createAudioStream passes it as the last muxer
     * argument.
     */
    public void setAudioSampleLength(int bitWidth) {
        this.bitWidth = bitWidth;
    }

    public int getAudioSampleLength() {
        return bitWidth;
    }

    public void setAudioChannels(int channels) {
        this.channels = channels;
    }

    public int getAudioChannels() {
        return channels;
    }
}
