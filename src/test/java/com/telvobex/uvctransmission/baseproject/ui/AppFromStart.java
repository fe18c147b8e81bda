package com.telvobex.uvctransmission.baseproject.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The app from its launcher on a later start (privacy notice accepted before): SplashActivity's
 * intent opens the navigation screen; rows of its Personal tab are clicked as a user does.
 */
public final class AppFromStart {
    private AppFromStart() {
    }

    public static NavigationActivity openNavigation() {
        return startNavigation().get();
    }

    public static ActivityController<NavigationActivity> startNavigation() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("User_Attention", Context.MODE_PRIVATE).edit()
                .putBoolean("User_Privacy_Agreement_Flag", true).commit();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<NavigationActivity> navigation = Robolectric.buildActivity(NavigationActivity.class, next).setup();
        idle();
        return navigation;
    }

    /**
     * On the Devices tab, shows the card of the product that {@code product} picks and taps the
     * card's button ({@code monitor_btn} or {@code more_btn}); returns the intent the app sends.
     */
    public static Intent clickDevicesCard(NavigationActivity navigation, Predicate<ProductManager.Product> product, int buttonId) {
        ViewPager cards = navigation.findViewById(R.id.viewPager);
        List<ProductManager.Product> products = ProductManager.getInstance().getProductList();
        for (int i = 0; i < products.size(); i++) {
            if (product.test(products.get(i))) {
                cards.setCurrentItem(i, false);
            }
        }
        idle();
        shadowOf(navigation).clearNextStartedActivities();
        navigation.findViewById(buttonId).performClick();
        return shadowOf(navigation).getNextStartedActivity();
    }

    public static void openPersonalTab(NavigationActivity navigation) {
        navigation.findViewById(R.id.personNavigationBtn).performClick();
        idle();
    }

    /** Clicks the Personal tab, then the row with this title; returns the activity it starts, if any. */
    public static Intent clickPersonalRow(NavigationActivity navigation, int titleId) {
        openPersonalTab(navigation);
        RecyclerView rows = navigation.findViewById(R.id.functionRecyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        String title = navigation.getString(titleId);
        shadowOf(navigation).clearNextStartedActivities();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            if (title.equals(((TextView) row.itemView.findViewById(R.id.title)).getText().toString())) {
                row.itemView.performClick();
                idle();
                return shadowOf(navigation).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + title);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app's background work has made {@code done} true (10 s at most). */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
