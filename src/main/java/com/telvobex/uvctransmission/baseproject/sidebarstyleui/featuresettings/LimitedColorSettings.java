/*
 * Settings screen that ties a two-option radio group to the LimitedColor feature's enable flag and
 * a numbered slider to the app's screen brightness. onCreateView inflates the layout, fetches the
 * feature from mManager, then wires both controls.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvobex.uvctransmission.baseproject.feature.LimitedColor;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.DoubleRadioGroup;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.common.CommonViewUtils;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsLimitedColorBinding;

public class LimitedColorSettings extends SettingsFragment {
    /**
     * Static, so the last slider value outlives this fragment and is shown again by any later
     * instance in the same process.
     */
    private static int brightness = 32899;
    private FragmentWit07SettingsLimitedColorBinding mBinding;
    private LimitedColor limitedColor = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentWit07SettingsLimitedColorBinding.inflate(inflater);
        // Must run before initSwitch, which reads limitedColor straight away.
        limitedColor = getLimitColor();
        initSwitch();
        initLightSeekBar();
        return mBinding.getRoot();
    }

    private void initSwitch() {
        DoubleRadioGroup rgColorRange = mBinding.rgColorRange;
        // OPTION1 stands for enabled and OPTION2 for disabled, both when showing the state and
        // when writing it back.
        rgColorRange.setCheckOption(limitedColor.isEnable() ? DoubleRadioGroup.Option.OPTION1 : DoubleRadioGroup.Option.OPTION2);
        rgColorRange.setCheckedChangeListener(option -> limitedColor.setEnable(option == DoubleRadioGroup.Option.OPTION1));
    }

    private void initLightSeekBar() {
        NumberLabelSeekBar sbLight = mBinding.sbLight;
        sbLight.setProgress(brightness);
        sbLight.setOnNumberLabelSeekBarChangeListener((progress, max) -> {
            // Stored in the static field first so a re-created screen starts from it, then applied
            // to the hosting activity.
            brightness = progress;
            CommonViewUtils.setAppScreenBrightness(requireActivity(), brightness);
        });

    }

    private LimitedColor getLimitColor() {
        return (LimitedColor)mManager.getFeature(LimitedColor.class);
    }
}
