package com.telvobex.guiframework.ui.listener;

import com.telvobex.guiframework.ui.UIObject;

/**
 * Callback that receives the UIObject that was clicked.
 */
public interface UI_OnClickListener {
    void onClick(UIObject jgUiObject);
}
