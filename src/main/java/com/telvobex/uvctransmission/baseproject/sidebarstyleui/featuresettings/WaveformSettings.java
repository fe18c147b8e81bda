/*
 * Builds the settings for the Waveform feature: a one-row picker over three chart types and a
 * resize button. Types are shown by their string resources in the order Brightness, Separated,
 * Overlay. A tap is mapped back to a ChartType by matching that resource. The feature is fetched
 * again from the FeatureManager on each access, and the button's enabled state is read once at
 * view creation.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telvobex.uvctransmission.baseproject.feature.Waveform;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelperConfig;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsWaveformBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Waveform Settings.
 * </p>
 */
public class WaveformSettings extends SettingsFragment {
    // binding
    FragmentWit07SettingsWaveformBinding mBinding;

    // 初始化
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding
        mBinding = FragmentWit07SettingsWaveformBinding.inflate(inflater);

        // 波形类型
        List<Integer> waveformType = new ArrayList<>();
        // brightness
        waveformType.add(CineEyeProRenderHelperConfig.ChartType.Brightness.stringRes);
        // separated
        waveformType.add(CineEyeProRenderHelperConfig.ChartType.Separated.stringRes);
        // overlay
        waveformType.add(CineEyeProRenderHelperConfig.ChartType.Overlay.stringRes);

        MultiStyleViewAdapter waveformTypeAdapter = new MultiStyleViewAdapter(waveformType, waveformType.size());
        // If the current type's resource is not among the three, indexOf returns -1 and that value
        // is passed as the selection.
        waveformTypeAdapter.setSelectedItem(waveformType.indexOf(getWaveform().getType().stringRes));
        // 监听选中回调
        waveformTypeAdapter.setListener(position -> {
            for (CineEyeProRenderHelperConfig.ChartType chartType : CineEyeProRenderHelperConfig.ChartType.values()) {
                // compareTo compares the Integer values, not references. Every ChartType whose
                // resource matches is passed to setType, in enum order.
                if (waveformType.get(position).compareTo(chartType.stringRes) == 0) {
                    getWaveform().setType(chartType);
                }
            }
            return true;
        });
        mBinding.rvTypes.setAdapter(waveformTypeAdapter);
        // The span count equals the item count, so all three types fit in one row.
        mBinding.rvTypes.setLayoutManager(new GridLayoutManager(getContext(), waveformType.size()));

        // resize
        Button resizeButton = mBinding.btResize;
        resizeButton.setOnClickListener(view -> {
            // resize回调
            getWaveform().resize();
        });
        // Reflects isEnable() only at this moment; it is not updated afterwards.
        resizeButton.setEnabled(getWaveform().isEnable());
        return mBinding.getRoot();
    }

    private Waveform getWaveform() {
        return (Waveform) mManager.getFeature(Waveform.class);
    }
}
