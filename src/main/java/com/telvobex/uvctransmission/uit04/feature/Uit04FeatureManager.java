/*
 * Sets up the feature set for this product on top of FeatureManager. The constructor maps each
 * feature class to its settings class, groups features that take control of each other's display,
 * and marks the features shown by default. showFeatureSettings opens a dialog chosen by screen
 * orientation. Between onResume and onPause it observes the product's user config, and on a
 * display-rotation change it re-applies whichever grid and marker overlays are on.
 */
package com.telvobex.uvctransmission.uit04.feature;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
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
import com.telvobex.uvctransmission.baseproject.vsui.Uit04VerticalDialog;
import com.telvobex.uvctransmission.uit04.config.Uit04UserConfig;

import java.util.ArrayList;

public class Uit04FeatureManager extends FeatureManager {
    private static Uit04FeatureManager instance;

    public Uit04FeatureManager() {
        super();
        // The key is the feature class and the value its settings class; Gray, Gradient, Mirror
        // and Screenshot are registered with null, that is with no settings class.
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

        // Features that take control of each other's display
        ArrayList cls = new ArrayList<>();
        cls.add(Zebra.class);
        cls.add(Gray.class);
        cls.add(Monochrome.class);
        cls.add(Gradient.class);
        mTakeControlList.add(cls);

        // Nine of the seventeen registered features are shown by default; Deformation, Audio,
        // Markers, NineGrid, LimitedColor, Mirror, Screenshot and Overlay are registered but left
        // out.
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
        // Returns the shared singleton, so the observer added in onResume and removed in onPause
        // act on the same config object.
        return Uit04UserConfig.getInstance();
    }

    @Override
    public void showFeatureSettings() {
        // The activity is held weakly; if it has been collected or is finishing, nothing is shown,
        // so no dialog is attached to an activity that is gone or closing.
        Activity activity = mContextWeakReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Configuration config = activity.getResources().getConfiguration();
        // Landscape gets the generic titled PropertySettingsDialogFragment; any other orientation,
        // portrait or undefined, gets the vertical dialog fed the current feature list.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            PropertySettingsDialogFragment propertySettingsDialogFragment = new PropertySettingsDialogFragment();
            propertySettingsDialogFragment.setTitle(R.string.feature_settings);
            propertySettingsDialogFragment.show(mContextWeakReference.get().getSupportFragmentManager(),
                    PropertySettingsDialogFragment.class.getName());
        } else {
            Uit04VerticalDialog dialog = new Uit04VerticalDialog();
            dialog.initFeatureList(getFeatureList(), mContextWeakReference.get().getSupportFragmentManager());
            dialog.show(mContextWeakReference.get().getSupportFragmentManager(), "uit04Vertical");
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        super.onResume(owner);
        // Registered on each resume and removed on pause under the same owner, this, so one
        // observer is active as long as the two calls alternate.
        getConfig().registerConfigObserver(this, ((key, value) -> {
            // Only DISPLAY_ROTATION is handled, and other keys are ignored; value is cast to int,
            // so this key must carry an Integer or the cast throws ClassCastException.
            switch (key) {
                case "DISPLAY_ROTATION": {
                    onDisplayRotationChanged((int) value);
                    break;
                }
            }
        }));
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        super.onPause(owner);
        // With the observer gone, rotation changes made while paused are not acted on until the
        // next resume registers again.
        getConfig().unregisterConfigObserver(this);
    }

    // Re-applies enabled overlays so they are redrawn for the new rotation
    private void onDisplayRotationChanged(int rotation) {
        // getFeature is cast without a null check; the constructor registers both NineGrid and
        // Markers, so both lookups find a feature.
        NineGrid nineGrid = (NineGrid) getFeature(NineGrid.class);
        // Setting an enabled feature to enabled again is what makes it redraw; features that are
        // off stay off.
        if (nineGrid.isEnable()) {
            nineGrid.setEnable(true);
        }

        Markers markers = (Markers) getFeature(Markers.class);
        if (markers.isEnable()) {
            markers.setEnableDirect(true);
        }

        // The safe marker is checked on its own, outside the markers.isEnable() branch, so it is
        // re-applied even when the main markers are off.
        if (markers.getSafeMarkerEnable()) {
            markers.setSafeMarkerEnable(true);
        }
    }
}
