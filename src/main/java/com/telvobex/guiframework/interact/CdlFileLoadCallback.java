/*
 * Reports a CDL load: result arrays and intensity, an error with text, or loading.
 */
package com.telvobex.guiframework.interact;

public interface CdlFileLoadCallback {
    void onLoadResult(float[] pixelIn, float[] pixelShape, float[] pixelOut, float intensity);
    void onLoadFailed(int errorCode, String content);
    void onLoading();
}
