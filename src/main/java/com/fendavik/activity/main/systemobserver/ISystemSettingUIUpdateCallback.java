package com.fendavik.activity.main.systemobserver;

/**
 * 系统设置更改时，将相应的信息通知给UI layer层，以更新界面
 */
public interface ISystemSettingUIUpdateCallback {
    /**
     * 更新屏幕亮度的界面
     * @param brightness 亮度值，0 到 255
     */
    void requestUpdateBrightnessValue(int brightness);
}
