package com.fendavik.activity.main;

import com.fendavik.activity.main.event.InteractEnum;
import com.fendavik.activity.main.event.ViewChangedEnum;

/**
 *  usb 界面辅助功能双端
 */
public interface IMainUiFeatureBridge {
     <T> void postViewChangedEvent(ViewChangedEnum viewEvent, T param);
     <T> void handleInteractEvent(InteractEnum interactEvent,T param);
}
