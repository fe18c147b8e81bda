package com.telvobex.uvctransmission.baseproject.feature;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.GuiExtensionView;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.MonitorActivity;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.baseproject.ui.AppFromStart;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;
import com.telvobex.uvctransmission.baseproject.ui.NavigationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens a monitor screen as the app does (Devices tab, the product's card, monitor button), runs
 * the render view's events (the helper's actions) and records every action that reaches the
 * render windows.
 */
public final class MonitorHarness<A extends MonitorActivity> {
    /** One action as the render windows received it. */
    public static final class Action {
        public final String name;
        public final Bundle bundle;

        Action(String name, Bundle bundle) {
            this.name = name;
            this.bundle = bundle;
        }

        @Override
        public String toString() {
            return name + " " + bundle;
        }
    }

    public final ActivityController<A> controller;
    public final A activity;
    private final List<Action> mActions = Collections.synchronizedList(new ArrayList<>());

    private MonitorHarness(ActivityController<A> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    public static <A extends MonitorActivity> MonitorHarness<A> open(Class<A> monitor) throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        Intent navigation = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("first_launch_app", false);
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, navigation).setup().get();
        idle();
        Intent intent = AppFromStart.clickDevicesCard(nav, product -> product.monitorActivity == monitor, R.id.monitor_btn);
        ActivityController<A> controller = Robolectric.buildActivity(monitor, intent).setup();
        MonitorHarness<A> harness = new MonitorHarness<>(controller);
        harness.startRender();
        return harness;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public CineEyeRenderView renderView() {
        return find(activity.getWindow().getDecorView(), CineEyeRenderView.class);
    }

    /** The first view of the given type under root, depth first. */
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Records the actions that reach the screen's render windows; again after a configuration
     * change, which lays the screen out anew. The render view gets no surface here, so its GL
     * thread waits; the test thread runs the view's queued events instead (see settle).
     */
    public void startRender() throws Exception {
        CineEyeRenderView view = renderView();
        Field field = GuiExtensionView.class.getDeclaredField("mRender");
        field.setAccessible(true);
        GuiAbstractRender render = (GuiAbstractRender) field.get(view);
        List<UIOffscreen> probe = new ArrayList<>();
        probe.add(new UIOffscreen(render) {
            @Override public void draw() { }
            @Override public void loadOpenGLRes() { }
            @Override public void unloadOpenGLRes() { }
            @Override public boolean valid() { return true; }
            @Override public void onReceivedAction(String key, int what, Bundle values) {
                mActions.add(new Action(key, values));
            }
        });
        render.addOffscreenQueue("test-probe", probe);
        settle();
    }

    /** Runs the render view's queued events (the render windows' actions) on this thread. */
    private void drain() throws Exception {
        CineEyeRenderView view = renderView();
        Field lock = com.telvobex.guiframework.core.CoreWindowView.class.getDeclaredField("mLock");
        Field queue = com.telvobex.guiframework.core.CoreWindowView.class.getDeclaredField("mEventQueue");
        lock.setAccessible(true);
        queue.setAccessible(true);
        while (true) {
            List<Runnable> events;
            synchronized (lock.get(view)) {
                @SuppressWarnings("unchecked")
                List<Runnable> queued = (List<Runnable>) queue.get(view);
                events = new ArrayList<>(queued);
                queued.clear();
            }
            if (events.isEmpty()) {
                return;
            }
            for (Runnable event : events) {
                event.run();
            }
        }
    }

    /** Runs the main looper and the render events until both are quiet. */
    public void settle() {
        try {
            for (int i = 0; i < 3; i++) {
                idle();
                drain();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Lets the main looper's clock run on, e.g. past the feature manager's 500 ms start. */
    public void idleFor(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        settle();
    }

    /** The screen's feature manager (the activity's injected one). */
    public FeatureManager featureManager() throws Exception {
        for (Class<?> type = activity.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (FeatureManager.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    return (FeatureManager) field.get(activity);
                }
            }
        }
        throw new AssertionError("no feature manager");
    }

    /** Empties a product's stored settings (the config singletons outlive a test). */
    public static void clear(com.telvobex.uvctransmission.baseproject.config.UserConfig config) throws Exception {
        Field field = com.telvobex.uvctransmission.baseproject.config.UserConfig.class.getDeclaredField("mSharedPreferences");
        field.setAccessible(true);
        ((android.content.SharedPreferences) field.get(config)).edit().clear().commit();
    }

    /** Lets the screen's frames (layout) and animations run. */
    public void layout() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            idleFor(300);
        }
    }

    /** Taps row position of a list as the user does. */
    public void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1500, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Taps the feature in the landscape bar, or in the grid of the others. */
    public void tapFeature(Class<? extends AbstractFeature> type) throws Exception {
        for (int id : new int[]{R.id.rv_showing_feature, R.id.rv_hide_feature}) {
            androidx.recyclerview.widget.RecyclerView list = activity.findViewById(id);
            int position = features(list).indexOf(featureManager().getFeature(type));
            if (position >= 0) {
                tapRow(list, position);
                return;
            }
        }
        throw new AssertionError(type + " not listed");
    }

    /** Whether the landscape bar (not the grid) shows the feature. */
    public boolean inBar(Class<? extends AbstractFeature> type) throws Exception {
        return features(activity.findViewById(R.id.rv_showing_feature)).contains(featureManager().getFeature(type));
    }

    /** The features a list shows: the bar the shown ones, the grid the others, in load order. */
    private List<AbstractFeature> features(androidx.recyclerview.widget.RecyclerView list) throws Exception {
        Field controller = activity.getClass().getDeclaredField("mFeatureListViewController");
        controller.setAccessible(true);
        Field field = com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.FeatureListViewController.class
                .getDeclaredField(list.getId() == R.id.rv_showing_feature ? "mShowingList" : "mHideList");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<AbstractFeature> features = (List<AbstractFeature>) field.get(controller.get(activity));
        return features;
    }

    /** Fills the text fields of the page's dialog with the values and confirms it. */
    public void confirmDialog(Fragment page, String tag, String... values) {
        settle();
        View view = ((androidx.fragment.app.DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag)).requireView();
        int[] fields = values.length == 1 ? new int[]{R.id.editText} : new int[]{R.id.leftEt, R.id.rightEt};
        for (int i = 0; i < values.length; i++) {
            ((android.widget.EditText) view.findViewById(fields[i])).setText(values[i]);
        }
        view.findViewById(R.id.confirmBtn).performClick();
        settle();
    }

    /** Moves a seek bar by the user's hand (the arrow key), by steps of its position. */
    public void slide(android.widget.SeekBar bar, int to) throws InterruptedException {
        int step = to - bar.getProgress();
        bar.setKeyProgressIncrement(Math.abs(step));
        int key = step > 0 ? android.view.KeyEvent.KEYCODE_DPAD_RIGHT : android.view.KeyEvent.KEYCODE_DPAD_LEFT;
        bar.onKeyDown(key, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
        settle();
    }

    /** The resumed fragment of that type, or null. */
    public <F extends Fragment> F fragment(Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
            for (Fragment child : fragment.isAdded() ? fragment.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (type.isInstance(child) && child.isResumed()) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /** Waits for an action that comes from a worker (a LUT or CDL file being read). */
    public Action await(String name) throws InterruptedException {
        for (int i = 0; i < 250 && last(name) == null; i++) {
            Thread.sleep(20);
            settle();
        }
        return last(name);
    }

    /** Answers the document picker that the screen opened with the chosen file. */
    public void pick(Uri document) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(Intent.ACTION_OPEN_DOCUMENT.equals(request.intent.getAction()));
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().setData(document));
        settle();
    }

    /** Taps an entry of the list dialog on screen. */
    public void tapListDialog(String entry) throws InterruptedException {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView rows = find(dialog.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 3000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            android.widget.TextView title = find(row, android.widget.TextView.class);
            if (title.getText().toString().equals(entry)) {
                row.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(entry + " not listed");
    }

    /** The last action of that name, or null. */
    public Action last(String name) {
        List<Action> all = actions();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).name.equals(name)) {
                return all.get(i);
            }
        }
        return null;
    }

    public List<Action> actions() {
        synchronized (mActions) {
            return new ArrayList<>(mActions);
        }
    }

    public void clearActions() {
        mActions.clear();
    }

    public void close() {
        controller.pause().stop().destroy();
    }
}
