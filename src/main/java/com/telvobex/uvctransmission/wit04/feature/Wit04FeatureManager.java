/*
 * Sets up the Wit04 feature set on the shared FeatureManager. The constructor registers each
 * feature class with the settings class to open for it, adds one group of four features to
 * mTakeControlList, and records a panel height in dp for thirteen features. getConfig points the
 * base class at the Wit04UserConfig singleton. showFeatureSettings does no UI work itself: it
 * posts an event carrying the focused feature on the default EventBus. Layout code can read the
 * height map through getFragmentHeights.
 */
package com.telvobex.uvctransmission.wit04.feature;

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
import com.telvobex.uvctransmission.wit04.config.Wit04UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Wit04FeatureManager extends FeatureManager {


    //控制fragment 高度
    private static final int FRAGMENT_MIN_HEIGHT = 36;
    private static final int FRAGMENT_MARGIN_VERTICAL = 8;
    /**
     * Derived height: 36 + 8 * 2 = 52, the minimum fragment height plus one vertical margin above
     * and one below.
     */
    private static final int FRAGMENT_RESET_LAYOUT_HEIGHT = FRAGMENT_MIN_HEIGHT + FRAGMENT_MARGIN_VERTICAL * 2;

    public Wit04FeatureManager() {
        // The values are settings classes, not instances. Gray, Gradient, Mirror and Screenshot
        // are registered with a null settings class.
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

        // mTakeControlList takes whole lists, so Zebra, Gray, Monochrome and Gradient are added
        // together as one inner list rather than one at a time.
        List<Class<? extends AbstractFeature>> useShaderFeatureList = new ArrayList<>();
        useShaderFeatureList.add(Zebra.class);
        useShaderFeatureList.add(Gray.class);
        useShaderFeatureList.add(Monochrome.class);
        useShaderFeatureList.add(Gradient.class);
        mTakeControlList.add(useShaderFeatureList);

        // fragmentHeights is already an empty HashMap here even though its declaration appears
        // later in the file, because Java runs instance field initializers before the constructor
        // body. Gray, Gradient, Mirror and Screenshot get no entry, so a lookup for them returns
        // null rather than a height.
        fragmentHeights.put(Audio.class, 116);
        fragmentHeights.put(Deformation.class, 44);
        fragmentHeights.put(Histogram.class, 96);
        fragmentHeights.put(LimitedColor.class, 80);
        fragmentHeights.put(Luts.class, 80);
        fragmentHeights.put(Markers.class, 224);
        fragmentHeights.put(Monochrome.class, 44);
        fragmentHeights.put(NineGrid.class, 80);
        fragmentHeights.put(Overlay.class, 80);
        fragmentHeights.put(SobelFilter.class, 80);
        fragmentHeights.put(Vector.class, 60);
        fragmentHeights.put(Waveform.class, 96);
        fragmentHeights.put(Zebra.class, 44);
    }

    private final HashMap<Class<? extends AbstractFeature>, Integer> fragmentHeights = new HashMap<>();

    /**
     * Every call returns the same singleton, so all of the base class's config access goes to the
     * one Wit04UserConfig instance.
     */
    @Override
    protected UserConfig getConfig() {
        return Wit04UserConfig.getInstance();
    }

    /**
     * The event carries whatever getFocusFeature returns at the moment of the call; subscribers on
     * the default EventBus decide what to show.
     */
    @Override
    public void showFeatureSettings() {
        LogUtil.d(TAG, "showFeatureSettings: ");
        EventBus.getDefault().post(new ShowFeatureSettingsEvent(getFocusFeature()));
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the map changes the heights
     * this manager holds.
     */
    public HashMap<Class<? extends AbstractFeature>, Integer> getFragmentHeights() {
        return fragmentHeights;
    }

    @Override
    protected boolean hasDefaultShowSet() {
        return false;
    }
}
