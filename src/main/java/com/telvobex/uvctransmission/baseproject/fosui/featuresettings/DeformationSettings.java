/*
 * Shows the preset desqueeze factors from Deformation.SIZES as a selectable list, plus a custom
 * button that opens a dialog for a free value. The selection has two modes: a preset index
 * highlighted in the list, or the custom button selected with the list cleared. getSelectIndex
 * decides the mode, and the enable LiveData observer reapplies it. A preset tap writes
 * SIZES[position] to Deformation, and the dialog writes a custom value.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.baseproject.feature.Deformation;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.baseproject.view.dialog.CustomDeformationDialog;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsDeformationBinding;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class DeformationSettings extends Hilt_DeformationSettings {

    private static final int MAX_VALUE = 6;
    private static final int MIN_VALUE = 1;
    /**
     * Alias of Deformation.SIZES; the labels, the index-to-value mapping and the matching in
     * getSelectIndex all use this one array, so positions line up.
     */
    private static final float[] SIZES = Deformation.SIZES;

    /**
     * Injected separately from the inherited mManager and used here only for its view model's
     * LiveData.
     */
    @Inject
    FeatureManager mFeatureManager;
    List<String> mSizeList;
    TextWithIndicatorAdapter textWithIndicatorAdapter;
    private FragmentFosuiSettingsDeformationBinding mBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentFosuiSettingsDeformationBinding.inflate(inflater);
        // One label per SIZES entry, in the same order, so an adapter position indexes SIZES
        // directly.
        mSizeList = getSizeList();

        return mBinding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Deformation deformation = getDeformation();
        float customValue = getDeformation().getCustomValue();
        // A custom value of -1 means none is set, and the button keeps its layout text.
        if(customValue != -1) {
            mBinding.customBtn.setText(getShowText(customValue));
        }

        // The initial highlight comes from getSelectIndex; the observer below also handles the
        // custom case by clearing the list.
        textWithIndicatorAdapter = TextWithIndicatorAdapter.getInstance(mSizeList, getSelectIndex());
        bindRecyclerView(mBinding.desqueezeRv, textWithIndicatorAdapter,position -> {
            // Picking a preset deselects the custom button and applies the size at the same index
            // as the tapped label.
            mBinding.customBtn.setSelected(false);
            deformation.setVale(SIZES[position]);
            return true;
        });

        mBinding.customBtn.setOnClickListener(v -> {
            showInputDialog();
        });

        // Re-syncs the highlight whenever the enable state changes. This observer follows this
        // fragment's view lifecycle.
        mFeatureManager.getViewModel().getEnableLiveData(Deformation.class).observe(getViewLifecycleOwner(), enable -> {
            // -1 means the value is custom, so the list highlight is cleared and the custom button
            // is marked instead.
            int selectIndex = getSelectIndex();
            if(selectIndex == -1) {
                textWithIndicatorAdapter.clearSelectedStatus();
                mBinding.customBtn.setSelected(true);
            } else {
                mBinding.customBtn.setSelected(false);
                textWithIndicatorAdapter.setSelectedIndex(selectIndex);
            }
        });
    }

    private List<String> getSizeList() {
        List<String> sizeList = new ArrayList<>();
        for (float size : SIZES) {
            sizeList.add(getShowText(size));
        }
        return sizeList;
    }

    private void showInputDialog() {
        Deformation deformation = getDeformation();
        float customValue = deformation.getCustomValue();
        // Prefills the dialog with the custom value when it is positive, otherwise with the
        // current value, converted by string concatenation, e.g. 1.5f → "1.5".
        CustomDeformationDialog dialog = CustomDeformationDialog.newInstance((customValue > 0 ? customValue : deformation.getValue()) + "");
        dialog.setListener(value -> {
            // Deformation is fetched again when the callback runs; the button text then shows the
            // new value and the preset highlight is cleared.
            getDeformation().setCustomValue(value);
            mBinding.customBtn.setText(getShowText(value));
            textWithIndicatorAdapter.clearSelectedStatus();
        });
        dialog.show(getChildFragmentManager(), "CustomDeformationDialog");
    }

    /**
     * @return 选中index, 若deformationValue属于自定义, return -1
     */
    private int getSelectIndex() {
        // When no preset matches within the tolerance, the loop leaves result at SIZES.length, one
        // past the last valid index.
        if(getDeformation().isCustom()) return -1;

        float deformationValue = getDeformation().getValue();
        int result = SIZES.length;
        for (int i = 0; i < SIZES.length; i++) {
            // Matches with a tolerance because the stored float may differ slightly from the array
            // entry.
            if(floatEqual(SIZES[i], deformationValue)) {
                result = i;
                break;
            }
        }
        return result;
    }

    private static String getShowText(float value) {
        // Prefixes "X" to the number formatted by the inherited formatNumberDecimal.
        return "X" + formatNumberDecimal(value);
    }

    private boolean floatEqual(float src, float target) {
        // Equal when the difference is under 0.001, e.g. 1.3330 vs 1.3335 match, but 1.333 vs
        // 1.335 do not.
        return (Math.abs(src - target) < 1e-3);
    }

    private Deformation getDeformation() {
        return (Deformation) mManager.getFeature(Deformation.class);
    }
}
