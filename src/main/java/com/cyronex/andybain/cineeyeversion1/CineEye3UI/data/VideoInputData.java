/*
 * Turns the shared InputConfig instance into display strings for the video and audio input, and
 * exposes fixed codec names. The constructor takes the instance once; after release drops that
 * reference, both instance getters return empty strings.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.data;

import com.cyronex.andybain.cineeyeversion1.RtmpPush.InputConfig;

/**
 * 功能描述：视频输入信息
 */
public class VideoInputData {
    /**
     * These labels come from constants, so the static getters return them whatever the state of
     * inputConfig.
     */
    private static final String AUDIO_CODE_NAME ="AAC";
    private static final String VIDEO_CODE_NAME ="H264";

    public VideoInputData() {
        inputConfig = InputConfig.getInstance();
    }

    private InputConfig inputConfig;

    public String getVideoInput() {
        if(inputConfig==null){
            return "";
        }
        // Height comes first, then frame rate; e.g. height 1080 at rate 30 gives "1080p30".
        return String.format("%dp%d", inputConfig.getVideoHeight(), inputConfig.getVideoFrameRate());
    }

    public String getAudioInput() {
        if(inputConfig==null){
            return "";
        }
        // A zero sample rate returns empty text instead of "0.0k".
        if(inputConfig.getAudioSampleRate() ==0){
            return "";
        }
        // The rate is divided by 1000f and shown to one decimal, so 48000 with length 16 gives
        // "48.0k 16bit"; the default locale picks the decimal separator.
        return String.format("%.1fk %dbit", inputConfig.getAudioSampleRate() /1000f, inputConfig.getAudioSampleLength());
    }

    public static String getAudioCodeName(){
        return AUDIO_CODE_NAME;
    }
    public static String getVideoCodeName(){
        return VIDEO_CODE_NAME;
    }

    public void release(){
        if(inputConfig!=null){
            inputConfig=null;
        }
    }
}
