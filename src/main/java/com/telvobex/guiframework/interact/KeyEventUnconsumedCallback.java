/*
 * Hands a KeyEvent that was not consumed to the implementer.
 */
package com.telvobex.guiframework.interact;

import android.view.KeyEvent;

public interface KeyEventUnconsumedCallback {
    void performUnconsumedKeyEvent(KeyEvent event);
}
