package com.bytedance.android.openlive.broadcast.api.model;

/**
 * Stand-in for the Douyin open-live SDK's LiveAngle: the picture orientation of a broadcast.
 */
public class LiveAngle {
    public static final int STANDARD = 0;
    public final int angle;

    public LiveAngle(int angle) {
        this.angle = angle;
    }
}
