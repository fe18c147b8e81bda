/*
 * Binds the Zebra feature's threshold to a labeled slider. The slider starts at threshold × 100,
 * so 0.8 shows as 80. Each change writes progress divided by the bar's reported maximum back to
 * the feature, which is captured once in onCreateView.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.baseproject.feature.Zebra;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsZebraBinding;

public class ZebraSettings extends SettingsFragment{
    FragmentWit07SettingsZebraBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentWit07SettingsZebraBinding.inflate(getLayoutInflater());

        Zebra zebra = (Zebra) mManager.getFeature(Zebra.class);

        NumberLabelSeekBar sbLevel = mBinding.sbLevel;

        sbLevel.setProgress((int) (zebra.getThreshold() * 100));

        sbLevel.setOnNumberLabelSeekBarChangeListener(new NumberLabelSeekBar.OnNumberLabelSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress, int maxProgress) {
                // The float cast avoids integer division, which would give 0 for every progress
                // below the maximum. With a maximum of 100, progress 80 gives 0.8.
                zebra.setThreshold((float) progress / maxProgress);

            }
        });


        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
