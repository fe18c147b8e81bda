package com.bytedance.android.openlive.broadcast.api.model;

/**
 * Stand-in for the Douyin open-live SDK's BroadcastPrivacyConfig (no caller sets one): only the
 * type that BroadcastInitConfig names.
 */
public class BroadcastPrivacyConfig {
}
