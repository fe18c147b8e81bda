/*
 * Callback interface that receives a texture's pixel data each time its buffer refreshes.
 */
package com.telvobex.guiframework.utils;

import java.nio.ByteBuffer;

public interface ITexturePixelListener {
    /**
     * 目标纹理的像素缓冲刷新时回调，参数为纹理的像素数据
     */
    void onBufferRefresh(ByteBuffer buffer);
}
