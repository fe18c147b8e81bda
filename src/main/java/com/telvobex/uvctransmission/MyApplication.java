/*
 * Application entry point that stores itself in a static field for global context access. It
 * installs the EventBus default instance with its generated subscriber index, then initialises
 * shared user config and the live-streaming SDK.
 */
package com.telvobex.uvctransmission;

import android.util.Log;

import com.telvobex.uvctransmission.baseproject.config.CommonUserConfig;
import com.telvobex.uvctransmission.baseproject.media.douyin.DouYinLiveController;

import dagger.hilt.android.HiltAndroidApp;

import org.greenrobot.eventbus.EventBus;

@HiltAndroidApp
public class MyApplication extends Hilt_MyApplication {

    private static final String TAG = "com.telvobex.uvctransmission.MyApplication";

    /**
     * Stays null until onCreate runs, so getAppContext returns null before that.
     */
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Application onCreate");
        instance = this;
        // installDefaultEventBus fails if the default bus already exists, so this must run before
        // any EventBus.getDefault call.
        EventBus.builder()
            .addIndex(new MyEventBusIndex())
            .installDefaultEventBus();
        CommonUserConfig.getInstance();
        DouYinLiveController.initSDK(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static MyApplication getAppContext(){
        return instance;
    }
}
