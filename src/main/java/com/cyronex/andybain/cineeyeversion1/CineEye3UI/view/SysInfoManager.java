/*
 * Polls the device's status through ConfigServerClass3 and shows parts of it in text views, and
 * can also fetch the firmware version once. Callers register the views with addView and an
 * optional version callback, then call showSysInfoData, which queries the status on a timer. Each
 * JSON reply is parsed into SysInfoData and posted to a main-thread handler that writes the
 * channel text and reports the version; release stops the polling.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.ConfigServerClass3;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.data.SysInfoData;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.data.VideoInputData;
import com.cyronex.andybain.cineeyeversion1.util.IReceiveDeviceFirmVersionCallback;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SysInfoManager {
    public static String deviceVersion="0";
    private Context mContext;
    private Handler handler;
    private Timer timer4MoreActivity;
    private Timer timer4SysInfo;
    /**
     * Views and callback are held weakly so this manager does not keep a closed screen alive;
     * updates check mTvVideoInput to see whether the screen is gone.
     */
    private WeakReference<android.widget.TextView> mTvVideoInput;
    private WeakReference<android.widget.TextView> mTvVideoEncode;
    private WeakReference<android.widget.TextView> mTvChannel;
    private WeakReference<android.widget.TextView> mTvAudioInput;
    private WeakReference<android.widget.TextView> mTvAudioEncode;
    private ConfigServerClass3 configServerClass3;
    private VideoInputData videoInputData = new VideoInputData();
    private WeakReference< IFirmwareVersionCheckCallback> callback;

    public interface IFirmwareVersionCheckCallback {
        void onFoundVersion(int major, int minor);
    }

    public SysInfoManager() {
        handler = new Handler(Looper.getMainLooper());
        timer4MoreActivity = new Timer();
        timer4SysInfo = new Timer();
    }

    public void setCallback(IFirmwareVersionCheckCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    public void addView(TextView tvVideoInput, TextView tvVideoEncode, TextView tvChannel, TextView tvAudioInput, TextView tvAudioEncode) {
        mTvVideoInput = new WeakReference<>(tvVideoInput);
        mTvVideoEncode = new WeakReference<>(tvVideoEncode);
        mTvChannel = new WeakReference<>(tvChannel);
        mTvAudioInput = new WeakReference<>(tvAudioInput);
        mTvAudioEncode = new WeakReference<>(tvAudioEncode);
    }

    private void updateView(SysInfoData sysInfoData) {
        // Only the video-input view is tested, standing in for all five; addView must have run
        // before the first update, or mTvVideoInput is still null.
        if ((sysInfoData == null) || (mTvVideoInput.get() == null)) {
            return;
        }
        mTvChannel.get().setText(getChannelInfo(sysInfoData.getNet()));
        // high byte of the version is the major number, low byte the minor
        if(callback != null && callback.get()!=null){
            // Example: a version of 515 (0x0203) gives 515>>8 = 2 and 515&0xff = 3.
            callback.get().onFoundVersion((sysInfoData.getVersion()>>8), sysInfoData.getVersion()&0xff);
        }
    }

    private String getChannelInfo(SysInfoData.Net net) {
        if (net == null) {
            return "";
        }
        // A public real channel of 36 yields "CH.36"; a missing net section gives an empty string.
        return String.format("CH.%d", net.getPublic_real_ch());
    }

    private String getAduioInput(SysInfoData.Audio audio) {
        if (audio == null) {
            return "";
        }
        if (audio.getSmp() == 0) {
            return "";
        }
        // Sample rate is shown in kHz with one decimal: 48000 and 24 bits give "48.0k 24bit"; a
        // zero rate is left blank rather than shown as 0.0k.
        return String.format("%.1fk %dbit", audio.getSmp() / 1000f, audio.getBit());

    }

    private String getAduioEncode(SysInfoData.Audio audio) {
        if (audio == null) {
            return "";
        }
        if (audio.getCode_name() != null) {
            return String.format("%s", audio.getCode_name());
        } else {
            return "";
        }
    }

    public void showSysInfoData(Context context) {
        configServerClass3 = new ConfigServerClass3(context);
        // The first query runs after 1000 ms and then every 3000 ms on the timer's own thread.
        // Each tick also posts a refresh of the video-input texts, whether or not a status reply
        // has arrived.
        timer4MoreActivity.schedule(new TimerTask() {
            @Override
            public void run() {
                configServerClass3.getServerStatus(new ConfigServerClass3.ApHandler() {
                    @Override
                    public ConfigServerClass3.ApHandler outHanlder(boolean req, byte[] data) {
                        if (data == null)
                            return this;
                        Gson gson = new Gson();
                        // The raw bytes are decoded with the platform default charset and trimmed
                        // before parsing; Gson yields null for an empty body, which updateView
                        // then ignores.
                        final SysInfoData sysInfoData = gson.fromJson(new String(data).trim(), SysInfoData.class);
                        // Views may only be touched on the main thread, so the parsed data is
                        // posted to the main-looper handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateView(sysInfoData);
                            }
                        });
                        return this;
                    }
                });

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateVideoInputData(videoInputData);

                    }
                });
            }
        }, 1000, 3000);

    }
    /**
     * Runs a single status query without the timer and reports the firmware version as
     * "major.minor" through onReceive, or onFailure when no data arrives or the body parses to
     * null.
     */
    public void getDeviceVersion(Context context, IReceiveDeviceFirmVersionCallback callback ){
        configServerClass3 = new ConfigServerClass3(context);

        configServerClass3.getServerStatus(new ConfigServerClass3.ApHandler() {
            @Override
            public ConfigServerClass3.ApHandler outHanlder(boolean req, byte[] data) {
                if(data == null)
                    callback.onFailure();
                else {
                    Gson gson = new Gson();
                    final SysInfoData sysInfoData = gson.fromJson(new String(data).trim(), SysInfoData.class);
                    if (sysInfoData == null) {
                        callback.onFailure();
                        return null;
                    }
                    String version = (sysInfoData.getVersion()>>8 )+"."+(sysInfoData.getVersion()&0xff);
                    callback.onReceive(version);
                }
                return null;
            }
        });
    }

    private void updateVideoInputData(VideoInputData videoInputData) {
        if ((videoInputData == null) || (mTvVideoInput.get() == null)) {

        } else {
            mTvVideoInput.get().setText(videoInputData.getVideoInput());
            mTvVideoEncode.get().setText(VideoInputData.getVideoCodeName());
            mTvAudioInput.get().setText(videoInputData.getAudioInput());
            mTvAudioEncode.get().setText(VideoInputData.getAudioCodeName());
        }

    }

    /**
     * Each timer is cancelled and nulled, and all pending handler posts are removed so no view
     * update lands after release. showSysInfoData must not be called on this instance afterwards,
     * as its timer field is then null.
     */
    public void release() {
        if (timer4MoreActivity != null) {
            timer4MoreActivity.purge();
            timer4MoreActivity.cancel();
            handler.removeCallbacksAndMessages(null);
            timer4MoreActivity = null;
        }
        if (timer4SysInfo != null) {
            timer4SysInfo.purge();
            timer4SysInfo.cancel();
            timer4SysInfo = null;
        }
        if (videoInputData != null) {
            videoInputData.release();
        }
    }
}
