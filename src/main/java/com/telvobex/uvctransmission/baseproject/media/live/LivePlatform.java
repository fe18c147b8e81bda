/*
 * Lists the live-streaming targets, each pairing an ingest URL prefix with a string resource for
 * its display name.
 */
package com.telvobex.uvctransmission.baseproject.media.live;

import com.telvobex.uvctransmission.R;

/**
 * 直播平台
 */
public enum LivePlatform {
    //抖音
    DouYin("", R.string.douyin),
    //bili bili直播
    BiliBili("rtmp://live-push.bilivideo.com/live-bvc/", R.string.BiliBili),
    //YouTube
    YouTube("rtmp://a.rtmp.youtube.com/live2/", R.string.YouTube),
    //脸书
    FaceBook("rtmps://live-api-s.facebook.com:443/rtmp/", R.string.FaceBook),
    //Twitch
    Twitch("rtmp://ingest.global-contribute.live-video.net/app/", R.string.Twitch),
    //Kick
    Kick("rtmps://fa723fc1b171.global-contribute.live-video.net/app/", R.string.Kick),
    //自定义
    Custom("", R.string.自定义);

    /**
     * Ingest URL prefix for the platform. DouYin and Custom leave it empty, and for Custom the
     * provider uses the saved custom URL instead.
     */
    public final String URL;
    public final int NAME_RES_ID;

    LivePlatform(String url, int nameResId) {
        URL = url;
        NAME_RES_ID = nameResId;
    }
}
