/*
 * Robolectric tests of the UIT04 monitor's feature controls, driven through MonitorHarness. Each
 * test clears the UIT04 user config, opens the activity in landscape, and taps feature rows,
 * settings tabs and dialogs. It then checks both the FeatureManager's state and the last bundle
 * the harness recorded under a given key. The private turn helper moves the monitor between the
 * landscape and portrait qualifiers, and page selects a settings tab by its label and returns the
 * fragment it shows. Values set before a turn, a dismiss or a full close and reopen are expected
 * to come back unchanged.
 */
package com.telvobex.uvctransmission.baseproject.vsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.feature.Gradient;
import com.telvobex.uvctransmission.baseproject.feature.Gray;
import com.telvobex.uvctransmission.baseproject.feature.Histogram;
import com.telvobex.uvctransmission.baseproject.feature.LimitedColor;
import com.telvobex.uvctransmission.baseproject.feature.Markers;
import com.telvobex.uvctransmission.baseproject.feature.MonitorHarness;
import com.telvobex.uvctransmission.baseproject.feature.Monochrome;
import com.telvobex.uvctransmission.baseproject.feature.Overlay;
import com.telvobex.uvctransmission.baseproject.feature.SobelFilter;
import com.telvobex.uvctransmission.baseproject.feature.Waveform;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.HistogramSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.LimitedColorSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.MarkersSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.MonochromeSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.SobelFilterSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.WaveformSettings;
import com.telvobex.uvctransmission.uit04.Uit04MonitorActivity;
import com.telvobex.uvctransmission.uit04.config.Uit04UserConfig;
import com.telvobex.uvctransmission.uit04.ui.Uit04ControllerCenterDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The UIT04 monitor: in landscape its feature bar (the sidebar style); turned to portrait, its
 * row of all features and the vertical feature dialog whose tabs hold the settings pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class Uit04FeaturesTest {
    private MonitorHarness<Uit04MonitorActivity> mMonitor;

    @Before
    public void openMonitor() throws Exception {
        // The config is a singleton that lives across tests in the same process, so it is cleared
        // before the activity opens.
        MonitorHarness.clear(Uit04UserConfig.getInstance());
        mMonitor = MonitorHarness.open(Uit04MonitorActivity.class);
        // Lets the freshly opened monitor run for 600 before any view is touched; the same pause
        // follows every open and every turn in this class.
        mMonitor.idleFor(600);
    }

    @After
    public void closeMonitor() {
        mMonitor.close();
    }

    @Test
    public void landscapeBarThenPortraitRowAndVerticalDialogSetTheFeatures() throws Exception {
        FeatureManager manager = mMonitor.featureManager();
        // Position 0 of the landscape bar is expected to be Gray: the tap must both enable the
        // feature and produce a gray_plane bundle with enable set.
        mMonitor.tapRow(mMonitor.activity.findViewById(R.id.rv_showing_feature), 0);
        assertTrue(manager.getFeature(Gray.class).isEnable());
        assertTrue(mMonitor.last("gray_plane").bundle.getBoolean("enable"));

        turn("w720dp-h1280dp-port");
        // Fetched again after the turn instead of reusing the reference taken in landscape, so the
        // checks run against whatever manager the monitor holds after the configuration change.
        manager = mMonitor.featureManager();
        java.util.List<AbstractFeature> all = manager.getFeatureList();
        RecyclerView row = mMonitor.activity.findViewById(R.id.rv_showing_feature);
        // In portrait the row's adapter must hold exactly the manager's full feature list, which
        // is why indexOf on that list can serve as a tap position in the row.
        assertEquals("portrait lists every feature in one row", all.size(), row.getAdapter().getItemCount());
        mMonitor.tapRow(row, all.indexOf(manager.getFeature(Histogram.class)));
        assertTrue(mMonitor.last("histogram").bundle.getBoolean("enable"));

        mMonitor.activity.findViewById(R.id.bt_feature_settings).performClick();
        mMonitor.layout();
        // bt_feature_settings shows the vertical dialog under the tag uit04Vertical; the layout
        // call comes before the lookup so the dialog's view exists for requireView.
        Uit04VerticalDialog dialog = (Uit04VerticalDialog) mMonitor.activity.getSupportFragmentManager().findFragmentByTag("uit04Vertical");
        TabLayout tabs = dialog.requireView().findViewById(R.id.featureTags);
        HistogramSettings histogram = page(tabs, Histogram.class, HistogramSettings.class);
        // Position 1 of the histogram type list must send a histogram bundle whose config is 30;
        // the same value is checked again after the final turn.
        mMonitor.tapRow(histogram.requireView().findViewById(R.id.rvTypes), 1);
        assertEquals(30, mMonitor.last("histogram").bundle.getInt("config"));

        MarkersSettings markers = page(tabs, Markers.class, MarkersSettings.class);
        // RATIOS.length is the first position past the preset ratios, the entry that leads to
        // CustomRatioMarkersDialog; confirming it with 5 and 4 must enable rate_zone and store
        // Ratio(5, 4) as the custom ratio.
        mMonitor.tapRow(markers.requireView().findViewById(R.id.rvRateMark), Markers.RATIOS.length);
        mMonitor.confirmDialog(markers, "CustomRatioMarkersDialog", "5", "4");
        assertTrue(mMonitor.last("rate_zone").bundle.getBoolean("enable"));
        assertEquals(new Markers.Ratio(5, 4), ((Markers) manager.getFeature(Markers.class)).getCustomRatio());

        // The dialog is dismissed and the queue settled before turning, so the turn starts with no
        // dialog showing.
        dialog.dismiss();
        mMonitor.settle();
        turn("w1280dp-h720dp-land");
        assertEquals("kept through the turn", 30, mMonitor.last("histogram").bundle.getInt("config"));
    }

    /**
     * closeMonitor destroys the activity while the monitor's settings dialogs are open, shown as
     * the monitor shows them: each one's onDismiss then runs after the state is saved.
     */
    @Test
    public void theMonitorIsClosedWithItsSettingsDialogsOpen() throws Exception {
        // Each dialog is shown on the activity's own FragmentManager under its simple class name;
        // the features dialog gets its feature list through initFeatureList before show.
        FragmentManager manager = mMonitor.activity.getSupportFragmentManager();
        Uit04VerticalDialog features = new Uit04VerticalDialog();
        features.initFeatureList(mMonitor.featureManager().getFeatureList(), manager);
        DialogFragment[] dialogs = {features, new Uit04VerticalControllerDialog(), new Uit04ControllerCenterDialog()};
        for (DialogFragment dialog : dialogs) {
            dialog.show(manager, dialog.getClass().getSimpleName());
        }
        mMonitor.layout();
        // All three must be resumed here, so that the @After close really destroys the activity
        // with every dialog showing.
        for (DialogFragment dialog : dialogs) {
            assertTrue(dialog.getClass().getSimpleName(), dialog.isResumed());
        }
    }

    /**
     * Clicking the rotate button alone does not change Robolectric's configuration, so afterwards
     * the qualifiers are set and configurationChange is delivered through the activity controller.
     * Rendering is then started again before the 600 pause. The qualifiers string must name the
     * whole target configuration, as in w720dp-h1280dp-port or w1280dp-h720dp-land.
     */
    private void turn(String qualifiers) throws Exception {
        mMonitor.activity.findViewById(R.id.btRotate).performClick();
        RuntimeEnvironment.setQualifiers(qualifiers);
        mMonitor.controller.configurationChange();
        mMonitor.startRender();
        mMonitor.idleFor(600);
    }

    @Test
    public void featuresMovedOutOfAndIntoTheBarStayThereOnEveryOpenAndTurn() throws Exception {
        // The two long clicks on lyEffectSetting bracket the taps on Gradient and Overlay; after a
        // full close and reopen, Gradient must be out of the bar and Overlay in it.
        mMonitor.activity.findViewById(R.id.lyEffectSetting).performLongClick();
        mMonitor.tapFeature(Gradient.class);
        mMonitor.tapFeature(Overlay.class);
        mMonitor.activity.findViewById(R.id.lyEffectSetting).performLongClick();
        // A new harness is opened rather than turning, so the bar's contents are checked across a
        // fresh activity.
        mMonitor.close();
        mMonitor = MonitorHarness.open(Uit04MonitorActivity.class);
        mMonitor.idleFor(600);
        assertFalse(mMonitor.inBar(Gradient.class));
        assertTrue(mMonitor.inBar(Overlay.class));

        // A round trip through portrait and back must leave the same bar membership.
        turn("w720dp-h1280dp-port");
        turn("w1280dp-h720dp-land");
        assertFalse(mMonitor.inBar(Gradient.class));
        assertTrue(mMonitor.inBar(Overlay.class));
    }

    /** Selects the feature's tab in the vertical dialog; its page. */
    private <F extends Fragment> F page(TabLayout tabs, Class<? extends AbstractFeature> type, Class<F> page) throws Exception {
        // Tabs are matched by their displayed text against the feature's name string, so if two
        // features shared a name the first matching tab would be taken.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getText().toString().equals(mMonitor.activity.getString(mMonitor.featureManager().getFeature(type).getName()))) {
                tabs.selectTab(tabs.getTabAt(i));
                // Laying out after selecting the tab lets the selected page's fragment be created
                // before the lookup by class.
                mMonitor.layout();
                F fragment = mMonitor.fragment(page);
                assertNotNull(page.getSimpleName(), fragment);
                return fragment;
            }
        }
        // Reached when no tab's text matches the feature's name.
        throw new AssertionError(type + " has no tab");
    }

    @Test
    public void everyTabOfTheVerticalDialogShowsItsLivePageAndTheValuesAreKept() throws Exception {
        // This test works in portrait, where the row holds every feature; Monochrome, Waveform and
        // SobelFilter are enabled from it before the dialog opens.
        turn("w720dp-h1280dp-port");
        FeatureManager manager = mMonitor.featureManager();
        java.util.List<AbstractFeature> all = manager.getFeatureList();
        RecyclerView row = mMonitor.activity.findViewById(R.id.rv_showing_feature);
        for (Class<? extends AbstractFeature> type : java.util.Arrays.asList(Monochrome.class, Waveform.class, SobelFilter.class)) {
            mMonitor.tapRow(row, all.indexOf(manager.getFeature(type)));
        }

        mMonitor.activity.findViewById(R.id.bt_feature_settings).performClick();
        mMonitor.layout();
        Uit04VerticalDialog dialog = (Uit04VerticalDialog) mMonitor.activity.getSupportFragmentManager().findFragmentByTag("uit04Vertical");
        TabLayout tabs = dialog.requireView().findViewById(R.id.featureTags);
        int pages = 0;
        // Every feature with a settings fragment must have a selectable tab whose page is of that
        // fragment class. The tab count must equal their number, so the dialog holds no other
        // tabs.
        for (AbstractFeature feature : all) {
            if (feature.getSettingsFragment() != null) {
                page(tabs, feature.getClass(), feature.getSettingsFragment());
                pages++;
            }
        }
        assertEquals(pages, tabs.getTabCount());

        // Position 2 of the monochrome color list must give BLUE, and the color array sent under
        // target_plane_change_color must carry 1 at index 2.
        mMonitor.tapRow(page(tabs, Monochrome.class, MonochromeSettings.class).requireView().findViewById(R.id.rvColor), 2);
        assertEquals(Monochrome.Color.BLUE, ((Monochrome) manager.getFeature(Monochrome.class)).getColor());
        assertEquals(1f, mMonitor.last("target_plane_change_color").bundle.getFloatArray("color")[2], 0);
        // Waveform type position 2 must send config 15, and SobelFilter color position 1 must send
        // Color.GREEN.
        mMonitor.tapRow(page(tabs, Waveform.class, WaveformSettings.class).requireView().findViewById(R.id.rvTypes), 2);
        assertEquals(15, mMonitor.last("wave").bundle.getInt("config"));
        mMonitor.tapRow(page(tabs, SobelFilter.class, SobelFilterSettings.class).requireView().findViewById(R.id.rvColor), 1);
        assertEquals(android.graphics.Color.GREEN, mMonitor.last("sobel_filter").bundle.getInt("color"));
        // The LimitedColor range is set through its radio group; settle lets the click's result
        // reach the harness before color_region is checked.
        page(tabs, LimitedColor.class, LimitedColorSettings.class).requireView().findViewById(R.id.rgColorRange)
                .findViewById(R.id.radio_button_option_1).performClick();
        mMonitor.settle();
        assertTrue(mMonitor.last("color_region").bundle.getBoolean("enable"));

        dialog.dismiss();
        mMonitor.settle();
        mMonitor.close();
        // The qualifiers are set back to landscape between close and open, so the new activity
        // starts in landscape instead of being turned.
        RuntimeEnvironment.setQualifiers("w1280dp-h720dp-land");
        mMonitor = MonitorHarness.open(Uit04MonitorActivity.class);
        mMonitor.idleFor(600);
        // All four values set in the portrait dialog must come back in the reopened landscape
        // monitor.
        assertEquals(Monochrome.Color.BLUE, ((Monochrome) mMonitor.featureManager().getFeature(Monochrome.class)).getColor());
        assertEquals(15, mMonitor.last("wave").bundle.getInt("config"));
        assertEquals(android.graphics.Color.GREEN, mMonitor.last("sobel_filter").bundle.getInt("color"));
        assertTrue(mMonitor.last("color_region").bundle.getBoolean("enable"));
    }
}
