/*
 * Mutable holder for one live-stream row: a numeric type, a server-type label, a URL, a code, and
 * a flag that says whether the URL row is shown. The four-argument constructor leaves that flag
 * false. LiveDetailDataFactory builds these rows and LiveDetailDataManager overwrites their fields
 * in place.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.live_view;

/**
 * Does not override equals or hashCode, so sets such as the one in
 * LiveDetailDataManager.addLiveDetailDatas compare instances by identity.
 */
public class LiveDetailData {


    private int type;

    private String serverType;

    private String liveURL;

    private String liveCode;

    /**
     * LiveDetailViewHolder reads this flag to show or hide the URL row and to choose a two-row or
     * three-row item height.
     */
    private boolean isShowURL;

    public LiveDetailData(int type, String serverType, String liveURL, String liveCode) {
        this.type = type;
        this.serverType = serverType;
        this.liveURL = liveURL;
        this.liveCode = liveCode;
    }

    public LiveDetailData(int type, String serverType, String liveURL, String liveCode, boolean isShowURL) {
        this.type = type;
        this.serverType = serverType;
        this.liveURL = liveURL;
        this.liveCode = liveCode;
        this.isShowURL = isShowURL;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getLiveURL() {
        return liveURL;
    }

    public void setLiveURL(String liveURL) {
        this.liveURL = liveURL;
    }

    public String getLiveCode() {
        return liveCode;
    }

    public void setLiveCode(String liveCode) {
        this.liveCode = liveCode;
    }

    public boolean isShowURL() {
        return isShowURL;
    }

    public void setShowURL(boolean showURL) {
        isShowURL = showURL;
    }
}
