/*
 * Shows the desqueeze ratio choices as a four-column grid, with one entry per preset in
 * Deformation.SIZES followed by a final custom entry. Picking a preset writes it to the
 * Deformation feature. Picking the last entry opens CustomDeformationDialog, and its result is
 * stored as the custom value and replaces the last entry's label. getSelectIndex decides which
 * entry starts highlighted and falls back to the custom slot.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.Deformation;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.baseproject.view.dialog.CustomDeformationDialog;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsDeformationBinding;

import java.util.ArrayList;
import java.util.List;

public class DeformationSettings extends SettingsFragment {

    private static final int SPAN_COUNT = 4;

    private static final float[] SIZES = Deformation.SIZES;
    List<Object> mSizeList;
    private FragmentWit07SettingsDeformationBinding mBinding;
    MultiStyleViewAdapter mMultiStyleViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mBinding = FragmentWit07SettingsDeformationBinding.inflate(inflater);
        this.mSizeList = getSizeList();
        Deformation deformation = getDeformation();
        float customValue = getDeformation().getCustomValue();
        // A negative custom value means none has been set, so the last entry shows the custom
        // label resource id; otherwise it shows the formatted value, which means the list mixes
        // Integers and Strings.
        if (customValue < 0) {
            this.mSizeList.add(R.string.自定义);
        } else {
            this.mSizeList.add(getShowText(customValue));
        }

        mMultiStyleViewAdapter = new MultiStyleViewAdapter(mSizeList, SPAN_COUNT, false);
        mMultiStyleViewAdapter.setSelectedItem(getSelectIndex());
        mMultiStyleViewAdapter.setListener(position -> {
            // Positions below SIZES.length are presets, so position 0 writes SIZES[0]; the only
            // other position is the trailing custom entry.
            if (position < SIZES.length) {
                deformation.setVale(SIZES[position]);
            } else {
                showInputDialog();
            }
            return true;
        });

        RecyclerView rvDesqueeze = mBinding.rvDesqueeze;
        rvDesqueeze.setAdapter(mMultiStyleViewAdapter);
        rvDesqueeze.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));

        return this.mBinding.getRoot();
    }

    private List<Object> getSizeList() {
        List<Object> list = new ArrayList<>();
        for (float size : SIZES) {
            list.add(getShowText(size));
        }
        return list;
    }

    private void showInputDialog() {
        Deformation deformation = getDeformation();
        float customValue = deformation.getCustomValue();
        // The dialog starts from the stored custom value only when that value is positive; zero or
        // a negative value falls back to the current value, which is concatenated with an empty
        // string to make text.
        CustomDeformationDialog customDragDialog = CustomDeformationDialog.newInstance((customValue > 0 ? customValue : deformation.getValue()) + "");
        customDragDialog.setListener(value -> {
            getDeformation().setCustomValue(value);
            // The custom entry is always last, so the old label is removed and the new one
            // appended in its place before the grid is redrawn.
            mSizeList.remove(mSizeList.size() - 1);
            mSizeList.add(getShowText(value));
            mMultiStyleViewAdapter.notifyDataSetChanged();
        });
        customDragDialog.show(getChildFragmentManager(), "CustomDeformationDialog");
    }

    private int getSelectIndex() {
        // Custom mode selects the trailing entry at index SIZES.length.
        if (getDeformation().isCustom()) {
            return SIZES.length;
        }

        // Starts at the custom slot, so a value that matches no preset is also shown as the custom
        // entry.
        int index = SIZES.length;
        float value = getDeformation().getValue();
        for (int i = 0; i < SIZES.length; i++) {
            if (floatEqual(SIZES[i], value)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private static String getShowText(float value) {
        // A label reads as an X followed by the value as formatNumberDecimal renders it.
        return "X" + formatNumberDecimal(value);
    }

    private boolean floatEqual(float v1, float v2) {
        // The 0.001 tolerance absorbs float rounding: 1.3333 and 1.333 differ by 0.0003 and count
        // as equal.
        return Math.abs(v1 - v2) < 0.001;
    }

    private Deformation getDeformation() {
        return (Deformation) this.mManager.getFeature(Deformation.class);
    }
}
