/*
 * Watches the system screen-brightness setting and can write it. register() subscribes this
 * observer to the brightness URI through the activity's ContentResolver and then calls the
 * listener's onStartListener. Each change notification reads the current value with
 * getSystemBrightness and passes it to the listener's onChange. unregister() calls onStopListener
 * before removing the observer. setScreenBrightness first switches the brightness mode to manual
 * when it is automatic, then stores the value.
 */
package com.fendavik.activity.UIView.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public class BrightnessHelper extends ContentObserver {

    private static final String TAG = "BrightnessObserver";

    private Activity mAtivity;
    private BrightnessChangeListener listener;

    /**
     * The activity supplies the ContentResolver for every settings call, and the handler is passed
     * to ContentObserver for delivering onChange.
     */
    public BrightnessHelper(Activity activity, Handler handler, BrightnessChangeListener listener) {
        super(handler);
        this.mAtivity = activity;
        this.listener = listener;

    }

    public BrightnessHelper(Activity activity, Handler handler) {
        super(handler);
        this.mAtivity = activity;
    }

    /**
     * Leaves the activity unset, while register, unregister, setScreenBrightness and onChange all
     * use the activity's ContentResolver.
     */
    public BrightnessHelper(Handler handler) {
        super(handler);
    }

    public void setOnBrightnessChangeListener(BrightnessChangeListener listener) {
        this.listener = listener;
    }

    public void register() {
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // With notifyForDescendants set to true, changes to URIs below this one also trigger
        // onChange.
        mAtivity.getContentResolver().registerContentObserver(uri, true, this);
        if (listener != null) {
            listener.onStartListener(mAtivity.getContentResolver());
        }
    }

    public void unregister() {
        // onStopListener runs while the observer is still registered, before it is removed.
        if (listener != null) {
            listener.onStopListener(mAtivity.getContentResolver());
        }
        mAtivity.getContentResolver().unregisterContentObserver(this);
    }

    /**
     * The value is written as given, with no range check in this method.
     */
    public void setScreenBrightness(int value) {
        setScreenManualMode();
        Settings.System.putInt(mAtivity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, value);
    }

    private void setScreenManualMode() {
        try {
            int mode = Settings.System.getInt(mAtivity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            // Only automatic mode is overwritten; a missing mode setting is logged and the
            // brightness write still proceeds.
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(mAtivity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        if (listener != null) {
            listener.onChange(getSystemBrightness(mAtivity.getContentResolver()));
        }
    }

    public interface BrightnessChangeListener {
        void onStartListener(ContentResolver resolver);

        void onStopListener(ContentResolver resolver);

        void onChange(int brightness);
    }

    /**
     * Returns 0 when the brightness setting is missing, after printing the stack trace.
     */
    public static int getSystemBrightness(ContentResolver resolver) {
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }
}
