/*
 * Settings panel for the vector feature, holding only a reset button that calls resize() on the
 * feature fetched from the shared manager.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.baseproject.feature.Vector;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsVectorBinding;

public class VectorSettings extends SettingsFragment {

    private FragmentFosuiSettingsVectorBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentFosuiSettingsVectorBinding.inflate(inflater);
        mBinding.resetBtn.setOnClickListener(v -> getVector().resize());
        return mBinding.getRoot();
    }

    private Vector getVector() {
        return (Vector) mManager.getFeature(Vector.class);
    }

    @Override
    public int getFragmentHeight() {
        // One and a half times the base height, truncated to int, so 101 becomes 151.
        return (int) (super.getFragmentHeight()*1.5);
    }
}
