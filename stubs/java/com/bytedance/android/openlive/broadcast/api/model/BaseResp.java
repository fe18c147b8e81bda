package com.bytedance.android.openlive.broadcast.api.model;

/**
 * Stand-in for the Douyin open-live SDK's answer of a broadcast request: 0 is success.
 */
public class BaseResp {
    public static final int STATUS_OK = 0;
    public int statusCode;

    public BaseResp(int statusCode) {
        this.statusCode = statusCode;
    }
}
