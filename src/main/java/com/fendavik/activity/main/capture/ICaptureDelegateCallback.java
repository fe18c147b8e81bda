/*
 * Lets CaptureDelegate reach its owner: it pulls the context and file size limit, asks for the
 * encoder input surface to be bound, and reports errors, low storage, recording duration, push
 * state and recording state.
 */
package com.fendavik.activity.main.capture;

import android.content.Context;
import android.view.Surface;

public interface ICaptureDelegateCallback {
    int maximumSingleFileSizeLimitInject();
    Context injectCurrentContext();
    void requestBindVideoInputSurface(Surface encodeSurface);
    void requestUnbindVideoInputSurface();
    void reportError(String error);
    void requestNotifyLowSpaceRemain(long lowSpaceLeft);
    void requestUpdateRecordDuration(long duration);
    void onRtmpConnectFailed(String errorMsg);

    void onPushStateChanged(int state);
    void onRecordStarted();
    void onRecordStopped();
}
