package com.bytedance.android.dy.sdk.live;

import com.bytedance.android.dy.sdk.DYSdkError;
import com.bytedance.android.dy.sdk.InitLiveListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.log.DYLogger;

/**
 * Stand-in for the Douyin open SDK's LiveSdkWrapper, the init of its live-room (watching) part.
 * The stand-in serves no live rooms, so init reports an error.
 */
public class LiveSdkWrapper {
    /** Error code of every init: live rooms are not served. */
    public static final int ERROR_NOT_SERVED = -1;

    public void init(SdkInitConfig config, InitLiveListener listener) {
        DYSdkError error = new DYSdkError(ERROR_NOT_SERVED, "live rooms are not served");
        DYLogger.e("LiveSdkWrapper.init: " + error);
        listener.onError(error);
    }
}
