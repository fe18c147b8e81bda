/*
 * Reads and writes the system screen brightness setting and watches it for changes. register
 * subscribes this observer to the brightness URI, and every change passes a freshly read value to
 * the listener until unregister is called. setScreenBrightness first switches automatic mode to
 * manual and then writes the value.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public class BrightnessHelper2 extends ContentObserver {
  private static final String TAG = "BrightnessHelper2";
  /**
   * May be null, in which case onChange does nothing.
   */
  private BrightnessChangeListener listener;
  private Activity mActivity;

  public interface BrightnessChangeListener {
    void onChange(int brightness);
  }

  public BrightnessHelper2(Activity activity, Handler handler, BrightnessChangeListener listener) {
    // When a handler is given, onChange is delivered on that handler's thread.
    super(handler);
    mActivity = activity;
    this.listener = listener;
  }

  public void setOnBrightnessChangeListener(BrightnessChangeListener brightnessChangeListener) {
    listener = brightnessChangeListener;
  }

  public void register() {
    Uri mBrightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    // notifyForDescendants is true, so changes under sub-paths of the brightness URI are reported
    // as well.
    mActivity.getContentResolver().registerContentObserver(mBrightnessUri, true, this);
  }

  public void unregister() {
    mActivity.getContentResolver().unregisterContentObserver(this);
  }

  @Override
  public void onChange(boolean selfChange) {
    if (listener != null) {
      // selfChange is ignored, and the current value is read again on each notification.
      listener.onChange(getSystemBrightness(mActivity.getContentResolver()));
    }
  }

  public static int getSystemBrightness(ContentResolver resolver) {
    // Stays 0 if the setting does not exist.
    int systemBrightness = 0;

    try {
      systemBrightness = Settings.System.getInt(resolver,
          Settings.System.SCREEN_BRIGHTNESS);
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }

    return systemBrightness;
  }

  public static int getMaxSystemBrightness(Context context) {
    Resources resources = context.getResources();
    // Looks up a framework integer by name; if it does not exist, id is 0 and getInteger throws
    // Resources.NotFoundException.
    int id = resources.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
    return resources.getInteger(id);
  }

  public static int getMinSystemBrightness(Context context) {
    Resources resources = context.getResources();
    int id = resources.getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android");
    return resources.getInteger(id);
  }

  /**
   * The value is written as given, with no clamping to the min or max; without the WRITE_SETTINGS
   * permission, putInt throws SecurityException.
   */
  public void setScreenBrightness(int brightness) {
    // Manual mode is set first so that automatic brightness does not replace the level written
    // next.
    setScreenManualMode();
    Settings.System.putInt(mActivity.getContentResolver(),
        Settings.System.SCREEN_BRIGHTNESS, brightness);
  }

  private void setScreenManualMode() {
    try {
      int mode = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
      // Only automatic mode is changed, and a manual mode is left as it is; if the mode setting is
      // missing, the exception is printed and the brightness is still written.
      if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
      }
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
  }
}
