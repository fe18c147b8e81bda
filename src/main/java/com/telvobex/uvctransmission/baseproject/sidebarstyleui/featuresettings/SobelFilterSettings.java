/*
 * Builds the settings screen for the SobelFilter feature: a one-row color picker and a level
 * slider. Colors are shown by their string resources and are mapped to and from ColorEnum by
 * scanning every enum value. The slider maps progress 1–100 inversely to a threshold from 0.99
 * down to 0. The feature is fetched once in onCreateView, and both listeners capture it, so they
 * keep writing to that same instance.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telvobex.uvctransmission.baseproject.define.ColorEnum;
import com.telvobex.uvctransmission.baseproject.feature.SobelFilter;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsSobelFilterBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Sobel Filter Settings.
 * </p>
 */
public class SobelFilterSettings extends SettingsFragment {
    // 最小值
    private static final int MIN_PROGRESS = 1;
    // 最大值
    private static final int MAX_PROGRESS = 100;
    // binding
    FragmentWit07SettingsSobelFilterBinding mBinding;

    // 初始化
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding
        mBinding = FragmentWit07SettingsSobelFilterBinding.inflate(inflater);
        SobelFilter sobelFilter = (SobelFilter) mManager.getFeature(SobelFilter.class);
        // 标注颜色
        List<Integer> sobelFilterColor = new ArrayList<>();
        sobelFilterColor.add(ColorEnum.RED.stringRes);
        sobelFilterColor.add(ColorEnum.GREEN.stringRes);
        sobelFilterColor.add(ColorEnum.BLUE.stringRes);
        sobelFilterColor.add(ColorEnum.WHITE.stringRes);

        // 显示颜色标注
        MultiStyleViewAdapter colorAdapter = new MultiStyleViewAdapter(sobelFilterColor, sobelFilterColor.size());
        // 设置默认选中色
        int color = sobelFilter.getColor();
        // Scans every ColorEnum, not only the four shown. A match outside the list gives indexOf
        // -1. Each matching entry calls setSelectedItem, in enum order.
        for (ColorEnum colorEnum : ColorEnum.values()) {
            if (colorEnum.color == color) {
                int index = sobelFilterColor.indexOf(colorEnum.stringRes);
                colorAdapter.setSelectedItem(index);
            }
        }
        // 监听选中色
        colorAdapter.setListener(position -> {
            for (ColorEnum colorEnum : ColorEnum.values()) {
                // A tap is turned back into a color by finding the enum entries whose string
                // resource equals the tapped item.
                if (colorEnum.stringRes == sobelFilterColor.get(position)) {
                    sobelFilter.setColor(colorEnum.color);
                }
            }
            return true;
        });
        // 设置颜色标注
        mBinding.rvColor.setAdapter(colorAdapter);
        mBinding.rvColor.setLayoutManager(new GridLayoutManager(getContext(), sobelFilterColor.size()));

        // 调整锐化等级
        NumberLabelSeekBar seekBarLevel = mBinding.sbPeakingLevel;
        seekBarLevel.setMax(MAX_PROGRESS);
        // With bounds 1..100, the threshold ranges from 0.99 at progress 1 down to 0 at progress
        // 100.
        seekBarLevel.setMin(MIN_PROGRESS);
        seekBarLevel.setOnNumberLabelSeekBarChangeListener((progress, maxProgress) -> {
            //进度，最大进度
            sobelFilter.setThreshold(progressToThreshold(progress));
        });
        // The starting position comes from the feature's current threshold through the inverse
        // mapping.
        seekBarLevel.setProgress(thresholdToProgressTo(sobelFilter.getThreshold()));
        return mBinding.getRoot();
    }

    // 进度条取值0-1
    private float progressToThreshold(int progress) {
        // Higher progress gives a lower threshold: progress 25 gives 1 - 0.25 = 0.75. The float
        // cast keeps the division from truncating to 0.
        return 1 - (float) progress / MAX_PROGRESS;
    }

    // 阈值转换成进度
    private int thresholdToProgressTo(float threshold) {
        // Inverse of progressToThreshold: 0.75 gives 25. The int cast truncates rather than
        // rounds.
        return (int) (100 * (1 - threshold));
    }
}
