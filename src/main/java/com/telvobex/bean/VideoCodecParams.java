/*
 * Mutable description of a video channel: codec type code, maximum width and height, and frame
 * rate. getVideoEncoder turns the type code into a short encoder name.
 */
package com.telvobex.bean;

public class VideoCodecParams {
    /**
     * getVideoEncoder recognises only these two codes; any other code is stored unchanged but maps
     * to an empty name.
     */
    public static final int MEDIA_TYPE_PT_H264      = 96;
    public static final int MEDIA_TYPE_PT_H265      = 0x109;

    public int videoChCodecType;
    public int maxWid;
    public int maxHei;
    public float frameRate;

    public int getVideoChCodecType() {
        return videoChCodecType;
    }

    public void setVideoChCodecType(int videoChCodecType) {
        this.videoChCodecType = videoChCodecType;
    }

    public int getMaxWid() {
        return maxWid;
    }

    public void setMaxWid(int maxWid) {
        this.maxWid = maxWid;
    }

    public int getMaxHei() {
        return maxHei;
    }

    public void setMaxHei(int maxHei) {
        this.maxHei = maxHei;
    }

    public float getFrameRate() {
        return frameRate;
    }

    /**
     * Takes an int and widens it to the float field, so 30 is stored as 30.0f. A fractional rate
     * can only be set through the four-argument constructor or the public field.
     */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * frameRate keeps its default of 0.0f.
     */
    public VideoCodecParams(int videoChCodecType, int maxWid, int maxHei) {
        this.videoChCodecType = videoChCodecType;
        this.maxWid = maxWid;
        this.maxHei = maxHei;
    }

    public VideoCodecParams(int videoChCodecType, int maxWid, int maxHei, float frameRate) {
        this.videoChCodecType = videoChCodecType;
        this.maxWid = maxWid;
        this.maxHei = maxHei;
        this.frameRate = frameRate;
    }

    /**
     * Compares the exact code: 96 gives "H264", 0x109 gives "H265", and anything else, including
     * 0, gives an empty string rather than null.
     */
    public String getVideoEncoder() {
        if (this.videoChCodecType == MEDIA_TYPE_PT_H264) {
            return "H264";
        } else if (this.videoChCodecType == MEDIA_TYPE_PT_H265) {
            return "H265";
        } else {
            return "";
        }
    }

    @Override
    public String toString() {
        return "VideoCodecParams{" +
                "videoChCodecType=" + videoChCodecType +
                ", maxWid=" + maxWid +
                ", maxHei=" + maxHei +
                ", frameRate=" + frameRate +
                '}';
    }
}
