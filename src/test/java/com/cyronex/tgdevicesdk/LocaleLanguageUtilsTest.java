/*
 * Checks that LocaleLanguageUtils counts Chinese as Chinese whatever the region, and that it calls
 * the matching branch of its language listener. Resource qualifiers set the locale of the
 * application context before each check.
 */
package com.cyronex.tgdevicesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language switch the pages use to pick fonts and the Chinese or English firmware notes. */
@RunWith(RobolectricTestRunner.class)
public class LocaleLanguageUtilsTest {

    /**
     * Registers a listener that records "zh" or "other" and returns what was recorded by the time
     * setOnLanguageChangedListener returned, so only a branch run during that call shows up.
     */
    private static String switchFor(Context context) {
        StringBuilder called = new StringBuilder();
        LocaleLanguageUtils.getInstance().setOnLanguageChangedListener(context, new LocaleLanguageUtils.OnLanguageChangedListener() {
            @Override public void onChangeToChinese(Context c) { called.append("zh"); }
            @Override public void onChangeToNonChinese(Context c) { called.append("other"); }
        });
        return called.toString();
    }

    @Test
    public void chineseOfAnyRegionAndOtherLanguages() {
        // Chinese with the Taiwan region still counts as Chinese.
        RuntimeEnvironment.setQualifiers("zh-rTW");
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(LocaleLanguageUtils.getInstance().isChinese(context));
        assertEquals("zh", switchFor(context));

        // The context is fetched again after each qualifier change so the checks run against the
        // new configuration.
        RuntimeEnvironment.setQualifiers("en-rUS");
        context = RuntimeEnvironment.getApplication();
        assertFalse(LocaleLanguageUtils.getInstance().isChinese(context));
        assertEquals("other", switchFor(context));
    }
}
