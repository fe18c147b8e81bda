/*
 * Shows a resize button for the Vector feature; a click calls the feature's resize(). The button's
 * enabled state comes from isEnable() once, when the view is created. It is not updated while this
 * view exists, even if the feature is switched on or off elsewhere.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.baseproject.feature.Vector;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsVectorBinding;

/**
 * <p>
 * Vector Settings.
 * </p>
 */
public class VectorSettings extends SettingsFragment {
    // binding
    FragmentWit07SettingsVectorBinding mBinding;

    // 初始化
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding
        mBinding = FragmentWit07SettingsVectorBinding.inflate(inflater);
        Button btnResize = mBinding.btResize;
        btnResize.setOnClickListener(view -> {
            // The feature is looked up again from the FeatureManager at click time rather than
            // captured.
            getVector().resize();
        });
        btnResize.setEnabled(getVector().isEnable());
        return mBinding.getRoot();
    }

    private Vector getVector() {
        return (Vector) mManager.getFeature(Vector.class);
    }

}
