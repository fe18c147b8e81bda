package com.cyronex.andybain.activity.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GLES version choice that the monitor screens read when they build their renderer. */
@RunWith(RobolectricTestRunner.class)
public class RenderVersionConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void choiceIsStoredAndReadBackByTheNextScreen() {
        assertFalse("nothing chosen yet", RenderVersionConfig.getInstance().init(context).getRenderVersion());

        RenderVersionConfig.getInstance().init(context).setCurrentRenderVersion(true);
        RenderVersionConfig.getInstance().release();
        // after release a choice is kept in memory only
        RenderVersionConfig.getInstance().setCurrentRenderVersion(false);
        assertFalse(RenderVersionConfig.getInstance().getRenderVersion());

        assertTrue("stored choice", RenderVersionConfig.getInstance().init(context).getRenderVersion());
    }
}
