package com.bytedance.android.dy.sdk;

/**
 * Stand-in for the Douyin open SDK's DYSdkError: the error its init listeners are given.
 */
public class DYSdkError {
    public final int code;
    public final String message;

    public DYSdkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DYSdkError{" + code + ", " + message + "}";
    }
}
