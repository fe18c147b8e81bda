/*
 * Holds one platform's streaming settings: the RTMP flag, platform name, RTMP and SRT URLs and a
 * live code. The setters return the same object, so a full entry can be built in one chained
 * expression.
 */
package com.telvobex.uvctransmission.logic.livestream.model;

public class LiveStreamingData {
    private boolean isRtmp;
    private String platformName;
    private String rtmpUrl;
    private String srtUrl;
    private String liveCode;

    /**
     * Gson uses this constructor, so these values become the defaults for any field missing from
     * the JSON; platformName has no default and stays null.
     */
    public LiveStreamingData() {
        //注意gson需要一个默认无参构造
        this.isRtmp = true;
        this.rtmpUrl = "";
        this.srtUrl = "";
        this.liveCode = "";
    }

    public LiveStreamingData(boolean isRtmp, String platformName, String rtmpUrl, String srtUrl, String liveCode) {
        this.isRtmp = isRtmp;
        this.platformName = platformName;
        this.rtmpUrl = rtmpUrl;
        this.srtUrl = srtUrl;
        this.liveCode = liveCode;
    }
    /**
     * Overwrites all five fields from data so an existing reference is updated in place; the
     * string references are shared, and a null argument throws NullPointerException.
     */
    public void copy(LiveStreamingData data){
        this.isRtmp = data.isRtmp();
        this.platformName = data.getPlatformName();
        this.rtmpUrl = data.getRtmpUrl();
        this.srtUrl =data.getSrtUrl();
        this.liveCode = data.getLiveCode();
    }

    public String getPlatformName() {
        return platformName;
    }

    public LiveStreamingData setPlatformName(String platformName) {
        this.platformName = platformName;
        return this;
    }

    public boolean isRtmp() {
        return isRtmp;
    }

    public LiveStreamingData setRtmp(boolean rtmp) {
        isRtmp = rtmp;
        return this;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public LiveStreamingData setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
        return this;
    }

    public String getSrtUrl() {
        return srtUrl;
    }

    public LiveStreamingData setSrtUrl(String srtUrl) {
        this.srtUrl = srtUrl;
        return this;
    }

    public String getLiveCode() {
        return liveCode;
    }

    public LiveStreamingData setLiveCode(String liveCode) {
        this.liveCode = liveCode;
        return this;
    }
    /**
     * The platform name is left out of this text.
     */
    @Override
    public String toString() {
        return "LiveStreamingData{" +
                "isRtmp=" + isRtmp +
                ", rtmpUrl='" + rtmpUrl + '\'' +
                ", srtUrl='" + srtUrl + '\'' +
                ", liveCode='" + liveCode + '\'' +
                '}';
    }
}
