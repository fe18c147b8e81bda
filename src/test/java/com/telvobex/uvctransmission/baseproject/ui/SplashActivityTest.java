/*
 * Launches SplashActivity the way the launcher does, by resolving the manifest's launch intent,
 * and checks the privacy notice's two answers and the later start. The first two tests find
 * PrivacyTipsDialog by tag and click confirm or cancel, then check the stored flag in the
 * User_Attention preferences, the next started activity and that the splash is finishing. The
 * third test stores the flag before launching and expects NavigationActivity to be opened without
 * the first_launch_app extra set to true. Addresses point at closed local ports once per class.
 */
package com.telvobex.uvctransmission.baseproject.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.view.dialog.PrivacyTipsDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first start through the manifest's launcher: the privacy notice, and what accepting or
 * declining it does.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void pointAwayFromDevices() throws Exception {
        // Set once before any activity starts, so the start checks fail locally.
        AppTestEnvironment.useClosedLocalPorts();
    }

    /**
     * Fails at once if the manifest has no launcher or it is not SplashActivity; the idle lets the
     * notice dialog be committed before the test looks for it.
     */
    private SplashActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest has a launcher", launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The file and key AppFromStart writes; reads false when the flag was never stored.
     */
    private static boolean privacyAccepted(Context context) {
        return context.getSharedPreferences("User_Attention", Context.MODE_PRIVATE)
                .getBoolean("User_Privacy_Agreement_Flag", false);
    }

    @Test
    public void acceptingThePrivacyNoticeStoresItAndOpensTheNavigation() {
        SplashActivity activity = launch();
        PrivacyTipsDialog dialog = (PrivacyTipsDialog) activity.getSupportFragmentManager().findFragmentByTag("PrivacyTipsDialog");
        assertNotNull("the notice is shown on the first start", dialog);

        dialog.requireView().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(privacyAccepted(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The extra is true only on the path through the accepted notice.
        assertTrue(next.getBooleanExtra("first_launch_app", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningThePrivacyNoticeClosesTheApp() {
        SplashActivity activity = launch();
        PrivacyTipsDialog dialog = (PrivacyTipsDialog) activity.getSupportFragmentManager().findFragmentByTag("PrivacyTipsDialog");

        dialog.requireView().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(privacyAccepted(activity));
        // null means the decline started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSecondStartGoesStraightToTheNavigation() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the flag is stored before the splash reads it.
        context.getSharedPreferences("User_Attention", Context.MODE_PRIVATE).edit()
                .putBoolean("User_Privacy_Agreement_Flag", true).commit();

        SplashActivity activity = launch();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The default true makes this pass only when the extra is present and set to false.
        assertFalse(next.getBooleanExtra("first_launch_app", true));
        assertTrue(activity.isFinishing());
    }
}
