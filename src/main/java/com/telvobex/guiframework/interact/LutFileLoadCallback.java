/*
 * Delivers loaded LUT bytes with size, a failure code, or loading state.
 */
package com.telvobex.guiframework.interact;

public interface LutFileLoadCallback {
    void onLoadResult(byte[] lutData, int size);
    void onLoadFailed(int errorCode);
    void onLoading();
}
