/*
 * Edits the Markers feature: line width, safe-area marker, aspect-ratio marker, opacity, color and
 * center marker, each shown as a row of selectable text items. onCreate builds the preset label
 * lists once, and onViewCreated binds every row from the feature's current values. Each click
 * writes straight back to the Markers feature fetched from the inherited manager. The safe and
 * ratio rows also have a custom entry that opens a dialog and an Off button, and they move the
 * highlight between preset, custom and Off. The ratio row additionally follows the feature's
 * enable LiveData.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import static com.telvobex.uvctransmission.baseproject.define.ColorEnum.BLACK;
import static com.telvobex.uvctransmission.baseproject.define.ColorEnum.BLUE;
import static com.telvobex.uvctransmission.baseproject.define.ColorEnum.GREEN;
import static com.telvobex.uvctransmission.baseproject.define.ColorEnum.RED;
import static com.telvobex.uvctransmission.baseproject.define.ColorEnum.WHITE;
import static com.telvobex.uvctransmission.baseproject.feature.Markers.RATIOS;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.define.ColorEnum;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.feature.Markers;
import com.telvobex.uvctransmission.baseproject.feature.Markers.Ratio;
import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.baseproject.view.dialog.CustomRatioMarkersDialog;
import com.telvobex.uvctransmission.baseproject.view.dialog.CustomSafeMarkersDialog;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsMarkersBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class MarkersSettings extends Hilt_MarkersSettings {
    /**
     * Preset line widths; each is shown as its plain number and written back as the width when
     * picked.
     */
    private static final int[] MARKER_WIDTH_DEFINE = new int[]{0, 2, 4, 6, 8};
    /**
     * Preset safe-marker percentages in display order; a position equal to the array length (6)
     * stands for the custom value.
     */
    private static final int[] SAFE_MARKER_PERCENT = new int[]{96, 93, 90, 88, 85, 80};
    /**
     * Row position 0 means the center marker is on and 1 means off, and initCenterMarker relies on
     * this order.
     */
    private static final String[] CENTER_MARKER_STATUS = new String[]{"On", "Off"};
    private FragmentFosuiSettingsMarkersBinding mBinding;
    private TextWithIndicatorAdapter mRatioMarkerAdapter;
    private TextWithIndicatorAdapter mSafeMarkerAdapter;
    private ArrayList<String> mRatioTextList;
    private ArrayList<String> mSafeMarkPercentList;
    @Inject
    FeatureManager mFeatureManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, before any view exists, and reused whenever the view
        // is recreated.
        mSafeMarkPercentList = getSafeMarkPercentList();
        mRatioTextList = getRatioTextList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentFosuiSettingsMarkersBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        initMarkerWidth();
        initSafeMarker();
        initRatioMark();
        initOpacity();
        initMarkerColor();
        initCenterMarker();
    }

    private void initMarkerWidth() {
        List<String> textList = new ArrayList<>();
        int currentSelectIndex = 0;
        float markerWidth = getMaker().getLineWidth();
        for (int i = 0; i < MARKER_WIDTH_DEFINE.length; i++) {
            int width = MARKER_WIDTH_DEFINE[i];
            textList.add(width + "");
            // Line width is a float, so it is matched to a preset within 0.01. For example, 4.0
            // selects index 2, and a width matching no preset leaves index 0 selected.
            if (Math.abs(markerWidth - width) < 0.01) {
                currentSelectIndex = i;
            }
        }
        bindRecyclerView(mBinding.markerWidthRv, TextWithIndicatorAdapter.getInstance(textList, currentSelectIndex), position -> {
            getMaker().setLineWidth(MARKER_WIDTH_DEFINE[position]);
            return true;
        });
    }

    private void initSafeMarker() {
        // getSafeSelectPosition can return 6 (custom) or -1 (off), which are not real rows. The
        // branches below then clear the adapter's highlight and select the custom label or the Off
        // button instead.
        mSafeMarkerAdapter = TextWithIndicatorAdapter.getInstance(mSafeMarkPercentList, getSafeSelectPosition());
        int customSafeMarkerPercent = getMaker().getCustomSafeMarkerPercent();
        // A negative custom percent means none has been set, so the generic custom label is shown.
        if (customSafeMarkerPercent < 0) {
            mBinding.safeMarkerCustomTv.setText(R.string.自定义);
        } else {
            mBinding.safeMarkerCustomTv.setText(customSafeMarkerPercent + "%");
        }
        mBinding.safeMarkerCustomTv.setOnClickListener(v -> showSafeCustomDialog());
        if (getSafeSelectPosition() == SAFE_MARKER_PERCENT.length) {
            mBinding.safeMarkerCustomTv.setSelected(true);
            mBinding.safeMarkerOffBtn.setSelected(false);
            mSafeMarkerAdapter.clearSelectedStatus();
        } else if (getSafeSelectPosition() == -1) {
            mBinding.safeMarkerCustomTv.setSelected(false);
            mBinding.safeMarkerOffBtn.setSelected(true);
            mSafeMarkerAdapter.clearSelectedStatus();
        } else {
            mBinding.safeMarkerCustomTv.setSelected(false);
            mBinding.safeMarkerOffBtn.setSelected(false);
        }
        bindRecyclerView(mBinding.safeMarkerRv, mSafeMarkerAdapter, position -> {
            // Picking a preset also enables the marker and takes the highlight off the custom
            // label and the Off button.
            setSafeMarkerPercent(SAFE_MARKER_PERCENT[position]);
            mBinding.safeMarkerCustomTv.setSelected(false);
            mBinding.safeMarkerOffBtn.setSelected(false);
            return true;
        });
        mBinding.safeMarkerOffBtn.setOnClickListener(v -> {
            mBinding.safeMarkerOffBtn.setSelected(true);
            mSafeMarkerAdapter.clearSelectedStatus();
            mBinding.safeMarkerCustomTv.setSelected(false);
            // Off only disables the marker; the stored percent is not touched here.
            getMaker().setSafeMarkerEnable(false);
        });
    }

    private ArrayList<String> getSafeMarkPercentList() {
        ArrayList<String> markPercentList = new ArrayList<>();
        for (int percent : SAFE_MARKER_PERCENT) {
            markPercentList.add(percent + "%");
        }
        return markPercentList;
    }

    private void initRatioMark() {
        Ratio ratio = getMaker().getCustomRatio();
        if (ratio == null) {
            mBinding.ratioMarkerCustomTv.setText(R.string.自定义);
        } else {
            mBinding.ratioMarkerCustomTv.setText(getRatioShowText(ratio));
        }
        mBinding.ratioMarkerCustomTv.setOnClickListener(v -> showRatioCustomDialog());
        mRatioMarkerAdapter = TextWithIndicatorAdapter.getInstance(mRatioTextList, getCurrentRatioIndex());
        // On a pick, the list scrolls to the chosen item, the feature gets that preset ratio, and
        // the ratio marker is switched on.
        bindRecyclerView(mBinding.ratioMakerRv, mRatioMarkerAdapter, 10, position -> {
            mBinding.ratioMakerRv.scrollToPosition(position);
            getMaker().setRatio(RATIOS[position]);
            getMaker().enableRatio();
            return true;
        });
        // Custom is tested first because getCurrentRatioIndex also returns -1 for a custom ratio,
        // the same value that means off below.
        if (getMaker().isCustomRatio()) {
            mBinding.ratioMarkerCustomTv.setSelected(true);
            mBinding.ratioMarkerOffBtn.setSelected(false);
            mRatioMarkerAdapter.clearSelectedStatus();
        } else if (getCurrentRatioIndex() == -1) {
            mBinding.ratioMarkerCustomTv.setSelected(false);
            mBinding.ratioMarkerOffBtn.setSelected(true);
            mRatioMarkerAdapter.clearSelectedStatus();
        } else {
            mBinding.ratioMarkerCustomTv.setSelected(false);
            mBinding.ratioMarkerOffBtn.setSelected(false);
        }
        // This click changes no view itself, unlike the safe-marker Off button.
        mBinding.ratioMarkerOffBtn.setOnClickListener(v -> getMaker().disableRatio());
        // Tied to the view lifecycle owner, so the observer goes away with this view. When the
        // feature is enabled, index -1 is shown as custom, whether the ratio is custom or missing.
        mFeatureManager.getViewModel().getEnableLiveData(Markers.class).observe(getViewLifecycleOwner(), enable -> {
            if (!enable) {
                mBinding.ratioMarkerCustomTv.setSelected(false);
                mRatioMarkerAdapter.clearSelectedStatus();
                mBinding.ratioMarkerOffBtn.setSelected(true);
            } else {
                mBinding.ratioMarkerOffBtn.setSelected(false);
                int index = getCurrentRatioIndex();
                if (index == -1) {
                    mBinding.ratioMarkerCustomTv.setSelected(true);
                    mRatioMarkerAdapter.clearSelectedStatus();
                } else {
                    mBinding.ratioMarkerCustomTv.setSelected(false);
                    mRatioMarkerAdapter.setSelectedIndex(index);
                }
            }
        });
    }

    private int getSafeSelectPosition() {
        if (!getMaker().getSafeMarkerEnable()) {
            return -1;
        }
        int selectPercent = getMaker().getSafeMakerPercent();
        // Custom is checked before the preset scan, so a custom percent equal to a preset, such as
        // 90, still reports the custom position 6.
        if (getMaker().isCustomSafeMarker()) {
            return SAFE_MARKER_PERCENT.length;
        }
        int selectIndex = -1;
        // For example, 88 yields index 3, while an unlisted percent leaves -1.
        for (int i = 0; i < SAFE_MARKER_PERCENT.length; i++) {
            int percent = SAFE_MARKER_PERCENT[i];
            if (selectPercent == percent) {
                selectIndex = i;
            }
        }
        return selectIndex;
    }

    private ArrayList<String> getRatioTextList() {
        ArrayList<String> list = new ArrayList<>();
        for (Ratio ratio : RATIOS) {
            list.add(getRatioShowText(ratio));
        }
        return list;
    }

    private void showRatioCustomDialog() {
        Ratio ratio = getMaker().getCustomRatio();
        String w = "";
        String h = "";
        // The dialog is prefilled with the current custom ratio, or with empty fields when there
        // is none.
        if (ratio != null) {
            w = formatNumberDecimal(ratio.w);
            h = formatNumberDecimal(ratio.h);
        }
        final CustomRatioMarkersDialog dialog = CustomRatioMarkersDialog.newInstance(w, h);
        dialog.setListener((ratioW, ratioH) -> {
            // Confirming stores the new custom ratio and enables the ratio marker. It then moves
            // the highlight from the preset list to the custom label, whose text becomes w:h.
            Ratio r = new Ratio(ratioW, ratioH);
            getMaker().setCustomRatio(r);
            getMaker().enableRatio();
            mBinding.ratioMarkerCustomTv.setText(getRatioShowText(r));
            mBinding.ratioMarkerCustomTv.setSelected(true);
            mRatioMarkerAdapter.clearSelectedStatus();
        });
        dialog.show(getChildFragmentManager(), "CustomRatioMarkersDialog");
    }

    private int getCurrentRatioIndex() {
        // Returns -1 for a custom or missing ratio and the index of an equal entry in RATIOS. A
        // ratio matching no entry gives 0, so the first preset is highlighted.
        if (getMaker().isCustomRatio()) {
            return -1;
        }
        Ratio ratio = getMaker().getRadio();
        if (ratio == null) {
            return -1;
        }
        for (int i = 0; i < RATIOS.length; i++) {
            if (RATIOS[i].equals(ratio)) {
                return i;
            }
        }
        return 0;
    }

    private static String getRatioShowText(Ratio ratio) {
        // Width and height, each passed through formatNumberDecimal, joined by a colon; the custom
        // label uses the same text.
        return formatNumberDecimal(ratio.w) + ":" + formatNumberDecimal(ratio.h);
    }

    private void initOpacity() {
        NumberLabelSeekBar seekBar = mBinding.sbOpacity;
        // Alpha is scaled by 100 and truncated to the bar's progress, so 0.5 gives 50.
        seekBar.setProgress((int) (getMaker().getAlpha() * 100));
        // The float cast avoids integer division, which would give 0 for any progress below the
        // maximum; for example, 75 of 100 sets alpha to 0.75.
        seekBar.setOnNumberLabelSeekBarChangeListener((progress, maximum) -> getMaker().setAlpha((float) progress / maximum));
    }

    private void initMarkerColor() {
        List<Integer> colorResList = new ArrayList<>();
        colorResList.add(RED.stringRes);
        colorResList.add(GREEN.stringRes);
        colorResList.add(BLUE.stringRes);
        colorResList.add(WHITE.stringRes);
        colorResList.add(BLACK.stringRes);
        int currentSelectIndex = 0;
        int color = getMaker().getColor();
        // Finds the enum whose color equals the stored color and looks up its label's position in
        // the list above. With no match, index 0 stays, and an enum absent from the list gives -1.
        for (ColorEnum enums : ColorEnum.values()) {
            if (enums.color == color) {
                currentSelectIndex = colorResList.indexOf(enums.stringRes);
            }
        }
        bindRecyclerView(mBinding.markerColorRv, TextWithIndicatorAdapter.getInstanceWithResId(colorResList, currentSelectIndex), position -> {
            Integer resId = colorResList.get(position);
            // Maps the picked label resource back to its enum and stores that enum's color.
            for (ColorEnum color1 : ColorEnum.values()) {
                if (color1.stringRes == resId) {
                    getMaker().setColor(color1.color);
                }
            }
            return true;
        });
    }

    private void initCenterMarker() {
        // Index 1 (Off) is preselected when the center marker is disabled and 0 (On) otherwise.
        // Picking 0 enables the marker and picking 1 disables it.
        bindRecyclerView(mBinding.centerMarkerRv, TextWithIndicatorAdapter.getInstance(Arrays.asList(CENTER_MARKER_STATUS), !getMaker().getCenterMarkEnable() ? 1 : 0), position -> {
            getMaker().setCenterMarkerEnable(position == 0 ? true : false);
            return true;
        });
    }

    private Markers getMaker() {
        // Fetched from the inherited manager on every call; the cast expects a Markers registered
        // under that class.
        return (Markers) mManager.getFeature(Markers.class);
    }

    private void showSafeCustomDialog() {
        int customSafeMarkerPercent = getMaker().getCustomSafeMarkerPercent();
        // A custom percent of 0 or below counts as unset here, so the dialog is prefilled with the
        // current safe-marker percent instead.
        final CustomSafeMarkersDialog dialog = CustomSafeMarkersDialog.newInstance(customSafeMarkerPercent <= 0 ? getMaker().getSafeMakerPercent() + "" : customSafeMarkerPercent + "");
        dialog.setListener((safePercent) -> {
            // Confirming stores and enables the custom percent, then highlights only the custom
            // label, which now shows the value.
            getMaker().setCustomSafeMarkerPercent(safePercent);
            getMaker().setSafeMarkerEnable(true);
            mBinding.safeMarkerCustomTv.setText(safePercent + "%");
            mBinding.safeMarkerOffBtn.setSelected(false);
            mSafeMarkerAdapter.clearSelectedStatus();
            mBinding.safeMarkerCustomTv.setSelected(true);
        });
        dialog.show(getChildFragmentManager(), "CustomSafeMarkersDialog");
    }

    private void setSafeMarkerPercent(int percent) {
        // Any preset pick both stores its percent and turns the safe marker on.
        getMaker().setSafeMarkerPercent(percent);
        getMaker().setSafeMarkerEnable(true);
    }

    @Override
    public int getFragmentHeight() {
        return super.getFragmentHeight() * 6;
    }
}
