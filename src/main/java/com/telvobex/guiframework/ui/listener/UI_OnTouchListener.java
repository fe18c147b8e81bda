/*
 * Pointer events keyed by pointer id, with coordinates in normalized form; down and up return
 * whether they were handled.
 */
package com.telvobex.guiframework.ui.listener;

public interface UI_OnTouchListener {
    boolean onTouchDown(int pointerId, float normalizedX, float normalizedY);

    boolean onTouchUp(int pointerId, float normalizedX, float normalizedY);

    void onTouchMove(int pointerId, float normalizedX, float normalizedY);

    void onTouchCancel(int pointerId);
}
