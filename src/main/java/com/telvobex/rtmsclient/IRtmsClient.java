package com.telvobex.rtmsclient;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.EncodedAudioFrame;
import com.telvobex.bean.EncodedVideoFrame;
import com.telvobex.bean.VideoCodecParams;

import io.reactivex.rxjava3.core.Observable;

/**
 * 定义：
 * 站点连接状态：是否与站点存在链接；连接站点后，可能不会及时的发送数据
 * 视频流是否活跃：判断标准是连续5次相同的时间参数，或超过1秒没有新视频数据返回，则认为视频流断流
 * 音频流是否活跃：判断标准是最新一次数据返回到至此时间大于1秒，则认为音频流断流
 * */
public interface IRtmsClient {

    /**
     * In AbstractClient, start and stop return false when the client is already in the requested
     * state. All observables there deliver on the client's single executor thread.
     */
    boolean start();
    boolean stop();
    boolean isRunning();

    /**
     *  当前是否已经与wifiball建立连接，值默认为false
     */
    boolean isConnectStation();
    /**
     * 视频数据是否存在，值默认为false
     */
    boolean isConnectVideoStream();
    /**
     * 音频数据是否存在，值默认为false
     */
    boolean isConnectAudioStream();

    /** WIFIBALL State  */
    Observable<Boolean> getStationObservable();
    /** Video StreamActive:
     * 是否存在视频流 */
    Observable<Boolean> getVideoStreamEnableObservable();
    /** Video Decoder Params */
    VideoCodecParams getVideoCodecParams();
    /** Video Decoder Params */
    Observable<VideoCodecParams> getVideoFormatObservable();

    /** Video stream data */
    Observable<EncodedVideoFrame> getVideoEncodeDataObservable();

    /** Audio StreamActive:
     * 最后一次返回的音频数据距离下次返回的音频数据的时间是否大于1秒 */
    Observable<Boolean> getAudioStreamObservable();
    /** Audio Decoder Params */
    AudioCodecParams getAudioCodecParams();
    /** Audio Decoder Params */
    Observable<AudioCodecParams> getAudioFormatObservable();

    /** Audio stream data */
    Observable<EncodedAudioFrame> getAudioEncodeDataObservable();
}
