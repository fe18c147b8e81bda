/*
 * Registers the WIT07 feature set with the base FeatureManager through its protected collections.
 * mFeatureLoadMap pairs each of the 17 feature classes with a settings class; Gray, Gradient,
 * Mirror and Screenshot are paired with null. A single group of Zebra, Gray, Monochrome and
 * Gradient is added to mTakeControlList, and FeatureManager decides how such groups are used. Nine
 * features go into mDefaultShowSet. getConfig hands the base class the WIT07 user config, and
 * showFeatureSettings opens a shared property settings dialog.
 */
package com.telvobex.uvctransmission.wit07.feature;

import com.telvobex.uvctransmission.R;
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
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.AudioSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.DeformationSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.HistogramSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.LimitedColorSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.LutsSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.MarkersSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.MonochromeSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.NineGridSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.OverlaySettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.PropertySettingsDialogFragment;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.SobelFilterSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.VectorSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.WaveformSettings;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.ZebraSettings;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.wit07.config.Wit07UserConfig;

import java.util.ArrayList;

public class Wit07FeatureManager extends FeatureManager {
    public Wit07FeatureManager() {
        super();

        // Each key is a feature class and each value is its settings class; a null value leaves
        // that feature with no settings class.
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

        // The four features in this list form one group, and that group becomes one element of
        // mTakeControlList, which is a list of groups.
        ArrayList<Class<? extends AbstractFeature>> takeControlList = new ArrayList<>();
        takeControlList.add(Zebra.class);
        takeControlList.add(Gray.class);
        takeControlList.add(Monochrome.class);
        takeControlList.add(Gradient.class);
        mTakeControlList.add(takeControlList);


        // Only the first nine registered features are shown by default. Deformation, Audio,
        // Markers, NineGrid, LimitedColor, Mirror, Screenshot and Overlay are registered but left
        // out of this set.
        mDefaultShowSet.add(Gray.class);

        mDefaultShowSet.add(Monochrome.class);
        mDefaultShowSet.add(Histogram.class);
        mDefaultShowSet.add(Waveform.class);
        mDefaultShowSet.add(Vector.class);

        mDefaultShowSet.add(SobelFilter.class);
        mDefaultShowSet.add(Luts.class);
        mDefaultShowSet.add(Zebra.class);
        mDefaultShowSet.add(Gradient.class);
    }

    @Override
    protected UserConfig getConfig() {
        // Hands the base manager the WIT07 singleton, so the settings it reads and saves go to
        // that config's preferences.
        return Wit07UserConfig.getInstance();
    }

    @Override
    public void showFeatureSettings() {
        LogUtil.d(TAG, "showFeatureSettings");

        PropertySettingsDialogFragment propertySettings = new PropertySettingsDialogFragment();
        propertySettings.setTitle(R.string.feature_settings);
        // The weak reference must still hold the activity when this runs, because get() returns
        // null once it has been cleared. The dialog's class name serves as its fragment tag.
        propertySettings.show(mContextWeakReference.get().getSupportFragmentManager(), PropertySettingsDialogFragment.class.getName());
    }
}
