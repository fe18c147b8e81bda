package com.bytedance.android.openlive.broadcast.api.model;

/**
 * Stand-in for the Douyin open-live SDK's StartLiveResp: the room a started broadcast opened and
 * the RTMP address to push it to.
 */
public class StartLiveResp extends BaseResp {
    public String openRoomId;
    public String rtmpPushUrl;

    public StartLiveResp(int statusCode, String openRoomId, String rtmpPushUrl) {
        super(statusCode);
        this.openRoomId = openRoomId;
        this.rtmpPushUrl = rtmpPushUrl;
    }
}
