/*
 * Float variant of LutFileLoadCallback: LUT floats with size, failure code, or loading.
 */
package com.telvobex.guiframework.interact;

public interface LutFileLoadFloatCallback {
    void onLoadResult(float[] lutData, int size);
    void onLoadFailed(int errorCode);
    void onLoading();
}
