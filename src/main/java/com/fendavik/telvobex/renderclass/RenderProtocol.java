/*
 * Contract for a display target: callers request redraws, push new view dimensions and get back a
 * Size matched to given video dimensions.
 */
package com.fendavik.telvobex.renderclass;

import android.util.Size;

public interface RenderProtocol {
    /*
     *  请求刷新
     */
    void             requestRender();

    /*
     *  刷新显示窗口大小
     */
    void             updateFrameSize(int viewWid,int viewHei);

    /*
     *  检查并匹配格式
     */
    Size checkInterlacedFormat(int videoWidth, int videoHeight);
}
