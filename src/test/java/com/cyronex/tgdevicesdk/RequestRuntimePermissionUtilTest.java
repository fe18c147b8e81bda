/*
 * Checks that on Android 11 the storage write check passes when the app holds the all-files-access
 * app op, even though no storage permission is granted. The SDK level is forced through reflection
 * for the one call and put back afterwards.
 */
package com.cyronex.tgdevicesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The storage check on Android 11. */
@RunWith(RobolectricTestRunner.class)
public class RequestRuntimePermissionUtilTest {

    @Test
    public void allFilesAccessCountsAsStorageGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers an external storage directory with Robolectric's environment before the check
        // runs.
        ShadowEnvironment.addExternalDir("sdcard");
        // Sets the MANAGE_EXTERNAL_STORAGE app op to allowed for this app's uid and package.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        int sdk = Build.VERSION.SDK_INT;
        // Build.VERSION.SDK_INT is a static final field, so it is overwritten by reflection; the
        // finally block restores the saved value so later tests in the same JVM see the real
        // level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            assertTrue(new RequestRuntimePermissionUtil(activity).checkRuntimePermission(RequestRuntimePermissionUtil.StorageRuntimePermission.Write));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
