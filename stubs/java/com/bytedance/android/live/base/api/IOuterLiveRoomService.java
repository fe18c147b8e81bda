package com.bytedance.android.live.base.api;

/**
 * Stand-in for the Douyin live SDK's IOuterLiveRoomService (watching live rooms, which the
 * stand-in does not serve): only the type that DouYinSDK names.
 */
public interface IOuterLiveRoomService {
}
