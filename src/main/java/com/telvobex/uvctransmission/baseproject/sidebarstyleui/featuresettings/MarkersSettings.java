/*
 * Settings screen for the Markers overlay: line width, safe-area percentage, opacity, aspect-ratio
 * frame, colour and centre mark. Each control reads its start state from the Markers feature,
 * fetched from mManager on every use, and writes changes straight back. The safe-area and ratio
 * grids end with a custom slot whose label lives in a list owned by this fragment; the custom
 * dialogs replace that last label and then recompute the highlighted item from Markers. Toggling a
 * feature switch also re-derives its grid's selection, with -1 meaning nothing highlighted.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.define.ColorEnum;
import com.telvobex.uvctransmission.baseproject.feature.Markers;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.baseproject.view.dialog.CustomRatioMarkersDialog;
import com.telvobex.uvctransmission.baseproject.view.dialog.CustomSafeMarkersDialog;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsMarkersBinding;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class MarkersSettings extends Hilt_MarkersSettings {
    /**
     * Selectable line widths; the grid shows them as text and writes the chosen number to Markers.
     */
    private final static int[] MARKER_WIDTH_DEFINE = {2, 4, 6, 8};
    /**
     * Used both as the adapter's column argument and as the grid span, so every grid here is four
     * columns wide.
     */
    private final static int MAX_RECYCLER_LINT_COUNT = 4;
    /**
     * Six preset percentages; the custom slot is appended after them at index 6.
     */
    private final static int[] SAFE_MARKER_PERCENT = {96, 93, 90, 88, 85, 80};
    private final static int MAX_SAFE_MARKER = 99;
    private final static int MIN_SAFE_MARKER = 1;
    private final static int MAX_RATIO_CUSTOM_NUMBER = 20;
    private final static int MIN_RATIO_CUSTOM_NUMBER = 1;

    FragmentWit07SettingsMarkersBinding mBinding;
    ArrayList<Object> mRatioTextList = new ArrayList<>();
    /**
     * Mixed list of "NN%" strings and, for an unset custom slot, a string resource id, hence
     * Object elements.
     */
    ArrayList<Object> mSafeMarkPercentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance so a custom label entered earlier survives later view
        // re-creations.
        mSafeMarkPercentList = getSafeMarkPercentList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentWit07SettingsMarkersBinding.inflate(inflater);
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        initMarkerWidth();
        initSafeMarker();
        initOpacity();
        initRatioMark();
        initMarkerColor();
        initCenterMarker();
    }

    private void initMarkerWidth() {
        float markWidth = getMaker().getLineWidth();
        RecyclerView rvMarkWidth = mBinding.rvMarkWidth;
        List<Object> markerWidthList = new ArrayList<>();
        int selectPosition = 0;
        for (int i = 0; i < MARKER_WIDTH_DEFINE.length; i++) {
            int width = MARKER_WIDTH_DEFINE[i];
            markerWidthList.add(width + "");
            // Widths are floats, so a tolerance is used; if nothing matches, the first option (2)
            // stays selected. A width of 6.0 selects index 2.
            if (Math.abs(markWidth - width) < 0.01) {
                selectPosition = i;
            }
        }

        MultiStyleViewAdapter adapter = new MultiStyleViewAdapter(markerWidthList, MAX_RECYCLER_LINT_COUNT);
        adapter.setSelectedItem(selectPosition);
        adapter.setListener(position -> {
            getMaker().setLineWidth(MARKER_WIDTH_DEFINE[position]);
            // Returns true, unlike MonochromeSettings, which selects the item itself and returns
            // false.
            return true;
        });
        rvMarkWidth.setAdapter(adapter);
        rvMarkWidth.setLayoutManager(new GridLayoutManager(getContext(), MAX_RECYCLER_LINT_COUNT));
    }

    private void initSafeMarker() {
        Markers markers = getMaker();
        SwitchCompat swSafeMaker = mBinding.swSafeMaker;
        swSafeMaker.setChecked(markers.getSafeMarkerEnable());
        MultiStyleViewAdapter adapter = getSafeMarkerAdapter();
        RecyclerView rv = mBinding.rvSafeMark;
        rv.setAdapter(adapter);
        rv.setLayoutManager(new GridLayoutManager(getContext(), MAX_RECYCLER_LINT_COUNT));
        // Turning the switch off makes getSafeSelectPosition return -1, clearing the highlight;
        // turning it on highlights the stored percent.
        swSafeMaker.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getMaker().setSafeMarkerEnable(isChecked);
            adapter.setSelectedItem(getSafeSelectPosition());
        });
    }

    private ArrayList<Object> getSafeMarkPercentList() {
        ArrayList<Object> result = new ArrayList<>();
        for (int e : SAFE_MARKER_PERCENT) {
            result.add(e +"%");
        }

        int cp = getMaker().getCustomSafeMarkerPercent();
        // A negative custom percent means none has been set, so the slot shows the generic
        // "custom" label; 75 would show as "75%".
        if (cp < 0) {
            result.add(R.string.自定义);
        } else {
            result.add(cp + "%");
        }
        return result;
    }

    private MultiStyleViewAdapter getSafeMarkerAdapter() {
        int selectPosition = getSafeSelectPosition();
        MultiStyleViewAdapter adapter = new MultiStyleViewAdapter(mSafeMarkPercentList, MAX_RECYCLER_LINT_COUNT);
        adapter.setSelectedItem(selectPosition);
        adapter.setListener(position -> {
            // Positions 0–5 are presets; position 6 is the custom slot and opens the dialog, which
            // gets the adapter so it can reselect afterwards.
            if (position < SAFE_MARKER_PERCENT.length) {
                setSafeMarkerPercent(SAFE_MARKER_PERCENT[position]);
            } else {
                showSafeCustomDialog(adapter);
            }
            return true;
        });

        return adapter;
    }

    /**
     * Maps the stored state to a grid index: disabled gives -1, a custom percent gives 6, a preset
     * gives its index, e.g. 90 gives 2.
     */
    private int getSafeSelectPosition() {
        int currentPercent = getMaker().getSafeMakerPercent();
        boolean enable = getMaker().getSafeMarkerEnable();
        if (!enable) {
            return -1;
        } else if (getMaker().isCustomSafeMarker()) {
            return SAFE_MARKER_PERCENT.length;
        }
        int result = -1;
        for (int i = 0; i < SAFE_MARKER_PERCENT.length; i++) {
            if (currentPercent == SAFE_MARKER_PERCENT[i]) {
                result = i;
            }
        }
        // A positive percent that matches no preset, e.g. 70, is shown on the custom slot (6);
        // zero or below with no match leaves nothing selected.
        return result < 0 && currentPercent > 0 ? SAFE_MARKER_PERCENT.length : result;
    }

    private void initRatioMark() {
        MultiStyleViewAdapter ratAdapter = getRatioAdapter();
        RecyclerView rvRateMark = mBinding.rvRateMark;
        rvRateMark.setAdapter(ratAdapter);
        rvRateMark.setLayoutManager(new GridLayoutManager(getContext(), MAX_RECYCLER_LINT_COUNT));

        SwitchCompat swRatioMark = mBinding.swRatioMark;
        swRatioMark.setChecked(getMaker().isEnable());
        swRatioMark.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                getMaker().enableRatio();
            } else {
                // Selection is recomputed after either branch, so it becomes -1 when the frame is
                // turned off.
                getMaker().disableRatio(false);
            }
            ratAdapter.setSelectedItem(getCurrentRatIndex());
        });
    }

    private void initRatioTextList() {
        // Cleared first because the list is refilled each time a ratio adapter is built; entries
        // follow Markers.RATIOS order so grid positions index that array directly.
        mRatioTextList.clear();
        for (int i = 0; i < Markers.RATIOS.length; i++) {
            Markers.Ratio ratio = Markers.RATIOS[i];
            mRatioTextList.add(getRatioShowText(ratio));
        }
        Markers.Ratio customRatio = getMaker().getCustomRatio();
        if (customRatio == null) {
            mRatioTextList.add(R.string.自定义);
        } else {
            mRatioTextList.add(getRatioShowText(customRatio));
        }
    }

    private MultiStyleViewAdapter getRatioAdapter() {
        initRatioTextList();
        MultiStyleViewAdapter result = new MultiStyleViewAdapter(mRatioTextList, MAX_RECYCLER_LINT_COUNT);
        result.setSelectedItem(getCurrentRatIndex());
        result.setListener(position -> {
            // Every position but the last maps to Markers.RATIOS; enabling and ticking the switch
            // makes a preset click also switch the frame on.
            if (position < mRatioTextList.size() - 1) {
                getMaker().setRatio(Markers.RATIOS[position]);
                getMaker().enableRatio();
                mBinding.swRatioMark.setChecked(true);
            } else {
                showRatioCustomDialog(result);
            }
            return true;
        });
        return result;
    }

    private void showRatioCustomDialog(MultiStyleViewAdapter result) {
        Markers.Ratio cr = getMaker().getCustomRatio();
        String width, height;
        // The dialog is prefilled with the current custom ratio, or left blank when none exists
        // yet.
        if (cr != null) {
            width = formatNumberDecimal(cr.w);
            height = formatNumberDecimal(cr.h);
        } else {
            width = height = "";
        }
        CustomRatioMarkersDialog dialog = CustomRatioMarkersDialog.newInstance(width, height);
        dialog.setListener((w, h) -> {
           Markers.Ratio ratio = new Markers.Ratio(w, h);
           getMaker().setCustomRatio(ratio);
           getMaker().enableRatio();
           mBinding.swRatioMark.setChecked(true);
           // Replaces the custom slot's label with the new "w:h" text before reselecting, so
           // getCurrentRatIndex points at the updated last item.
           mRatioTextList.remove(mRatioTextList.size() - 1);
           mRatioTextList.add(getRatioShowText(ratio));
           result.setSelectedItem(getCurrentRatIndex());
        });
        dialog.show(getChildFragmentManager(), "CustomRatioMarkersDialog");
    }

    /**
     * Disabled gives -1 and a custom ratio gives the last index; otherwise the stored ratio is
     * matched against Markers.RATIOS by equals.
     */
    private int getCurrentRatIndex() {
        if (!getMaker().isEnable()) {
            return -1;
        }

        if (getMaker().isCustomRatio()) {
            return mRatioTextList.size() - 1;
        }
        Markers.Ratio ratio = getMaker().getRadio();
        for (int i = 0; i < Markers.RATIOS.length; i++) {
            if (Markers.RATIOS[i].equals(ratio)) {
                return i;
            }
        }
        // A stored ratio that matches no preset falls back to the first one.
        return 0;
    }

    private static String getRatioShowText(Markers.Ratio ratio) {
        return formatNumberDecimal(ratio.w) + ":" + formatNumberDecimal(ratio.h);
    }
    private void initOpacity() {
        NumberLabelSeekBar sbOpacity = mBinding.sbOpacity;
        // Alpha in 0–1 is shown on a 0–100 scale and truncated, so 0.75 shows as 75.
        sbOpacity.setProgress((int)(100.f * getMaker().getAlpha()));
        sbOpacity.setOnNumberLabelSeekBarChangeListener((progress, max) -> {
           // Converts back by dividing by the bar's own maximum, e.g. 75 of 100 gives 0.75.
           getMaker().setAlpha((float)progress / (float) max);
        });
    }

    private void initMarkerColor() {
        RecyclerView rvMarkColor = mBinding.rvMarkColor;
        List<Object> colors = new ArrayList<>();
        colors.add(ColorEnum.RED.stringRes);
        colors.add(ColorEnum.GREEN.stringRes);
        colors.add(ColorEnum.BLUE.stringRes);
        colors.add(ColorEnum.WHITE.stringRes);
        colors.add(ColorEnum.BLACK.stringRes);
        MultiStyleViewAdapter adapter = new MultiStyleViewAdapter(colors, MAX_RECYCLER_LINT_COUNT);
        int currentColor = getMaker().getColor();
        for (ColorEnum e : ColorEnum.values()) {
            if (e.color == currentColor) {
                // Only ColorEnum entries whose colour equals the stored one set the selection; if
                // none matches, nothing is selected.
                adapter.setSelectedItem(colors.indexOf(e.stringRes));
            }
        }
        adapter.setListener(position -> {
            // Items are string resource ids, so the click maps the id back to its ColorEnum to get
            // the colour value.
            Integer r = (Integer)colors.get(position);
            for (ColorEnum e : ColorEnum.values()) {
                if (e.stringRes == r) {
                    getMaker().setColor(e.color);
                    return true;
                }
            }
            return true;
        });
        rvMarkColor.setAdapter(adapter);
        mBinding.rvMarkColor.setLayoutManager(new GridLayoutManager(getContext(), MAX_RECYCLER_LINT_COUNT));
    }

    private void initCenterMarker() {
        SwitchCompat swCenterMarker = mBinding.swCenterMarker;
        swCenterMarker.setChecked(getMaker().getCenterMarkEnable());
        swCenterMarker.setOnCheckedChangeListener((buttonView, isChecked) -> getMaker().setCenterMarkerEnable(isChecked));
    }

    private Markers getMaker () {
        return (Markers)mManager.getFeature(Markers.class);
    }

    private void showSafeCustomDialog(MultiStyleViewAdapter adapter) {
        int percent = getMaker().getCustomSafeMarkerPercent();
        // Prefills with the custom percent when one is set (above 0), otherwise with the current
        // safe percent.
        CustomSafeMarkersDialog dialog = CustomSafeMarkersDialog.newInstance((percent <= 0 ? getMaker().getSafeMakerPercent() : percent) + "");
        dialog.setListener((percentValue) -> {
            getMaker().setCustomSafeMarkerPercent(percentValue);
            getMaker().setSafeMarkerEnable(true);
            mBinding.swSafeMaker.setChecked(true);
            // Replaces the custom slot's label, e.g. 75 becomes "75%", before selecting index 6
            // via getSafeSelectPosition.
            mSafeMarkPercentList.remove(mSafeMarkPercentList.size() -1);
            mSafeMarkPercentList.add(percentValue + "%");
            dialog.dismiss();
            adapter.setSelectedItem(getSafeSelectPosition());
        });
        dialog.show(getChildFragmentManager(), "CustomSafeMarkersDialog");
    }

    /**
     * Ticking the switch after enabling keeps it in step; if it was off, its listener also
     * refreshes the grid selection.
     */
    private void setSafeMarkerPercent(int percent) {
        getMaker().setSafeMarkerPercent(percent);
        getMaker().setSafeMarkerEnable(true);
        mBinding.swSafeMaker.setChecked(true);
    }
}
