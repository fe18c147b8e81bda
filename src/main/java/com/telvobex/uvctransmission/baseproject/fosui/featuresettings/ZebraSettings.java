/*
 * Settings panel for the zebra feature, with a single level seek bar mapped to the feature's
 * threshold. It keeps the base panel height.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.baseproject.feature.Zebra;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsZebraBinding;

public class ZebraSettings extends SettingsFragment {

    FragmentFosuiSettingsZebraBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater rather than the one passed in.
        mBinding = FragmentFosuiSettingsZebraBinding.inflate(getLayoutInflater());
        Zebra zebra = (Zebra) mManager.getFeature(Zebra.class);
        NumberLabelSeekBar sbLevel = mBinding.sbLevel;
        // The threshold is shown as a percentage, e.g. 0.8 becomes 80, truncated by the int cast.
        sbLevel.setProgress((int) (zebra.getThreshold() * 100));
        sbLevel.setOnNumberLabelSeekBarChangeListener((value, max) -> {
            // Divides by the listener's second argument as a float, so a value of 80 with 100
            // there gives 0.8.
            zebra.setThreshold((float) value / max);
        });
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
