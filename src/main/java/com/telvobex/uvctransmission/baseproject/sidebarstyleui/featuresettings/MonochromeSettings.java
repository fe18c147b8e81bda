/*
 * Settings screen that shows the three single-plane colours of the Monochrome feature as one row
 * of options and applies the one tapped. Labels are string resource ids, mapped back to
 * Monochrome.Color on click.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.telvobex.uvctransmission.baseproject.feature.Monochrome;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsMonachromeBinding;

import java.util.ArrayList;
import java.util.List;

public class MonochromeSettings extends SettingsFragment {
    FragmentWit07SettingsMonachromeBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentWit07SettingsMonachromeBinding.inflate(getLayoutInflater());
        List<Object> list = new ArrayList<>();
        list.add(Monochrome.Color.RED.stringRes);
        list.add(Monochrome.Color.GREEN.stringRes);
        list.add(Monochrome.Color.BLUE.stringRes);
        Monochrome monochrome = (Monochrome)mManager.getFeature(Monochrome.class);
        // The column count equals the item count, and the grid below uses the same span, so all
        // three options fit in one row.
        MultiStyleViewAdapter adapter = new MultiStyleViewAdapter(list, list.size());
        adapter.setListener(position -> {
           Integer r = (Integer)list.get(position);
           for (Monochrome.Color c : Monochrome.Color.values()) {
               // Matches the tapped resource id against each colour's label id to find the colour
               // to apply.
               if (c.stringRes == r) {
                   monochrome.changeSinglePlaneColor(c);
               }
           }
           adapter.setSelectedItem(position);
           // The item is selected here directly and false is returned, whereas MarkersSettings
           // returns true without selecting.
           return false;
        });
        // indexOf gives -1 if the current colour's label is not among the three listed.
        adapter.setSelectedItem(list.indexOf(monochrome.getColor().stringRes));
        mBinding.rvColor.setAdapter(adapter);
        mBinding.rvColor.setLayoutManager(new GridLayoutManager(getContext(), list.size()));
        return mBinding.getRoot();
    }
}
