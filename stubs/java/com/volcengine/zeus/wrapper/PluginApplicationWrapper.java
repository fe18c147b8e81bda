package com.volcengine.zeus.wrapper;

import android.app.Application;

/**
 * Stand-in for the Zeus plugin platform's PluginApplicationWrapper: the Application a plugin is
 * given, wrapping the host's own (BroadcastInitConfig unwraps it). The stand-in loads no plugins,
 * so nothing creates one.
 */
public class PluginApplicationWrapper extends Application {
    public Application mOriginApplication;
}
