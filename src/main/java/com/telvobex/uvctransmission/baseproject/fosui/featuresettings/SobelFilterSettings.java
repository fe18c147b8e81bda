/*
 * Settings panel for the Sobel filter's peaking display, with a color list and a peaking-level
 * seek bar. The color list is built from four color resources and pre-marks the filter's current
 * color. A tap resolves the chosen resource back to its ColorEnum and sets that color on the
 * filter. The seek bar runs from 1 to 100 and converts to and from the filter's threshold through
 * the two helpers at the bottom, with higher levels giving lower thresholds.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.baseproject.define.ColorEnum;
import com.telvobex.uvctransmission.baseproject.feature.SobelFilter;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsSobelFilterBinding;

import java.util.ArrayList;
import java.util.List;

public class SobelFilterSettings extends SettingsFragment {

    FragmentFosuiSettingsSobelFilterBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentFosuiSettingsSobelFilterBinding.inflate(inflater);
        SobelFilter filter = (SobelFilter) mManager.getFeature(SobelFilter.class);
        List<Integer> infos = new ArrayList<>();
        infos.add(ColorEnum.RED.stringRes);
        infos.add(ColorEnum.GREEN.stringRes);
        infos.add(ColorEnum.BLUE.stringRes);
        infos.add(ColorEnum.WHITE.stringRes);
        // Null when the filter's color has no matching enum, and the marked index then falls back
        // to 0 (RED). A matching enum outside the four listed gives -1 from indexOf.
        ColorEnum colorEnum = ColorEnum.getColorEnumByColor(filter.getColor());
        bindRecyclerView(mBinding.peakingColorRv,
                TextWithIndicatorAdapter.getInstanceWithResId(infos, colorEnum!=null?infos.indexOf(colorEnum.stringRes):0),
                position -> {
                    // Scans every enum constant and sets the filter color for each one whose
                    // string resource equals the tapped item.
                    for (ColorEnum e: ColorEnum.values()) {
                        if (e.stringRes == infos.get(position)) {
                            filter.setColor(e.color);
                        }
                    }
                    return true;
                });
        NumberLabelSeekBar sbPeakingLevel = mBinding.sbPeakingLevel;
        sbPeakingLevel.setMax(MAX_PROGRESS);
        sbPeakingLevel.setMin(MIN_PROGRESS);
        sbPeakingLevel.setOnNumberLabelSeekBarChangeListener((value, fromUser) -> filter.setThreshold(progressToThreshold(value)));
        // For example, a threshold of 0.75 starts the bar at 25.
        sbPeakingLevel.setProgress(thresholdToProgressTo(filter.getThreshold()));

        return mBinding.getRoot();
    }

    private static final int MAX_PROGRESS = 100;
    private static final int MIN_PROGRESS = 1;

    @Override
    public int getFragmentHeight() {
        return super.getFragmentHeight() * 2;
    }

    /**
     * Progress 25 gives 1 - 25/100 = 0.75. The bar's minimum of 1 gives 0.99 and its maximum of
     * 100 gives 0, so the bar never yields a threshold of 1.
     */
    private float progressToThreshold(int progress) {
        // A higher peaking level maps to a lower threshold
        return 1f-(progress/(MAX_PROGRESS*1.0f));
    }

    /**
     * Inverse of progressToThreshold, with the int cast truncating: 0.75 gives 25, and a threshold
     * of 1 gives 0, below the bar's minimum of 1.
     */
    private int thresholdToProgressTo(float threshold) {
        return (int) ((1f-threshold) * MAX_PROGRESS);
    }
}
