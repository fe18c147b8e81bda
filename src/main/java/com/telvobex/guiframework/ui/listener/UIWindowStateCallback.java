package com.telvobex.guiframework.ui.listener;

import com.telvobex.guiframework.ui.UIWindow;

/**
 * Callbacks that report each UIWindow lifecycle step: create, resume, pause and destroy, with the
 * window passed in.
 */
public interface UIWindowStateCallback {

    void onWindowOnCreate(UIWindow uiWindow);

    void onWindowOnResume(UIWindow uiWindow);

    void onWindowOnPause(UIWindow uiWindow);

    void onWindowOnDestroy(UIWindow uiWindow);

}
