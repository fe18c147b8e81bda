/*
 * Maps a service label to a preset LiveDetailData. Each of three named services gets a fixed type
 * and a fixed rtmp or rtmps address, with the URL row hidden. "Custom" yields type 1, empty fields
 * and the URL row shown.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.live_view;

public class LiveDetailDataFactory {

    public static LiveDetailData createLiveDetailDataByService(int type, String serverType) {
        switch (serverType) {
            case "Bili Bili":
                return new LiveDetailData(2, serverType, "rtmp://live-push.bilivideo.com/live-bvc/", "", false);
            case "Youtube":
                return new LiveDetailData(3, serverType, "rtmp://a.rtmp.youtube.com/live2/", "", false);
            case "Facebook":
                return new LiveDetailData(4, serverType, "rtmps://live-api-s.facebook.com:443/rtmp/", "", false);
            case "Custom":
                return new LiveDetailData(1, serverType, "", "", true);
        }
        // Any unmatched label falls back to the Custom preset, with serverType rewritten to
        // "Custom".
        return new LiveDetailData(1, "Custom", "", "", true);
    }
}
