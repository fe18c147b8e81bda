/*
 * Reports the device's current language code and triggers a one-off callback depending on whether
 * that language is Chinese. A lazily created singleton reads the language from the resources'
 * configuration locale for each query.
 */
package com.cyronex.tgdevicesdk;

import android.content.Context;

import java.util.Locale;

public class LocaleLanguageUtils {
    private static final String TAG = "LocaleLanguageUtils";

    /**
     * The field is checked again inside the class lock, so threads that both pass the first check
     * do not each create an instance.
     */
    public static LocaleLanguageUtils getInstance() {
        if (singleton == null) {
            synchronized (LocaleLanguageUtils.class) {
                if (singleton == null) {
                    singleton = new LocaleLanguageUtils();
                }
            }
        }
        return singleton;
    }
    private LocaleLanguageUtils() {}

    private static LocaleLanguageUtils singleton;

    public String getCurrentLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language;
    }

    /**
     * Registers nothing. It reads the current language once and immediately calls one listener
     * method, returning early only when both arguments are null.
     */
    public void setOnLanguageChangedListener(
            Context context, OnLanguageChangedListener listener) {
        if (context == null && listener == null) {
            return;
        }
        String language = getCurrentLanguage(context);

        // Only the language code "zh" is compared, so any Chinese region or script variant takes
        // the Chinese branch.
        if (language.equals(Locale.CHINESE.getLanguage().toLowerCase(Locale.ROOT))) {
            if (listener != null) {
                listener.onChangeToChinese(context);
            }
        } else {
            if (listener != null) {
                listener.onChangeToNonChinese(context);
            }
        }
    }

    public boolean isChinese(Context context) {
        String language = getCurrentLanguage(context);
        if (language.equals(Locale.CHINESE.getLanguage().toLowerCase(Locale.ROOT))) {
            return true;
        }
        return false;
    }

    public interface OnLanguageChangedListener {

        void onChangeToChinese(Context context);

        void onChangeToNonChinese(Context context);

    }
}
