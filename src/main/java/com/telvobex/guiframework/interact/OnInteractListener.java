/*
 * Receives key code and action with a boolean result, and per-pointer touch down, up, move and
 * cancel.
 */
package com.telvobex.guiframework.interact;

public interface OnInteractListener {
    boolean dispatchKeyEvent(int keyCode, int action);
    void onTouchDown(int pointId, float x, float y);
    void onTouchUp(int pointId, float x, float y);
    void onTouchMove(int pointId, float x, float y);
    void onTouchCancel(int pointId);
}
