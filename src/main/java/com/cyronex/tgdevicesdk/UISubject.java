/*
 * Base activity that checks the current language on every onStart and calls one of two hooks,
 * empty here, for subclasses to override.
 */
package com.cyronex.tgdevicesdk;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public abstract class UISubject extends AppCompatActivity implements LocaleLanguageUtils.OnLanguageChangedListener  {
    static String Tag = "UISubject";

    @Override
    protected void onStart() {
        super.onStart();
        LocaleLanguageUtils.getInstance().setOnLanguageChangedListener(this, this);
    }

    @Override
    public void onChangeToChinese(Context context) {}

    @Override
    public void onChangeToNonChinese(Context context) {}
}
