/*
 * Settings panel for the waveform feature, with a list of three chart types and a reset button.
 * The list pre-marks the waveform's current type by its string resource. On a tap it finds each
 * ChartType whose resource matches the tapped item and sets it on the waveform. Reset calls
 * resize() on the waveform.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.baseproject.feature.Waveform;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelperConfig;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsWaveformBinding;

import java.util.ArrayList;
import java.util.List;

public class WaveformSettings extends SettingsFragment {

    FragmentFosuiSettingsWaveformBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentFosuiSettingsWaveformBinding.inflate(inflater);
        List<Integer> data = new ArrayList<>();
        data.add(CineEyeProRenderHelperConfig.ChartType.Brightness.stringRes);
        data.add(CineEyeProRenderHelperConfig.ChartType.Separated.stringRes);
        data.add(CineEyeProRenderHelperConfig.ChartType.Overlay.stringRes);
        // The initial mark is the position of the current type's resource in the list, or -1 if
        // the current type is not one of the three shown.
        bindRecyclerView(mBinding.typeRv,
                TextWithIndicatorAdapter.getInstanceWithResId(data, data.indexOf(getWaveform().getType().stringRes)),
                position -> {
                    for(CineEyeProRenderHelperConfig.ChartType type: CineEyeProRenderHelperConfig.ChartType.values()) {
                        // compareTo compares the Integer values, whereas == on boxed Integers
                        // compares references and can fail outside the small cached range.
                        if (data.get(position).compareTo(type.stringRes) == 0) {
                            getWaveform().setType(type);
                        }
                    }
                    return true;
                });

        mBinding.resetBtn.setOnClickListener(v -> getWaveform().resize());
        return mBinding.getRoot();
    }

    private Waveform getWaveform() {
        return (Waveform) mManager.getFeature(Waveform.class);
    }

    @Override
    public int getFragmentHeight() {
        // Two and a half times the base height, truncated to int, so 101 gives 252.
        return (int) (super.getFragmentHeight()*2.5);
    }
}
