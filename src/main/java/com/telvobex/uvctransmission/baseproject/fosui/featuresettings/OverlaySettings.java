/*
 * Settings panel for the image overlay feature, where the user picks an image, switches the
 * overlay on or off and sets its opacity. All wiring happens in onResume and is partly undone in
 * onPause, which removes the enable observer and saves the overlay. The switch is kept in step
 * with the feature in both directions. User toggles call setEnable, and enable changes published
 * through the view model's LiveData are pushed back into the switch with its listener detached, so
 * they do not echo back into the feature.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.feature.Overlay;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsOverlayBinding;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

@AndroidEntryPoint
public class OverlaySettings extends Hilt_OverlaySettings {

    FragmentFosuiSettingsOverlayBinding mBinding;

    @Inject
    FeatureManager mFeatureManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentFosuiSettingsOverlayBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    /**
     * Assigned in onResume before the observer is registered, so setCheckedNoListen can put it
     * back after each programmatic change.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private final Observer<Boolean> enableObserver = this::setCheckedNoListen;

    @Override
    public void onResume() {
        super.onResume();
        String overlayName = getOverlay().getOverlayName();
        if (!TextUtils.isEmpty(overlayName)) {
            mBinding.overlaySelectTv.setText(overlayName);
        }
        mBinding.overlayEnableSw.setChecked(getOverlay().isEnable());
        // Block toggling the switch until an overlay image has been chosen
        mBinding.overlayEnableSw.setOnTouchListener((v, event) -> {
            // Only the press is consumed, and only while getOverlayName() returns null, so the
            // switch never sees that gesture. Every other case returns false and normal handling
            // proceeds.
            if (event.getAction()==MotionEvent.ACTION_DOWN) {
                if (getOverlay().getOverlayName() == null) {
                    return true;
                }
            }
            return false;
        });
        checkedChangeListener = (buttonView, isChecked) -> getOverlay().setEnable(isChecked);
        mBinding.overlayEnableSw.setOnCheckedChangeListener(checkedChangeListener);
        // When an image is picked, this callback shows its name on the label.
        getOverlay().setRequestFileManagerCallback(name -> mBinding.overlaySelectTv.setText(name));
        mBinding.overlaySelectTv.setOnClickListener(v -> getOverlay().requestImageFromFileManager());
        NumberLabelSeekBar numberLabelSeekBar = mBinding.sbOpacity;
        // Alpha in 0..1 is shown as a percentage, e.g. 0.35 becomes 35 after the int cast. The
        // seek bar listener reverses this, so 35 becomes 0.35f.
        numberLabelSeekBar.setProgress((int) (getOverlay().getAlpha()*100));
        numberLabelSeekBar.setOnNumberLabelSeekBarChangeListener((value, fromUser) -> getOverlay().setAlpha(value/100f));
        // Registered on every resume and removed on every pause, so repeated resumes do not stack
        // observers.
        mFeatureManager.getViewModel().getEnableLiveData(Overlay.class).observe(mFeatureManager.getContext(), enableObserver);
    }

    private void setCheckedNoListen(boolean isChecked) {
        // The listener is detached around setChecked so that a state change coming from the
        // feature is not written back through setEnable.
        mBinding.overlayEnableSw.setOnCheckedChangeListener(null);
        mBinding.overlayEnableSw.setChecked(isChecked);
        mBinding.overlayEnableSw.setOnCheckedChangeListener(checkedChangeListener);
    }

    private Overlay getOverlay() {
        return (Overlay) mManager.getFeature(Overlay.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFeatureManager.getViewModel().getEnableLiveData(Overlay.class).removeObserver(enableObserver);
        // Persists the overlay settings each time the panel leaves the foreground.
        getOverlay().save();
    }

    @Override
    public int getFragmentHeight() {
        return super.getFragmentHeight() * 2;
    }
}
