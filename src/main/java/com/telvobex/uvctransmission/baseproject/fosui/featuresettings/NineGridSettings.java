/*
 * Builds the settings panel for the nine-grid overlay feature, with one selectable list for line
 * width and one for line color, each backed by a fixed table. On creation each table becomes a
 * list of display items, and the entry matching the feature's current value is marked. A tap
 * writes the chosen table entry straight back to the feature fetched from the shared manager.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.baseproject.define.ColorEnum;
import com.telvobex.uvctransmission.baseproject.feature.NineGrid;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsNineGridBinding;

import java.util.ArrayList;
import java.util.List;

public class NineGridSettings extends SettingsFragment {

    private FragmentFosuiSettingsNineGridBinding mBinding;

    /**
     * Selectable widths in list order. A tapped position indexes this array directly, so the
     * display list must be built in the same order.
     */
    private static final int[] LINE_WIDTH_DEFINE = {
        2,
        4,
        6,
        8,
    };

    private static final ColorEnum[] COLOR_DEFINE = {
        ColorEnum.RED,
        ColorEnum.GREEN,
        ColorEnum.BLUE,
        ColorEnum.WHITE
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentFosuiSettingsNineGridBinding.inflate(inflater);
        initLineWidth();
        initColor();
        return mBinding.getRoot();
    }

    private void initLineWidth() {
        List<String> supportedLineWidth = new ArrayList<>();
        // Stays -1 when the current width matches no entry, and that value is then handed to the
        // adapter as the marked index.
        int index = -1;
        for (int i = 0; i < LINE_WIDTH_DEFINE.length; ++i) {
            int lineWidth = LINE_WIDTH_DEFINE[i];
            supportedLineWidth.add("" + lineWidth);
            // Compared within 0.0001 rather than with ==, so a width held as a floating value such
            // as 4.0 still matches entry 4.
            if (Math.abs(getMineGrid().getLineWidth() - lineWidth) < 0.0001) {
                index = i;
            }
        }
        bindRecyclerView(mBinding.lineWidthRv, TextWithIndicatorAdapter.getInstance(supportedLineWidth, index), position -> {
            getMineGrid().setLineWidth(LINE_WIDTH_DEFINE[position]);
            return true;
        });
    }

    private void initColor() {
        List<Integer> supportColor = new ArrayList<>();
        int index = -1;
        for (int i = 0; i < COLOR_DEFINE.length; ++i) {
            ColorEnum colorEnum = COLOR_DEFINE[i];
            supportColor.add(colorEnum.stringRes);
            // Colors are matched by exact value, so a color outside the four entries leaves the
            // index at -1.
            if ((getMineGrid().getColor()) == colorEnum.color) {
                index = i;
            }
        }
        bindRecyclerView(mBinding.lineColorRv, TextWithIndicatorAdapter.getInstanceWithResId(supportColor, index), position -> {
            getMineGrid().setColor(COLOR_DEFINE[position].color);
            return true;
        });
    }

    private NineGrid getMineGrid() {
        return (NineGrid) mManager.getFeature(NineGrid.class);
    }

    @Override
    public int getFragmentHeight() {
        // Twice the base height, e.g. 120 becomes 240.
        return super.getFragmentHeight() * 2;
    }
}
