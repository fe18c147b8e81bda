package com.telvobex.guiframework.ui.listener;

/**
 * Returning true stops UIWindow from offering the event to later children.
 */
public interface UI_OnKeyEventListener {
    /**
     * 按键事件
     * @param keyId Key ID
     * @param actionId 按键动作
     * @return 是否被处理 true处理 false没处理
     */
    boolean dispatchKeyEvent(int keyId, int actionId);
}
