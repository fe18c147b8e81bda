/*
 * Passes every IRtmsClient query and observable straight to a client that the subclass supplies.
 * The client is created once, in the constructor, through getRtmsClient; reboot, firmware and
 * device-id calls are left for subclasses to implement.
 */
package com.telvobex.rtmsclient;

import android.content.Context;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.EncodedAudioFrame;
import com.telvobex.bean.EncodedVideoFrame;
import com.telvobex.bean.VideoCodecParams;

import io.reactivex.rxjava3.core.Observable;

public abstract class AbstractClientService implements IClientService {
    /**
     * Set from the runtime class, so log tags name the concrete subclass.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Starting and stopping are not routed through this class; callers reach them through the
     * client itself.
     */
    protected IRtmsClient mClient;

    /**
     * getRtmsClient runs during construction, before the subclass's own field initializers run, so
     * it must not depend on them.
     */
    public AbstractClientService(Context context) {
        mClient = getRtmsClient(context);
    }

    /**
     * Factory for the client that every method here delegates to.
     */
    protected abstract IRtmsClient getRtmsClient(Context context);

    @Override
    public boolean isRunning() {
        return mClient.isRunning();
    }

    @Override
    public boolean isConnectStation() {
        return mClient.isConnectStation();
    }

    @Override
    public boolean isConnectVideoStream() {
        return mClient.isConnectVideoStream();
    }

    @Override
    public boolean isConnectAudioStream() {
        return mClient.isConnectAudioStream();
    }

    @Override
    public Observable<Boolean> getStationObservable() {
        return mClient.getStationObservable();
    }

    @Override
    public Observable<Boolean> getVideoStreamEnableObservable() {
        return mClient.getVideoStreamEnableObservable();
    }

    @Override
    public VideoCodecParams getVideoCodecParams() {
        return mClient.getVideoCodecParams();
    }

    @Override
    public Observable<VideoCodecParams> getVideoFormatObservable() {
        return mClient.getVideoFormatObservable();
    }

    @Override
    public Observable<Boolean> getAudioStreamObservable() {
        return mClient.getAudioStreamObservable();
    }

    @Override
    public Observable<EncodedVideoFrame> getVideoEncodeDataObservable() {
        return mClient.getVideoEncodeDataObservable();
    }

    @Override
    public AudioCodecParams getAudioCodecParams() {
        return mClient.getAudioCodecParams();
    }

    @Override
    public Observable<AudioCodecParams> getAudioFormatObservable() {
        return mClient.getAudioFormatObservable();
    }

    @Override
    public Observable<EncodedAudioFrame> getAudioEncodeDataObservable() {
        return mClient.getAudioEncodeDataObservable();
    }
}
