/*
 * Declares what a push presenter offers: opening an RTMP connection, feeding video and AAC data,
 * checking network type and closing.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush.view_push;

public interface IPushPresent {
    //创建一个视频推流服务
    void createConnection(UserData userData, boolean isCellular);
    void pushVideoData(boolean write, byte[] videoData, int length, long timestamp);

    void pushAACData(boolean write, byte[] aacData, int length, long timestamp);

    //检测网络类型
    boolean checkMobileNetwork();
    void closePush();
}
