/*
 * Lets the user pick one of three histogram chart types and reset the histogram with a button.
 * Each list item is a string resource id. A tap maps the id back to a ChartType by scanning every
 * enum value for the same stringRes. This fragment is not Hilt-injected itself and reaches the
 * Histogram feature through the inherited mManager.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.baseproject.feature.Histogram;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelperConfig;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsHistogramBinding;

import java.util.ArrayList;
import java.util.List;

public class HistogramSettings extends SettingsFragment {

    private FragmentFosuiSettingsHistogramBinding mBinding;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentFosuiSettingsHistogramBinding.inflate(inflater);

        List<Integer> typeList = new ArrayList<>();
        typeList.add(CineEyeProRenderHelperConfig.ChartType.Brightness.stringRes);
        typeList.add(CineEyeProRenderHelperConfig.ChartType.Separated.stringRes);
        typeList.add(CineEyeProRenderHelperConfig.ChartType.Overlay.stringRes);

        // indexOf returns -1 when the current type's stringRes is not one of the three listed ids.
        TextWithIndicatorAdapter adapter = TextWithIndicatorAdapter.getInstanceWithResId(typeList, typeList.indexOf(getHistogram().getType().stringRes));
        bindRecyclerView(mBinding.typeRv, adapter, index -> {
            for (CineEyeProRenderHelperConfig.ChartType type : CineEyeProRenderHelperConfig.ChartType.values()) {
                // On Integers, compareTo == 0 is value equality; the loop does not break, so if
                // two types shared a stringRes the last one would win.
                if(typeList.get(index).compareTo(type.stringRes) == 0) {
                    getHistogram().setType(type);
                }
            }
            return true;
        });

        mBinding.resetBtn.setOnClickListener(v -> {
            // The reset button delegates to Histogram.resize.
            getHistogram().resize();
        });
        return mBinding.getRoot();
    }

    private Histogram getHistogram() {
        return (Histogram) mManager.getFeature(Histogram.class);
    }

    @Override
    public int getFragmentHeight() {
        // Two and a half times the base height, truncated by the int cast, e.g. 100 → 250 and 99 →
        // 247.
        return (int) (super.getFragmentHeight() * 2.5);
    }
}
