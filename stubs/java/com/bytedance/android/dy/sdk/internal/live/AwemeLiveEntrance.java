package com.bytedance.android.dy.sdk.internal.live;

import com.bytedance.android.live.base.api.IOuterLiveRoomService;

/**
 * Stand-in for the Douyin open SDK's AwemeLiveEntrance: hands out the live-room service, which
 * the stand-in does not serve (a service with no rooms).
 */
public class AwemeLiveEntrance {
    private final IOuterLiveRoomService mLiveOuterRoomService = new IOuterLiveRoomService() {
    };

    public IOuterLiveRoomService getLiveOuterRoomService() {
        return mLiveOuterRoomService;
    }
}
