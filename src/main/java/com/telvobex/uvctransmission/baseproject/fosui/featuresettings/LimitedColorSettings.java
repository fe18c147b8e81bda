/*
 * Offers a two-item switch between limited range (index 0) and full range (index 1), which toggles
 * the LimitedColor feature's enable flag, and a seek bar that sets the app's screen brightness.
 * limitedColor is fetched in onCreateView before initSwitch uses it in onViewCreated. initSwitch
 * must also run before the enable observer is attached, since the observer updates the adapter
 * that initSwitch creates.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.feature.LimitedColor;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.common.CommonViewUtils;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsLimitedColorBinding;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class LimitedColorSettings extends Hilt_LimitedColorSettings {

    private LimitedColor limitedColor = null;
    private FragmentFosuiSettingsLimitedColorBinding mBinding;
    private TextWithIndicatorAdapter textWithIndicatorAdapter;
    /**
     * Static, so the last brightness persists across fragment instances for the life of the
     * process and is restored into the seek bar each time.
     */
    private static int brightness = 32899;
    @Inject
    FeatureManager mFeatureManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentFosuiSettingsLimitedColorBinding.inflate(inflater);
        // Must be set here, before onViewCreated calls initSwitch, which reads isEnable from it.
        limitedColor = getLimitColor();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSwitch();
        initLightSeekBar();
        // Registered after initSwitch because it uses textWithIndicatorAdapter; it keeps the
        // highlight in step when the enable state changes elsewhere.
        mFeatureManager.getViewModel()
                .getEnableLiveData(LimitedColor.class)
                .observe(getViewLifecycleOwner(), enable -> {
                    textWithIndicatorAdapter.setSelectedIndex(enable ? 0 : 1);
                });
    }

    private void initSwitch() {
        List<String> strings = new ArrayList<>();
        strings.add(MyApplication.getAppContext().getString(R.string.limited_range));
        strings.add(MyApplication.getAppContext().getString(R.string.full_range));
        textWithIndicatorAdapter = TextWithIndicatorAdapter.getInstance(strings, limitedColor.isEnable() ? 0 : 1);
        bindRecyclerView(mBinding.colorRangeRv, textWithIndicatorAdapter, item -> {
            // Index 0 (limited range) enables the feature; index 1 disables it.
            limitedColor.setEnable(item == 0);
            return true;
        });
    }

    private void initLightSeekBar() {
        NumberLabelSeekBar sbLight = mBinding.sbLight;
        // Starts from the stored static value, not from the window's current brightness.
        sbLight.setProgress(brightness);
        sbLight.setOnNumberLabelSeekBarChangeListener((value, fromUser) -> {
            // Stored before it is applied, so a reopened panel shows the same value.
            brightness = value;
            CommonViewUtils.setAppScreenBrightness(requireActivity(), value);
        });
    }

    private LimitedColor getLimitColor() {
        return (LimitedColor) mManager.getFeature(LimitedColor.class);
    }

    @Override
    public int getFragmentHeight() {
        // Reports twice the base SettingsFragment height.
        return super.getFragmentHeight() * 2;
    }
}
