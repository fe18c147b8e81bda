/*
 * Binds the Overlay feature to a switch with an image selector and an opacity slider. All wiring
 * happens in onResume, so the switch state, image name and opacity are read from the feature again
 * each time the fragment resumes. That includes a name set while the fragment was paused. Changes
 * go to the feature immediately, and onPause persists them through save().
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.baseproject.feature.Overlay;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SelectableSwitch;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsOverlayBinding;

public class OverlaySettings extends SettingsFragment {
    FragmentWit07SettingsOverlayBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentWit07SettingsOverlayBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        SelectableSwitch ssOverlay = mBinding.ssOverlay;
        ssOverlay.setChecked(getOverlay().isEnable());
        String overlayName = getOverlay().getOverlayName();
        // TextUtils.isEmpty treats both null and "" as no image chosen. In that case the switch is
        // not enabled and the select text is left untouched.
        boolean isSelect = !TextUtils.isEmpty(overlayName);
        ssOverlay.setSwitchEnableStatue(isSelect);
        ssOverlay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getOverlay().setEnable(isChecked);
        });
        ssOverlay.setOnSelectClick(v -> {
            getOverlay().requestImageFromFileManager();// 从文件管理器中请求一张图片
        });

        if (isSelect) {
            ssOverlay.setSelectText(overlayName);
        }


        NumberLabelSeekBar overlaySeekBar = mBinding.sbOpacity;
        // Alpha 0–1 is shown as progress 0–100, so alpha 0.5 becomes 50. The listener divides by
        // 100 to convert back.
        overlaySeekBar.setProgress((int) (getOverlay().getAlpha() * 100));
        overlaySeekBar.setOnNumberLabelSeekBarChangeListener((progress, maxProgress) -> {
            getOverlay().setAlpha(progress / 100.0F);

        });
    }

    private Overlay getOverlay() {
        return (Overlay) mManager.getFeature(Overlay.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving happens on every pause, after all slider and switch changes have already been
        // applied to the feature.
        getOverlay().save();
    }
}
