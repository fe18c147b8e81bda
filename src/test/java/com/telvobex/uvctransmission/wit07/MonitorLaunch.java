package com.telvobex.uvctransmission.wit07;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.MonitorActivity;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.ControllerCenterDialogFragment;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.ControllerListFragment;
import com.telvobex.uvctransmission.baseproject.ui.AppFromStart;
import com.telvobex.uvctransmission.baseproject.ui.NavigationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the app's way into a monitor screen (navigation screen, Devices tab, the product's
 * card, monitor button) and a wait that runs the main looper while a stand-in device answers.
 */
public final class MonitorLaunch {
    private MonitorLaunch() {
    }

    /**
     * The monitor intent the Devices tab sends for the product whose monitor is {@code monitor}.
     */
    public static Intent fromDevicesTab(Class<? extends MonitorActivity> monitor) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("first_launch_app", false);
        ActivityController<NavigationActivity> navigation = Robolectric.buildActivity(NavigationActivity.class, start).setup();
        idle();
        Intent intent = AppFromStart.clickDevicesCard(navigation.get(), product -> product.monitorActivity == monitor, R.id.monitor_btn);
        navigation.pause().stop().destroy();
        return intent;
    }

    /**
     * The first added fragment of that type anywhere under the manager, dialogs and their
     * children included, or null.
     */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Opens the control center from its button and the page named by the list row {@code key}.
     */
    public static <T extends Fragment> T openControlCenterPage(FragmentActivity monitor, String key, Class<T> page)
            throws InterruptedException {
        monitor.findViewById(R.id.bt_controller).performClick();
        idle();
        ControllerListFragment list = find(monitor.getSupportFragmentManager(), ControllerListFragment.class);
        list.findPreference(key).performClick();
        await(() -> find(monitor.getSupportFragmentManager(), page) != null, 10000);
        return find(monitor.getSupportFragmentManager(), page);
    }

    public static void closeControlCenter(FragmentActivity monitor) {
        find(monitor.getSupportFragmentManager(), ControllerCenterDialogFragment.class).dismiss();
        idle();
    }

    /**
     * The rotate button, then the configuration change the system delivers to the monitor, which
     * handles orientation changes itself.
     */
    public static void rotate(ActivityController<? extends MonitorActivity> monitor, String orientation) {
        monitor.get().findViewById(R.id.btRotate).performClick();
        RuntimeEnvironment.setQualifiers("+" + orientation);
        monitor.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, with the Android clock following the time waited, until the condition
     * holds or the time is up; returns the condition.
     */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(now - last, 1)));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
