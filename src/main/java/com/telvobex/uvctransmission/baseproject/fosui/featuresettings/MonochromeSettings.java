/*
 * Picks the single-plane color of the Monochrome feature from a row of red, green and blue labels.
 * The row is built and bound inside onCreateView. Each pick maps its label back to a
 * Monochrome.Color and hands that color to the feature fetched from the inherited manager.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import static com.telvobex.uvctransmission.baseproject.feature.Monochrome.Color.BLUE;
import static com.telvobex.uvctransmission.baseproject.feature.Monochrome.Color.GREEN;
import static com.telvobex.uvctransmission.baseproject.feature.Monochrome.Color.RED;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvobex.uvctransmission.baseproject.feature.Monochrome;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsMonachromeBinding;

import java.util.ArrayList;
import java.util.List;

public class MonochromeSettings extends SettingsFragment {
    private FragmentFosuiSettingsMonachromeBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the fragment's own inflater rather than the one passed in.
        mBinding = FragmentFosuiSettingsMonachromeBinding.inflate(getLayoutInflater());
        List<Integer> textList = new ArrayList<>();
        textList.add(RED.stringRes);
        textList.add(GREEN.stringRes);
        textList.add(BLUE.stringRes);
        Monochrome monochrome = (Monochrome) mManager.getFeature(Monochrome.class);
        // Position of the current color's label; a color outside these three gives -1.
        int currentSelectIndex = textList.indexOf(monochrome.getColor().stringRes);
        bindRecyclerView(mBinding.colorRv, TextWithIndicatorAdapter.getInstanceWithResId(textList, currentSelectIndex), position -> {
            Integer resId = textList.get(position);
            // Scans every Monochrome.Color for the one whose label resource matches the pick and
            // applies it.
            for (Monochrome.Color color : Monochrome.Color.values()) {
                if (color.stringRes == resId) {
                    monochrome.changeSinglePlaneColor(color);
                }
            }
            return true;
        });
        return mBinding.getRoot();
    }

}
