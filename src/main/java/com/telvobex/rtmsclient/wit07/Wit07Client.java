/*
 * Wraps a native client loaded through JNI and turns its callbacks into Rx streams. The
 * constructor creates the native handle, every native call uses it, and finalize deletes it.
 * onStart listens for Wi-Fi changes on mExecutor: a connect starts the native client with the
 * current config JSON, and a disconnect stops it. The native events are routed into the inherited
 * subjects and into the command subject. sendCmd sends commands the other way. Config edits reach
 * the native client only at its next start.
 */
package com.telvobex.rtmsclient.wit07;

import android.content.Context;
import android.util.Log;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.CmdMessage;
import com.telvobex.bean.EncodedAudioFrame;
import com.telvobex.bean.EncodedVideoFrame;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.connect.NetManager;
import com.telvobex.rtmsclient.AbstractClient;
import com.telvobex.uitls.JsonUtils;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.Locale;

public class Wit07Client extends AbstractClient {
    /**
     * When this key is missing, getConfig adds it with the value of mConnectMediaStream, which is
     * false.
     */
    public static final String KEY_ENABLE_MEDIA_STREAM_CONNECT = "KEY_ENABLE_MEDIA_STREAM_CONNECT";

    private boolean mConnectMediaStream = false;
    private JsonObject mConfigJson = new JsonObject();
    /**
     * This is true only after startClient reported success. doConnect and doDisconnect check it so
     * the native client is not started twice or stopped when it is not running. If a start fails,
     * the flag stays false and the next Wi-Fi connect tries again.
     */
    private boolean mStartNativeClient = false;
    private final NetManager mNetManager;

    public interface Callback {
        void onStationChange(long uuid, boolean connected);

        void onDisconnectVideoStream(int streamId, int errorCode);

        void onVideoFormatChange(int streamId, int width, int height, float frameRate);

        void onReceiveVideoData(byte[] data, int length, String token, float frameRate, int width, int height, long timeStamp, boolean isKeyFrame, long pts, int errorCode);

        void onDisconnectAudioStream(int device, int errorCode);

        void onAudioFormatChange(int sampleRate, int channelCount, int bit, byte format, int outputStream);

        void onReceiveAudioData(byte[] data, int length, long pts, int errorCode);

        void onTransRX(int msgid, byte[] data, int size);
    }

    /**
     * Filled by onTransRX. A PublishSubject only delivers to the subscribers it has at that
     * moment, so messages that arrive before anyone subscribes are dropped.
     */
    private final PublishSubject<CmdMessage> mCmdDataPublishSubject = PublishSubject.create();

    static {
        // Runs once when the class loads. Every native method below needs this library; if loading
        // fails, an UnsatisfiedLinkError is thrown instead of creating the class.
        System.loadLibrary("WIT07ClientJni");
    }

    private native long createClient();

    private native void deleteClient(long manager);

    private native void registerCallback(long manager, Callback callback);

    private native void unregisterCallback(long manager);

    private native boolean updateConfig(long manager, String configJson);

    private native boolean startClient(long manager, String configJson);

    private native boolean stopClient(long manager);

    private native boolean sendExtTransCmd(long manager, int msgid, byte[] data, int size);

    protected Wit07Client(Context context) {
        // The handle returned here is the first argument of every later native call.
        mNativeHandle = createClient();
        mNetManager = new NetManager(context);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Frees the native client when the object is collected; the handle must not be used after
        // this.
        deleteClient(mNativeHandle);
    }

    @Override
    protected boolean onStart() {
        // Only the listener registration is queued on mExecutor. Each Wi-Fi event is posted to the
        // same executor, so the native start and stop run there and not on the listener's thread.
        mExecutor.execute(() -> {
            mNetManager.startListen(new NetManager.NetStatusChangeListener() {
                @Override
                public void onWifiStatusChange(boolean connect) {
                    mExecutor.execute(() -> {
                        if (connect) {
                            doConnect();
                        } else {
                            doDisconnect();
                        }
                    });
                }
            });
        });
        return true;
    }

    @Override
    protected boolean onStop() {
        // Stopping the listener and the native client run in one task on mExecutor, and true is
        // returned at once, before that task has run.
        mExecutor.execute(() -> {
            mNetManager.stopListen();
            doDisconnect();
        });
        return true;
    }

    public void registerNativeCallback() {
        registerCallback(mNativeHandle, new Callback() {
            @Override
            public void onStationChange(long uuid, boolean connected) {
                Log.d(TAG, String.format(Locale.US, "onStationChange: uuid %d, connect:%b", uuid, connected));
                // The uuid is stored before the status is published, so a subscriber that reads
                // mUUID in onNext already sees the new value.
                mUUID = uuid;
                mStationStatusSubject.onNext(connected);
            }

            @Override
            public void onDisconnectVideoStream(int streamId, int errorCode) {

            }

            @Override
            public void onVideoFormatChange(int videoCodec, int width, int height, float frameRate) {
                // The first int is passed to VideoCodecParams unchanged.
                mVideoFormatPublish.onNext(new VideoCodecParams(videoCodec, width, height, frameRate));
            }

            @Override
            public void onReceiveVideoData(byte[] data, int length, String token, float frameRate, int width, int height, long timeStamp, boolean isKeyFrame, long pts, int errorCode) {
                // frameRate is not put into the frame; it reaches subscribers only through
                // onVideoFormatChange.
                mVideoEncodeDataPublish.onNext(new EncodedVideoFrame(data, length, token, width, height, timeStamp, isKeyFrame, pts, errorCode));
            }

            @Override
            public void onDisconnectAudioStream(int key, int errorCode) {

            }

            @Override
            public void onAudioFormatChange(int sampleRate, int channelCount, int bit, byte format, int outputStream) {
                // The channel argument is the constant 2, not channelCount, and bit is narrowed to
                // a byte; outputStream is not used.
                mAudioFormatPublish.onNext(new AudioCodecParams(format, (byte) 2, sampleRate, (byte) bit));
            }

            @Override
            public void onReceiveAudioData(byte[] data, int length, long pts, int errorCode) {
                mAudioEncodeDataPublish.onNext(new EncodedAudioFrame(data, length, pts, errorCode));
            }

            @Override
            public void onTransRX(int msgid, byte[] data, int size) {
                mCmdDataPublishSubject.onNext(new CmdMessage(msgid, data, size));
            }
        });
    }

    public void unregisterNativeCallback() {
        unregisterCallback(mNativeHandle);
    }

    public Observable<CmdMessage> getCmdMessageObservable() {
        // The error handler does nothing. Messages are delivered on mScheduler, and hide() keeps
        // callers from casting the result back to the subject to push messages.
        return mCmdDataPublishSubject.doOnError(e -> {

        }).observeOn(mScheduler).hide();
    }

    public boolean sendCmd(int cmdId, byte[] data) {
        // data must not be null, because its length is read here; the whole array is always sent.
        return sendExtTransCmd(mNativeHandle, cmdId, data, data.length);
    }

    public JsonObject getConfig() {
        // Writes the default media-stream flag into the config when the key is not set yet. It
        // returns the live object, not a copy, so caller edits change what doConnect sends.
        if (!mConfigJson.has(KEY_ENABLE_MEDIA_STREAM_CONNECT)) {
            mConfigJson.addProperty(KEY_ENABLE_MEDIA_STREAM_CONNECT, mConnectMediaStream);
        }
        // This returns the live object, so edits change what doConnect sends. After
        // setConfig(JsonObject) or resetConfig, an object returned earlier is no longer the one in
        // use.
        return mConfigJson;
    }

    public void setConfig(String key, String value) {
        // The three single-key overloads put or overwrite one property. Nothing is sent until
        // doConnect next starts the native client.
        mConfigJson.addProperty(key, value);
    }

    public void setConfig(String key, Number value) {
        mConfigJson.addProperty(key, value);
    }

    public void setConfig(String key, boolean value) {
        mConfigJson.addProperty(key, value);
    }

    public void setConfig(JsonObject json) {
        // The merged result replaces mConfigJson rather than changing the old object in place.
        mConfigJson = JsonUtils.merge(mConfigJson, json);
    }

    public void resetConfig() {
        // This also drops the media-stream key; the next getConfig adds it back as false.
        mConfigJson = new JsonObject();
    }

    protected void doConnect() {
        if (!mStartNativeClient) {
            Log.d(TAG, "start:");
            // The native client gets a string snapshot of the config, so later edits do not reach
            // it until it stops and starts again.
            mStartNativeClient = startClient(mNativeHandle, mConfigJson.toString());
        }
    }

    protected void doDisconnect() {
        if (mStartNativeClient) {
            Log.d(TAG, "stop:");
            stopClient(mNativeHandle);
            // The flag is cleared whatever stopClient returns, so the next doConnect always tries
            // a fresh start.
            mStartNativeClient = false;
        }
    }
}
