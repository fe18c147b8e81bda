package com.telvobex.livepush;

/**
 * Exposes only a native test entry in liblivepush. Loading the library again in RtmpClient is a
 * no-op in the same class loader.
 */
public class NetworkObserver {

    static {
        System.loadLibrary("livepush");
    }

    public static native void test(String filename);
}
