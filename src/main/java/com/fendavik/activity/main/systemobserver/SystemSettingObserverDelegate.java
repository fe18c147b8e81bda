/*
 * Watches system media volume and screen brightness for the activity's lifecycle and hands
 * brightness values to a UI callback. onCreate builds both observers and a warning dialog, onStart
 * registers the observers, onStop unregisters them and onDestroy closes the dialog, so listening
 * happens only between start and stop. While the stored "firstChangeVolume" flag is false, each
 * volume change that leaves the volume above zero brings up the dialog.
 */
package com.fendavik.activity.main.systemobserver;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telvobex.uvctransmission.R;
import com.fendavik.telvobex.util.VolumeChangeObserver;
import com.fendavik.activity.UIView.util.BrightnessHelper;
import com.fendavik.activity.UIView.util.GuideInfoParams;
import com.fendavik.activity.main.MainActivityX;

import java.lang.ref.WeakReference;

/**
 * 监听App运行环境下的系统设置信息的类。如系统音量、屏幕亮度等。
 */
public class SystemSettingObserverDelegate implements DefaultLifecycleObserver {
    private static final String TAG=SystemSettingObserverDelegate.class.getSimpleName();
    private VolumeChangeObserver volumeChangeObserver;
    private BrightnessHelper brightnessHelper;
    /**
     * Held weakly so this observer does not keep the activity alive; onCreate builds nothing once
     * it has been cleared, and the later null checks then skip all work.
     */
    private WeakReference<MainActivityX> mContext;
    private GuideInfoParams guideInfoParams;
    private AlertDialog notifyDialog;
    /**
     * Read at each brightness event, so a callback set after onCreate still gets later updates;
     * while null, updates are dropped.
     */
    private ISystemSettingUIUpdateCallback uiUpdateCallback;

    public SystemSettingObserverDelegate(MainActivityX mainActivity) {
        mContext = new WeakReference<>(mainActivity);

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        if (mContext.get() == null) {
            return;
        }

        guideInfoParams = GuideInfoParams.getSingleton(mContext.get());
        // Created before the volume listener so showNotifyDialog finds it ready; not cancelable,
        // so the user has to pick one of the two buttons.
        notifyDialog = new AlertDialog.Builder(mContext.get())
                .setMessage(R.string.m1啸叫原因提示)
                .setCancelable(false)
                .setPositiveButton(android.R.string.cancel, (dialog, which) -> {
                    // This button mutes media volume but leaves the flag unset, so the next rise
                    // above zero shows the dialog again.
                    if (volumeChangeObserver != null) {
                        volumeChangeObserver.setSystemMusicVolumeRate(0.f);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.ok, (dialog, which) -> {
                    // Once stored as true, the volume listener returns early on every later
                    // change.
                    guideInfoParams.putAndSubmit("firstChangeVolume", true);
                    dialog.dismiss();
                })
                .create();
        volumeChangeObserver = new VolumeChangeObserver(mContext.get());
        volumeChangeObserver.setVolumeChangeListener((volumeType, current, index) -> {
            // 判断是否首次从零以上调整音量
            if (guideInfoParams.getResultByType("firstChangeVolume", false)) {
                return;
            }

            // 判断当前的音量值是否大于0
            if (current > 0) {
                // Example: with the flag unset, raising the volume to 3 shows the dialog, while
                // lowering it to 0 does nothing.
                showNotifyDialog();
            }
        });
        // Events are delivered through a main-looper Handler; onStartListener pushes the current
        // system brightness when listening begins, so the UI is in step before any change arrives.
        brightnessHelper = new BrightnessHelper(mContext.get(), new Handler(Looper.getMainLooper()), new BrightnessHelper.BrightnessChangeListener() {
            @Override
            public void onStartListener(ContentResolver cr) {
                int currentBrightness = BrightnessHelper.getSystemBrightness(cr);
                if (uiUpdateCallback != null) {
                    uiUpdateCallback.requestUpdateBrightnessValue(currentBrightness);
                }
            }

            @Override
            public void onChange(int currentBrightness) {
                if (uiUpdateCallback != null) {
                    uiUpdateCallback.requestUpdateBrightnessValue(currentBrightness);
                }
            }
            @Override public void onStopListener(ContentResolver cr) {}
        });
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        if (this.volumeChangeObserver != null) {
            this.volumeChangeObserver.registerReceiver();
        }
        if (this.brightnessHelper != null) {
            this.brightnessHelper.register();
        }
    }

    public void setUIUpdateCallback(ISystemSettingUIUpdateCallback callback) {
        this.uiUpdateCallback = callback;
    }

    private void showNotifyDialog() {
        // Keeps repeated volume steps from stacking dialogs while one is visible.
        if (!notifyDialog.isShowing()) {
            notifyDialog.show();
        }
    }

    /**
     * 设置系统媒体音量增益
     * @param gain 范围 0 - 1.f
     */
    public void setSystemMusicVolumeGain(float gain) {
        if (volumeChangeObserver != null) {
            volumeChangeObserver.setSystemMusicVolumeRate(gain);
        }
    }

    /**
     * 设置当前系统亮度。如果当前 App 具备权限，将改变屏幕亮度，否则，返回当前的亮度
     *
     * @param brightness 亮度值，在 0-255 之间
     * @return 当前实际的亮度与 255 之比，范围 0 - 1.f
     */
    public float setSystemBrightness(Context context, int brightness) {
        if (Settings.System.canWrite(context)) {
            // 有权限，尝试改变亮度
            if (this.brightnessHelper == null) {
                // Reached only before onCreate has built the helper, and the only path that
                // returns below 1/255.
                return 0;
            }
            this.brightnessHelper.setScreenBrightness(brightness);
            // Float division, so 128 gives about 0.5 and 255 gives 1.
            brightness = Math.max(brightness, 1);
            return brightness / 255f;
        } else {
            // 没有权限，不改变亮度，返回当前正在使用的亮度
            int currentBrightness = BrightnessHelper.getSystemBrightness(context.getContentResolver());
            currentBrightness = Math.max(currentBrightness, 1);
            return currentBrightness / 255f;
        }
    }

    /**
     * Runs from onStop; the observer objects and the dialog are kept so that onStart can register
     * the observers again.
     */
    private void release() {
        if (this.volumeChangeObserver != null) {
            this.volumeChangeObserver.unregisterReceiver();
        }
        if (this.brightnessHelper != null) {
            this.brightnessHelper.unregister();
        }
        Log.v(TAG, "SystemSettingObserverDelegate has been released.");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        release();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // Closes a dialog that is still showing so it does not outlive the destroyed activity.
        if (notifyDialog != null && notifyDialog.isShowing()) {
            notifyDialog.dismiss();
        }
    }
}
