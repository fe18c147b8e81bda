/*
 * Declares the events a record delegate reports to its owner, and the Context it asks that owner
 * for.
 */
package com.fendavik.activity.main.capture.record;

import android.content.Context;

public interface IRecordDelegateCallback {
    Context injectCurrentContext();

    void onError(Exception e);

    void notifyLowSpaceRemain(long nBytes);

    void notifyRecordDuration(long timeUseMS);

    void onRecordStarted();

    void onRecordStopped();
}
