package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.Deformation;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.feature.Gradient;
import com.telvobex.uvctransmission.baseproject.feature.Gray;
import com.telvobex.uvctransmission.baseproject.feature.Histogram;
import com.telvobex.uvctransmission.baseproject.feature.LimitedColor;
import com.telvobex.uvctransmission.baseproject.feature.Markers;
import com.telvobex.uvctransmission.baseproject.feature.Mirror;
import com.telvobex.uvctransmission.baseproject.feature.MonitorHarness;
import com.telvobex.uvctransmission.baseproject.feature.Monochrome;
import com.telvobex.uvctransmission.baseproject.feature.NineGrid;
import com.telvobex.uvctransmission.baseproject.feature.Screenshot;
import com.telvobex.uvctransmission.baseproject.feature.ShadowPaintWithMetrics;
import com.telvobex.uvctransmission.baseproject.feature.SobelFilter;
import com.telvobex.uvctransmission.baseproject.feature.Vector;
import com.telvobex.uvctransmission.baseproject.feature.Waveform;
import com.telvobex.uvctransmission.baseproject.feature.Zebra;
import com.telvobex.uvctransmission.wit04.Wit04MonitorActivity;
import com.telvobex.uvctransmission.wit04.config.Wit04UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The WIT04/08 monitor (fosui pages): each feature turned on and off from the bottom bar and set
 * on its page in the centre panel, as the render windows receive it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPaintWithMetrics.class)
public class FosuiFeaturesTest {
    private MonitorHarness<Wit04MonitorActivity> mMonitor;

    @Before
    public void openMonitor() throws Exception {
        MonitorHarness.clear(Wit04UserConfig.getInstance());
        mMonitor = MonitorHarness.open(Wit04MonitorActivity.class);
        mMonitor.idleFor(600);
    }

    @After
    public void closeMonitor() {
        mMonitor.close();
    }

    private void tapBottom(Class<? extends AbstractFeature> type) throws Exception {
        FeatureManager manager = mMonitor.featureManager();
        RecyclerView bar = mMonitor.activity.findViewById(R.id.bottom_Recyclerview);
        int position = 0;
        for (AbstractFeature feature : manager.getFeatureList()) {
            if (feature.isHide()) {
                continue;
            }
            if (feature.getClass() == type) {
                bar.scrollToPosition(position);
                bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
                bar.layout(0, 0, 1000, 200);
                bar.findViewHolderForAdapterPosition(position).itemView.performClick();
                mMonitor.settle();
                return;
            }
            position++;
        }
        throw new AssertionError(type + " not in the bottom bar");
    }

    /** A feature, the action its helper call posts, and the taps from on back to off. */
    private static final Object[][] TOGGLES = {
            {Gray.class, "gray_plane", 1},
            {Monochrome.class, "target_plane", 1},
            {Histogram.class, "histogram", 1},
            {Waveform.class, "wave", 1},
            {Vector.class, "vector_scope", 1},
            {SobelFilter.class, "sobel_filter", 1},
            {Zebra.class, "zebra_filter", 1},
            {Gradient.class, "gray_gradient", 1},
            {LimitedColor.class, "color_region", 1},
            {Mirror.class, "mirror", 1},
            {NineGrid.class, "nine_grid", 1},
            {Markers.class, "rate_zone", Markers.RATIOS.length},
            {Deformation.class, "deformation", Deformation.SIZES.length - 1},
    };

    @Test
    @SuppressWarnings("unchecked")
    public void bottomBarTurnsEachFeatureOnAndOff() throws Exception {
        FeatureManager manager = mMonitor.featureManager();
        for (Object[] row : TOGGLES) {
            Class<? extends AbstractFeature> type = (Class<? extends AbstractFeature>) row[0];
            String action = (String) row[1];
            mMonitor.clearActions();
            tapBottom(type);
            assertTrue(type.getSimpleName(), manager.getFeature(type).isEnable());
            MonitorHarness.Action on = mMonitor.last(action);
            assertNotNull(type.getSimpleName() + " posts " + action, on);
            assertTrue(type.getSimpleName(), on.bundle.getBoolean("enable"));
            for (int i = 0; i < (Integer) row[2]; i++) {
                tapBottom(type);
            }
            assertFalse(type.getSimpleName(), manager.getFeature(type).isEnable());
            assertFalse(type.getSimpleName(), mMonitor.last(action).bundle.getBoolean("enable"));
        }
    }
}
