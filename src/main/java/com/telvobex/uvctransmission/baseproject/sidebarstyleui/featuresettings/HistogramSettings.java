/*
 * Offers the three histogram chart types as a one-row grid of label resources, plus a button that
 * resizes the Histogram feature. Choosing an entry maps its label resource back to a ChartType and
 * writes that type to the feature.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;

import com.telvobex.uvctransmission.baseproject.feature.Histogram;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelperConfig;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsHistogramBinding;

import java.util.ArrayList;
import java.util.List;

public class HistogramSettings extends SettingsFragment {

    FragmentWit07SettingsHistogramBinding mBinding;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mBinding = FragmentWit07SettingsHistogramBinding.inflate(inflater);

        // The list holds string resource ids; their order of Brightness, Separated and Overlay
        // fixes the adapter positions.
        List<Object> list = new ArrayList<>();
        list.add(CineEyeProRenderHelperConfig.ChartType.Brightness.stringRes);
        list.add(CineEyeProRenderHelperConfig.ChartType.Separated.stringRes);
        list.add(CineEyeProRenderHelperConfig.ChartType.Overlay.stringRes);

        // The span count equals the item count, so all three entries fit on one row.
        MultiStyleViewAdapter styleViewAdapter = new MultiStyleViewAdapter(list, list.size());
        // Highlights the entry whose label matches the current type; a type outside these three
        // makes indexOf return -1.
        styleViewAdapter.setSelectedItem(list.indexOf(getHistogram().getType().stringRes));
        styleViewAdapter.setListener(position -> {
            // Reverses the label lookup by scanning every ChartType for the same string resource
            // and writing each match to the feature.
            for (CineEyeProRenderHelperConfig.ChartType type : CineEyeProRenderHelperConfig.ChartType.values()) {
                if (((Integer) list.get(position)).compareTo(type.stringRes) == 0) {
                    getHistogram().setType(type);
                }
            }
            return true;
        });
        this.mBinding.rvTypes.setAdapter(styleViewAdapter);
        this.mBinding.rvTypes.setLayoutManager(new GridLayoutManager(getContext(), list.size()));

        Button btResize = mBinding.btResize;
        btResize.setOnClickListener(v -> getHistogram().resize());
        // The enabled state is read once at creation from whether the histogram is on, and it is
        // not updated while the panel stays open.
        btResize.setEnabled(getHistogram().isEnable());

        return mBinding.getRoot();
    }

    private Histogram getHistogram() {
        return (Histogram) this.mManager.getFeature(Histogram.class);
    }
}
