/*
 * Combines a Wit07Client for the media link with a Wit07ExtTransManager that sends device commands
 * through that same client. start registers the native callbacks and then starts the manager and
 * the client; stop shuts these down in reverse order and clears the subscriptions. Most public
 * methods pass straight through to the manager or the client. The firmware update steps are kept
 * protected for Wit07FirmwareUpdateStarter, which receives this service.
 */
package com.telvobex.rtmsclient.wit07;

import android.content.Context;

import com.telvobex.rtmsclient.AbstractClientService;
import com.telvobex.rtmsclient.IRtmsClient;
import com.telvobex.rtmsclient.wit07.cmd.ExtTransDefine;
import com.telvobex.rtmsclient.wit07.cmd.Wit07ExtTransManager;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class Wit07ClientService extends AbstractClientService {
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final Wit07Client mWit07Client;
    private final Wit07ExtTransManager mWit07ExtTransManager;
    private Wit07FirmwareUpdateStarter mUpdateStarter;

    public Wit07ClientService(final Context context) {
        super(context);
        // The cast expects mClient to be the Wit07Client built by getRtmsClient; any other client
        // type throws ClassCastException here.
        mWit07Client = (Wit07Client) mClient;
        mWit07ExtTransManager = new Wit07ExtTransManager(mWit07Client);
    }

    @Override
    public boolean reboot() {
        return mWit07ExtTransManager.setReStart();
    }

    @Override
    public short getFirmwareVersion() {
        // Any exception turns into 0, so a result of 0 can mean either version 0 or a failed
        // query.
        try {
            return mWit07ExtTransManager.getFirmwareVersion();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean start() {
        // The callbacks are registered before the manager and the client start, so events raised
        // while they start already have a receiver.
        mWit07Client.registerNativeCallback();
        mWit07ExtTransManager.start();
        mWit07Client.start();
        return true;
    }

    @Override
    public boolean stop() {
        // Work is undone in reverse order of start, and the native callbacks are removed last.
        // clear() disposes the current subscriptions but keeps the container usable for another
        // start, unlike dispose().
        mWit07ExtTransManager.stop();
        mWit07Client.stop();
        mWit07Client.unregisterNativeCallback();
        mCompositeDisposable.clear();
        return true;
    }

    @Override
    protected IRtmsClient getRtmsClient(final Context context) {
        // Builds a new client on every call.
        return new Wit07Client(context);
    }

    public boolean setBandwidth(final ExtTransDefine.Bandwidth bandwidth) {
        return mWit07ExtTransManager.setBandwidth(bandwidth);
    }

    public boolean setSSID(String ssid) {
        return mWit07ExtTransManager.setSSID(ssid);
    }

    public boolean setApKey(String apKey) {
        return mWit07ExtTransManager.setApKey(apKey);
    }

    public boolean setVideoBitrateLevel(final ExtTransDefine.VideoStreamId id, int reduceFrameGear) {
        return mWit07ExtTransManager.setVideoBitrateLevel(id, reduceFrameGear);
    }

    public boolean setVideoBrcMode(final ExtTransDefine.VideoStreamId id, final ExtTransDefine.VideoEncBrcMode mode) {
        return mWit07ExtTransManager.setVideoBrcMode(id, mode);
    }

    public void setNetChannel(int channel) {
        // Unlike the other setters, this gives the caller no success value.
        mWit07ExtTransManager.setNetChannel(channel);
    }

    @Override
    public Single<Short> queryFirmwareVersion() {
        return mWit07ExtTransManager.queryFirmwareVersion();
    }

    protected void registerFirmwareUpdateListener(Object tag, Wit07ExtTransManager.FirmwareUpdateListener listener) {
        mWit07ExtTransManager.registerFirmwareUpdateListener(tag, listener);
    }

    protected void unregisterFirmwareUpdateListener(Object tag) {
        mWit07ExtTransManager.unregisterFirmwareUpdateListener(tag);
    }

    public Wit07FirmwareUpdateStarter getUpdateStarter() {
        // Created on the first call and reused by every call after that.
        if (mUpdateStarter == null) {
            mUpdateStarter = new Wit07FirmwareUpdateStarter(this);
        }
        return mUpdateStarter;
    }

    public void setConfig(JsonObject config) {
        // The config changes reach the native client only when it next connects.
        mWit07Client.setConfig(config);
    }

    public void setConfig(String key, boolean value) {
        mWit07Client.setConfig(key, value);
    }

    public void resetConfig() {
        mWit07Client.resetConfig();
    }

    public Observable<Integer> getPowerObservable() {
        return mWit07ExtTransManager.getPowerObservable();
    }

    public Observable<List<Wit07ExtTransManager.VideoStreamInfo>> getVideoStreamInfoListObservable() {
        return mWit07ExtTransManager.getVideoStreamObservable();
    }

    public Observable<Wit07ExtTransManager.WifiChannelInfo> getWifiChannelInfoObservable() {
        return mWit07ExtTransManager.getWifiChannelInfoObservable();
    }

    public Single<ExtTransDefine.Bandwidth> queryBandwidth() {
        return mWit07ExtTransManager.queryBandwidth();
    }

    public Single<String> queryWifiSsid() {
        return mWit07ExtTransManager.queryWifiSsid();
    }

    public Single<String> queryWifiApKey() {
        return mWit07ExtTransManager.queryWifiApKey();
    }

    /**
     * This, updateWriteFile and updateComplete are only passed through to the manager; callers
     * inside the package, such as the update starter, invoke them.
     */
    protected void beginFirmwareUpdate(short version, boolean force) {
        mWit07ExtTransManager.beginFirmwareUpdate(version, force);
    }

    protected void updateWriteFile(int address, byte[] data) {
        mWit07ExtTransManager.updateWriteFile(address, data);
    }

    protected void updateComplete(byte[] sha256) {
        mWit07ExtTransManager.updateComplete(sha256);
    }
}
