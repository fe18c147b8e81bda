package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.feature.Gray;
import com.telvobex.uvctransmission.baseproject.feature.Histogram;
import com.telvobex.uvctransmission.baseproject.feature.Markers;
import com.telvobex.uvctransmission.baseproject.feature.MonitorHarness;
import com.telvobex.uvctransmission.baseproject.feature.Monochrome;
import com.telvobex.uvctransmission.baseproject.feature.NineGrid;
import com.telvobex.uvctransmission.baseproject.feature.ShadowPaintWithMetrics;
import com.telvobex.uvctransmission.baseproject.feature.SobelFilter;
import com.telvobex.uvctransmission.baseproject.feature.Zebra;
import com.telvobex.uvctransmission.wit07.Wit07MonitorActivity;
import com.telvobex.uvctransmission.wit07.config.Wit07UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The WIT07 monitor (sidebar pages, as UIT04 in landscape): the feature bar and its hidden grid,
 * move mode, and the feature settings dialog's pages, as the render windows receive them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPaintWithMetrics.class, qualifiers = "w1280dp-h720dp-land")
public class SidebarFeaturesTest {
    private MonitorHarness<Wit07MonitorActivity> mMonitor;

    @Before
    public void openMonitor() throws Exception {
        MonitorHarness.clear(Wit07UserConfig.getInstance());
        mMonitor = MonitorHarness.open(Wit07MonitorActivity.class);
        mMonitor.idleFor(600);
    }

    @After
    public void closeMonitor() {
        mMonitor.close();
    }

    private void reopen() throws Exception {
        mMonitor.close();
        mMonitor = MonitorHarness.open(Wit07MonitorActivity.class);
        mMonitor.idleFor(600);
    }

    /** Taps the feature in the bar, or in the grid of the others. */
    private void tapFeature(Class<? extends AbstractFeature> type) throws Exception {
        FeatureManager manager = mMonitor.featureManager();
        for (int id : new int[]{R.id.rv_showing_feature, R.id.rv_hide_feature}) {
            RecyclerView list = mMonitor.activity.findViewById(id);
            list.measure(View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1500, 1500);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.itemView.findViewById(R.id.icon) != null
                        && featureAt(list, i, manager) == manager.getFeature(type)) {
                    holder.itemView.performClick();
                    mMonitor.settle();
                    return;
                }
            }
        }
        throw new AssertionError(type + " not listed");
    }

    private boolean inBar(Class<? extends AbstractFeature> type) throws Exception {
        RecyclerView bar = mMonitor.activity.findViewById(R.id.rv_showing_feature);
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            if (featureAt(bar, i, mMonitor.featureManager()) == mMonitor.featureManager().getFeature(type)) {
                return true;
            }
        }
        return false;
    }

    /** The feature a row shows: the bar lists the shown features, the grid the others, in load order. */
    private static AbstractFeature featureAt(RecyclerView list, int position, FeatureManager manager) throws Exception {
        java.lang.reflect.Field controller = Wit07MonitorActivity.class.getDeclaredField("mFeatureListViewController");
        controller.setAccessible(true);
        FeatureListViewController lists = (FeatureListViewController) controller.get(manager.getContext());
        java.lang.reflect.Field field = FeatureListViewController.class.getDeclaredField(
                list.getId() == R.id.rv_showing_feature ? "mShowingList" : "mHideList");
        field.setAccessible(true);
        return ((java.util.List<AbstractFeature>) field.get(lists)).get(position);
    }

    @Test
    public void barTogglesFeaturesAndMoveModeMovesThemForGood() throws Exception {
        tapFeature(Gray.class);
        assertTrue(mMonitor.last("gray_plane").bundle.getBoolean("enable"));
        tapFeature(Gray.class);
        assertFalse(mMonitor.last("gray_plane").bundle.getBoolean("enable"));
        assertFalse("not shown by default", inBar(Markers.class));
        tapFeature(Markers.class);
        assertTrue(mMonitor.last("rate_zone").bundle.getBoolean("enable"));

        mMonitor.activity.findViewById(R.id.lyEffectSetting).performLongClick();
        tapFeature(Gray.class);
        tapFeature(Markers.class);
        assertFalse(inBar(Gray.class));
        assertTrue(inBar(Markers.class));

        reopen();
        assertFalse(inBar(Gray.class));
        assertTrue(inBar(Markers.class));
        assertTrue(mMonitor.last("rate_zone").bundle.getBoolean("enable"));
    }

    /** Opens the feature settings dialog at the feature's row; its page. */
    private <F extends Fragment> F openPage(Class<? extends AbstractFeature> type, Class<F> page) throws Exception {
        if (mMonitor.fragment(PropertyListFragment.class) == null) {
            mMonitor.activity.findViewById(R.id.bt_feature_settings).performClick();
            mMonitor.layout();
        }
        PropertyListFragment rows = mMonitor.fragment(PropertyListFragment.class);
        rows.findPreference(type.getSimpleName()).performClick();
        mMonitor.layout();
        for (Fragment fragment : rows.requireParentFragment().getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.isResumed()) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    private void tapRow(Fragment page, int list, int position) throws InterruptedException {
        mMonitor.tapRow(page.requireView().findViewById(list), position);
    }

    @Test
    public void settingsPagesSetTheirValuesAndKeepThem() throws Exception {
        tapFeature(Monochrome.class);
        tapRow(openPage(Monochrome.class, MonochromeSettings.class), R.id.rvColor, 2);
        assertArrayEquals(new float[]{0, 0, 1, 1}, mMonitor.last("target_plane_change_color").bundle.getFloatArray("color"), 0);

        tapFeature(Histogram.class);
        tapRow(openPage(Histogram.class, HistogramSettings.class), R.id.rvTypes, 2);
        assertEquals(15, mMonitor.last("histogram").bundle.getInt("config"));

        tapFeature(SobelFilter.class);
        SobelFilterSettings sobel = openPage(SobelFilter.class, SobelFilterSettings.class);
        tapRow(sobel, R.id.rvColor, 1);
        assertEquals(Color.GREEN, mMonitor.last("sobel_filter").bundle.getInt("color"));
        mMonitor.slide(sobel.requireView().findViewById(R.id.sbPeakingLevel).findViewById(R.id.seekbar), 80);
        float threshold = mMonitor.last("sobel_filter").bundle.getFloat("threshold");

        tapFeature(Zebra.class);
        ZebraSettings zebra = openPage(Zebra.class, ZebraSettings.class);
        android.widget.SeekBar level = zebra.requireView().findViewById(R.id.sbLevel).findViewById(R.id.seekbar);
        mMonitor.slide(level, level.getProgress() + 2);
        float zebraLevel = mMonitor.last("zebra_change_threshold").bundle.getFloat("threshold");

        NineGridSettings grid = openPage(NineGrid.class, NineGridSettings.class);
        tapRow(grid, R.id.rvLineWidth, 2);
        tapRow(grid, R.id.rvLineColor, 3);
        int gridColor = ((NineGrid) mMonitor.featureManager().getFeature(NineGrid.class)).getColor();

        assertFalse("Zebra, Gray, Monochrome and Gradient exclude each other",
                mMonitor.featureManager().getFeature(Monochrome.class).isEnable());

        reopen();
        assertEquals(Monochrome.Color.BLUE, ((Monochrome) mMonitor.featureManager().getFeature(Monochrome.class)).getColor());
        assertEquals(15, mMonitor.last("histogram").bundle.getInt("config"));
        assertEquals(Color.GREEN, mMonitor.last("sobel_filter").bundle.getInt("color"));
        assertEquals(threshold, mMonitor.last("sobel_filter").bundle.getFloat("threshold"), 1e-6f);
        assertEquals(zebraLevel, mMonitor.last("zebra_filter").bundle.getFloat("threshold"), 1e-6f);
        NineGrid nineGrid = (NineGrid) mMonitor.featureManager().getFeature(NineGrid.class);
        assertEquals(gridColor, nineGrid.getColor());
        assertEquals(6f, nineGrid.getLineWidth(), 0);
    }
}
