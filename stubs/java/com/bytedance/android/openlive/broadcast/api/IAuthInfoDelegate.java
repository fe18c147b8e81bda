package com.bytedance.android.openlive.broadcast.api;

/**
 * Stand-in for the Douyin open-live SDK's IAuthInfoDelegate (a host that keeps the sign-in itself;
 * the caller passes none): only the type that the init configs name.
 */
public interface IAuthInfoDelegate {
}
