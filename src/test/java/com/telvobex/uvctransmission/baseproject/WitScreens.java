package com.telvobex.uvctransmission.baseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.telvobex.uvctransmission.baseproject.fosui.ControlCenterDialog;
import com.telvobex.uvctransmission.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper for the WIT04 / WIT08 monitor screens: opens a screen with the intent the Devices
 * tab sends, and reaches the pages of its control center as the user does (more button, tab).
 */
public final class WitScreens {
    private WitScreens() {
    }

    public static <T extends MonitorActivity> ActivityController<T> open(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static void close(ActivityController<?> controller) {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The shown dialog fragment with that tag, or null.
     */
    public static DialogFragment dialog(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment && fragment.isAdded() && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing()) {
            return (DialogFragment) fragment;
        }
        return null;
    }

    /** Waits for the wrong-product tip and confirms it, which leaves the screen. */
    public static void confirmWrongProductTip(FragmentActivity screen) {
        confirmWarning(screen, R.string.产品类型错误);
        assertTrue(screen.isFinishing());
    }

    /**
     * Leaves the control center, confirms the warning it shows with that text and waits for the tip
     * to reconnect once the device has taken the change.
     */
    public static void leaveControlCenterConfirming(FragmentActivity screen, int warning) {
        dialog(screen.getSupportFragmentManager(), "ControlCenterDialog").dismiss();
        confirmWarning(screen, warning);
        WitStandIn.awaitOnMainLooper("the reconnect tip", () -> {
            DialogFragment tip = dialog(screen.getSupportFragmentManager(), "NormalWarningDialog");
            return tip != null && screen.getString(R.string.wifi修改成功请退出界面重新连接).equals(content(tip));
        });
    }

    /** Waits for the screen's warning, checks its text and confirms it. */
    public static void confirmWarning(FragmentActivity screen, int text) {
        WitStandIn.awaitOnMainLooper("the warning", () -> dialog(screen.getSupportFragmentManager(), "NormalWarningDialog") != null);
        DialogFragment warning = dialog(screen.getSupportFragmentManager(), "NormalWarningDialog");
        assertEquals(screen.getString(text), content(warning));
        warning.requireView().findViewById(R.id.confirm).performClick();
    }

    private static String content(DialogFragment dialog) {
        return ((TextView) dialog.requireView().findViewById(R.id.content)).getText().toString();
    }

    /**
     * Opens the control center with the more button and shows its page at that position; returns
     * the page's fragment.
     */
    public static <T extends Fragment> T controlCenterPage(FragmentActivity screen, int position, Class<T> page) {
        screen.findViewById(R.id.more_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment center = dialog(screen.getSupportFragmentManager(), "ControlCenterDialog");
        ViewPager2 pager = findPager(center.requireView());
        pager.setCurrentItem(position, false);
        layout(center.getDialog().getWindow().getDecorView());
        for (Fragment fragment : center.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.isResumed()) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError("page " + page.getSimpleName() + " not shown");
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewPager2 findPager(View view) {
        if (view instanceof ViewPager2) {
            return (ViewPager2) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager2 pager = findPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
