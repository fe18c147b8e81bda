package com.fendavik.activity.main.usb;

import android.view.Surface;

/**
 * 为 UvcCamera 实现的输出画面到一个 Surface 上。
 */
public interface IUvcCameraSurfaceInject {
    /**
     * 返回 UvcCamera 渲染画面的Surface
     * @return UvcCamera's Target Surface instance.
     */
    Surface uvcCameraPreviewSurface();
}
