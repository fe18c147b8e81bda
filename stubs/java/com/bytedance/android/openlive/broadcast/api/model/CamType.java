package com.bytedance.android.openlive.broadcast.api.model;

/**
 * Stand-in for the Douyin open-live SDK's CamType: where a broadcast's picture comes from (APP:
 * the app pushes it itself over RTMP).
 */
public class CamType {
    public static final int APP = 0;
    public final int type;

    public CamType(int type) {
        this.type = type;
    }
}
