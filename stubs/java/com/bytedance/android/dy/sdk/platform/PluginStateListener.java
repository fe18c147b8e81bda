package com.bytedance.android.dy.sdk.platform;

/**
 * Stand-in for the Douyin open SDK's PluginStateListener (plugin loading, which the stand-in has
 * no plugins for): only the type that DouYinSDK names.
 */
public interface PluginStateListener {
}
