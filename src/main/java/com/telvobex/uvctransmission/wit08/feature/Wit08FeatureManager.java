/*
 * Configures the feature set for this product and the settings fragment each feature opens. It
 * also defines one group of features that take control of each other and a preset height for each
 * settings fragment. Showing settings posts an event carrying the focused feature rather than
 * opening anything directly. User settings come from the product's own config singleton.
 */
package com.telvobex.uvctransmission.wit08.feature;

import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.Audio;
import com.telvobex.uvctransmission.baseproject.feature.Deformation;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.feature.Gradient;
import com.telvobex.uvctransmission.baseproject.feature.Gray;
import com.telvobex.uvctransmission.baseproject.feature.Histogram;
import com.telvobex.uvctransmission.baseproject.feature.LimitedColor;
import com.telvobex.uvctransmission.baseproject.feature.Luts;
import com.telvobex.uvctransmission.baseproject.feature.Markers;
import com.telvobex.uvctransmission.baseproject.feature.Mirror;
import com.telvobex.uvctransmission.baseproject.feature.Monochrome;
import com.telvobex.uvctransmission.baseproject.feature.NineGrid;
import com.telvobex.uvctransmission.baseproject.feature.Overlay;
import com.telvobex.uvctransmission.baseproject.feature.Screenshot;
import com.telvobex.uvctransmission.baseproject.feature.SobelFilter;
import com.telvobex.uvctransmission.baseproject.feature.Vector;
import com.telvobex.uvctransmission.baseproject.feature.Waveform;
import com.telvobex.uvctransmission.baseproject.feature.Zebra;
import com.telvobex.uvctransmission.baseproject.fosui.event.ShowFeatureSettingsEvent;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.AudioSettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.DeformationSettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.HistogramSettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.LimitedColorSettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.LutsSettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.MarkersSettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.MonochromeSettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.NineGridSettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.OverlaySettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.SobelFilterSettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.VectorSettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.WaveformSettings;
import com.telvobex.uvctransmission.baseproject.fosui.featuresettings.ZebraSettings;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.wit08.config.Wit08UserConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class Wit08FeatureManager extends FeatureManager {
    /**
     * These three constants are summed with per-feature extras to build the heights below.
     */
    private static final int FRAGMENT_RESET_LAYOUT_HEIGHT = 52;
    private static final int FRAGMENT_MIN_HEIGHT = 36;
    private static final int FRAGMENT_MARGIN_VERTICAL = 8;
    /**
     * Only the thirteen features with a settings class get a height; Gray, Gradient, Mirror and
     * Screenshot have none, so a lookup for them returns null.
     */
    private final HashMap<Class<? extends AbstractFeature>, Integer> fragmentHeights = new HashMap<>();

    public Wit08FeatureManager() {
        super();

        // Gray, Gradient, Mirror and Screenshot are registered with null instead of a settings
        // class.
        mFeatureLoadMap.put(Gray.class, null);
        mFeatureLoadMap.put(Monochrome.class, MonochromeSettings.class);
        mFeatureLoadMap.put(Histogram.class, HistogramSettings.class);
        mFeatureLoadMap.put(Waveform.class, WaveformSettings.class);
        mFeatureLoadMap.put(Vector.class, VectorSettings.class);
        mFeatureLoadMap.put(SobelFilter.class, SobelFilterSettings.class);
        mFeatureLoadMap.put(Luts.class, LutsSettings.class);
        mFeatureLoadMap.put(Zebra.class, ZebraSettings.class);
        mFeatureLoadMap.put(Gradient.class, null);
        mFeatureLoadMap.put(Deformation.class, DeformationSettings.class);
        mFeatureLoadMap.put(Audio.class, AudioSettings.class);
        mFeatureLoadMap.put(Markers.class, MarkersSettings.class);
        mFeatureLoadMap.put(NineGrid.class, NineGridSettings.class);
        mFeatureLoadMap.put(LimitedColor.class, LimitedColorSettings.class);
        mFeatureLoadMap.put(Mirror.class, null);
        mFeatureLoadMap.put(Screenshot.class, null);
        mFeatureLoadMap.put(Overlay.class, OverlaySettings.class);

        // Features that take control of each other
        ArrayList<Class<? extends AbstractFeature>> list = new ArrayList<>();
        // The base class decides from mTakeControlList how these four interact; this constructor
        // only declares the group.
        list.add(Zebra.class);
        list.add(Gray.class);
        list.add(Monochrome.class);
        list.add(Gradient.class);
        mTakeControlList.add(list);

        // For example, Audio is 52 + 8 + 40 + 16 = 116 and Markers is 52 + 8 + 160 + 4 = 224.
        // Zebra is 52 + 8 - 16 = 44, the same as Deformation and Monochrome at 36 + 8. Histogram
        // and Waveform are 96, Vector is 60, and the rest are 80.
        fragmentHeights.put(Audio.class, FRAGMENT_RESET_LAYOUT_HEIGHT + FRAGMENT_MARGIN_VERTICAL + 40 + 16);
        fragmentHeights.put(Deformation.class, FRAGMENT_MIN_HEIGHT + FRAGMENT_MARGIN_VERTICAL);
        fragmentHeights.put(Histogram.class, FRAGMENT_RESET_LAYOUT_HEIGHT + FRAGMENT_MARGIN_VERTICAL + 36);
        fragmentHeights.put(LimitedColor.class, FRAGMENT_RESET_LAYOUT_HEIGHT + FRAGMENT_MARGIN_VERTICAL + 20);
        fragmentHeights.put(Luts.class, FRAGMENT_RESET_LAYOUT_HEIGHT + FRAGMENT_MARGIN_VERTICAL + 20);
        fragmentHeights.put(Markers.class, FRAGMENT_RESET_LAYOUT_HEIGHT + FRAGMENT_MARGIN_VERTICAL + 160 + 4);
        fragmentHeights.put(Monochrome.class, FRAGMENT_MIN_HEIGHT + FRAGMENT_MARGIN_VERTICAL);
        fragmentHeights.put(NineGrid.class, FRAGMENT_RESET_LAYOUT_HEIGHT + FRAGMENT_MARGIN_VERTICAL + 20);
        fragmentHeights.put(Overlay.class, FRAGMENT_RESET_LAYOUT_HEIGHT + FRAGMENT_MARGIN_VERTICAL + 20);
        fragmentHeights.put(SobelFilter.class, FRAGMENT_RESET_LAYOUT_HEIGHT + FRAGMENT_MARGIN_VERTICAL + 20);
        fragmentHeights.put(Vector.class, FRAGMENT_RESET_LAYOUT_HEIGHT + FRAGMENT_MARGIN_VERTICAL);
        fragmentHeights.put(Waveform.class, FRAGMENT_RESET_LAYOUT_HEIGHT + FRAGMENT_MARGIN_VERTICAL + 36);
        fragmentHeights.put(Zebra.class, FRAGMENT_RESET_LAYOUT_HEIGHT + FRAGMENT_MARGIN_VERTICAL - 16);
    }

    @Override
    protected UserConfig getConfig() {
        return Wit08UserConfig.getInstance();
    }

    @Override
    protected boolean hasDefaultShowSet() {
        return false;
    }

    @Override
    public void showFeatureSettings() {
        LogUtil.d(TAG, "showFeatureSettings: ");
        // Any subscriber to ShowFeatureSettingsEvent decides what to display for the feature
        // returned by getFocusFeature.
        EventBus.getDefault().post(new ShowFeatureSettingsEvent(getFocusFeature()));
    }

    public HashMap<Class<? extends AbstractFeature>, Integer> getFragmentHeights() {
        // Returns the live map, not a copy, so a caller that changes it changes the heights this
        // manager holds.
        return fragmentHeights;
    }
}
