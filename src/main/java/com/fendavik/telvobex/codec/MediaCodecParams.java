/*
 * Describes a video encoder setup: an H.264 or H.265 MIME type, a maximum width and height, and a
 * frame rate, with a numeric code for each MIME type. Instances come only from the static
 * factories, and only the frame rate can be changed afterwards.
 */
package com.fendavik.telvobex.codec;

/**
 * Codec parameter template configuration class
 * 编解码器参数配置类
 * */
public class MediaCodecParams {

    private static final String H264_MIME = "video/avc";
    private static final String H265_MIME = "video/hevc";


    private static final int MEDIA_TYPE_PT_H264 = 96;

    private static final int MEDIA_TYPE_PT_H265 = 265;

    private static final int MEDIA_TYPE_PT_MJPEG = 9;

    /**
     * Not final, unlike the other fields, because setFrameRate() can change it after creation.
     */
    private int mFrameRate;
    private final String mMIME;

    private final int mMaxWidth;
    private final int mMaxHeight;

    private MediaCodecParams(String mime, int maxWidth, int maxHeight, int frmRate){
        mMIME = mime;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mFrameRate = frmRate;
    }

    /**
     * H.264 at 1920x1080 and 60 frames per second.
     */
    public static MediaCodecParams h264Sample(){
        return new MediaCodecParams(H264_MIME, 1920, 1080, 60);
    }

    public static MediaCodecParams createH264CodecParams(int maxWidth, int maxHeight, int frmRate){
        return new MediaCodecParams(H264_MIME, maxWidth, maxHeight, frmRate);
    }

    public static MediaCodecParams createH265CodecParams(int maxWidth, int maxHeight, int frmRate){
        return new MediaCodecParams(H265_MIME, maxWidth, maxHeight, frmRate);
    }

    public String getMIME() {
        return mMIME;
    }

    /**
     * Compares the MIME string exactly: video/avc gives 96, video/hevc gives 265, and any other
     * string gives the MJPEG code 9.
     */
    public int getMIMECode(){
        if(getMIME().equals(H264_MIME)){
            return MEDIA_TYPE_PT_H264;

        }else if(getMIME().equals(H265_MIME)){
            return MEDIA_TYPE_PT_H265;

        }else {
            return MEDIA_TYPE_PT_MJPEG;
        }
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public void setFrameRate(int frmRate){
        mFrameRate = frmRate;
    }
}
