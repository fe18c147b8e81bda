/*
 * Receives configuration changes plus onMainThreadResume and onMainThreadPasume notices.
 */
package com.telvobex.guiframework.interact;

import android.content.res.Configuration;

public interface OnStateListener {
    void onConfigurationChanged(Configuration configuration);
    void onMainThreadResume();
    void onMainThreadPasume();
}
