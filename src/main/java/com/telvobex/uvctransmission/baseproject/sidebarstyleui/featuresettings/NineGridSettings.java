/*
 * Builds the settings screen for the NineGrid feature, with two single-row pickers: one for line
 * width and one for line color. Each picker is a MultiStyleViewAdapter over a fixed option table.
 * onCreateView inflates the binding before calling the two init methods, and those methods read
 * views from it, so the order matters. Each picker preselects the entry that matches the feature's
 * current value. A tap writes that table entry back to the feature, which getMineGrid fetches
 * again from the FeatureManager on every access.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.baseproject.define.ColorEnum;
import com.telvobex.uvctransmission.baseproject.feature.NineGrid;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsNineGridBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Grid Settings.
 * </p>
 */
public class NineGridSettings extends SettingsFragment {
    // 每行显示的选项数量
    private static final int MAX_RECYCLER_LINT_COUNT = 4;
    // 线条宽度
    private static final int[] LINE_WIDTH_DEFINE = new int[]{ 2, 4, 6, 8 };
    // 线条颜色
    private static final ColorEnum[] COLOR_DEFINE = new ColorEnum[]{ ColorEnum.RED, ColorEnum.GREEN, ColorEnum.BLUE, ColorEnum.WHITE };
    // binding
    FragmentWit07SettingsNineGridBinding mBinding;

    // 初始化
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding
        mBinding = FragmentWit07SettingsNineGridBinding.inflate(inflater);
        initLineWidth();
        initColor();
        return mBinding.getRoot();
    }

    /**
     * Labels are the widths as strings, so list position i always matches LINE_WIDTH_DEFINE[i].
     * The listener relies on this to map a tap back to a width.
     */
    private void initLineWidth() {
        RecyclerView rvLineWidth = mBinding.rvLineWidth;
        List<String> lineWidth = new ArrayList<>();
        int checkedIndex = -1;
        for (int i = 0; i < LINE_WIDTH_DEFINE.length; i++) {
            int lineWidthDefine = LINE_WIDTH_DEFINE[i];
            lineWidth.add("" + lineWidthDefine);
            // The stored width is compared within 0.0001 rather than exactly. For example, a
            // stored 4.0 matches the entry 4 and gives index 1. If no entry matches, checkedIndex
            // stays -1 and is passed to the adapter as it is.
            if (Math.abs(getMineGrid().getLineWidth() - lineWidthDefine) < 0.0001) {
                checkedIndex = i;
            }
        }
        MultiStyleViewAdapter lineWidthAdapter = new MultiStyleViewAdapter(lineWidth, MAX_RECYCLER_LINT_COUNT);
        // 选中
        lineWidthAdapter.setSelectedItem(checkedIndex);
        // 线条宽度回调
        lineWidthAdapter.setListener(position -> {
            // The tapped position indexes the same table the labels were built from.
            getMineGrid().setLineWidth(LINE_WIDTH_DEFINE[position]);
            return true;
        });
        rvLineWidth.setAdapter(lineWidthAdapter);
        // The span count equals the table length, so all four widths lay out in one row.
        rvLineWidth.setLayoutManager(new GridLayoutManager(getContext(), MAX_RECYCLER_LINT_COUNT));
    }

    /**
     * Follows the same pattern as initLineWidth, but the items are the colors' string resources
     * and matching uses exact equality on the color value. With no match, the selection stays -1.
     */
    private void initColor() {
        RecyclerView rvLineColor = mBinding.rvLineColor;
        List<Integer> colorRes = new ArrayList<>();
        int checkedIndex = -1;
        for (int i = 0; i < COLOR_DEFINE.length; i++) {
            ColorEnum color = COLOR_DEFINE[i];
            colorRes.add(color.stringRes);
            if (getMineGrid().getColor() == color.color) {
                checkedIndex = i;
            }
        }
        MultiStyleViewAdapter gridColorAdapter = new MultiStyleViewAdapter(colorRes, MAX_RECYCLER_LINT_COUNT);
        // 选中
        gridColorAdapter.setSelectedItem(checkedIndex);
        // 颜色回调
        gridColorAdapter.setListener(position -> {
            // position indexes COLOR_DEFINE directly because colorRes was filled in the same
            // order.
            getMineGrid().setColor(COLOR_DEFINE[position].color);
            return true;
        });
        rvLineColor.setAdapter(gridColorAdapter);
        rvLineColor.setLayoutManager(new GridLayoutManager(getContext(), MAX_RECYCLER_LINT_COUNT));
    }

    private NineGrid getMineGrid() {
        return (NineGrid) mManager.getFeature(NineGrid.class);
    }
}
