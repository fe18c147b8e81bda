/*
 * Keeps the settings for three overlays drawn on the video preview: an aspect-ratio box, a
 * safe-area box, and a centre cross. onInit loads these settings from the feature's JSON, and
 * saveConfig writes them back. Each setter stores its value and then calls draw. draw fits the
 * input video's aspect ratio (multiplied by the Deformation factor when that feature is on) into
 * the render view, narrows that box to the chosen ratio, and hands the results to the render
 * helper. setEnable steps through the preset ratios and then an optional custom ratio. Any marker
 * change also makes an enabled NineGrid redraw, because the grid sizes itself from this ratio.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Surface;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyronex.andybain.cineeyeversion1.RtmpPush.InputConfig;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 标记。
 * 比例标记、安全框也有标记
 */
public class Markers extends AbstractFeature {
    // 中心十字架标记线长度
    private static final int CENTER_MARK_LINT_LENGTH = 40;
    /**
     * Colour, opacity and stroke width shared by the ratio box, the safe box and the centre cross.
     * The safe box is always drawn with opacity 0.
     */
    private int mColor = Color.RED;
    private float mAlpha = 0.8F;
    private float mLineWidth = 2;
    /**
     * Keys in the feature's JSON. onInit reads them and the setters or saveConfig write them.
     * "enable" is written separately in saveConfig.
     */
    private static final String KEY_COLOR = "color";
    private static final String KEY_ALPHA = "alpha";
    private static final String KEY_LINE_WIDTH = "line_width";
    private static final String KEY_SAFE_MARKER_ENABLE = "safe_marker_enable";
    private static final String KEY_SAFE_MARKER_PERCENT = "safe_marker_percent";
    private static final String KEY_CUSTOM_SAFE_MARKER_PERCENT = "custom_safe_marker_percent";
    private static final String KEY_IS_CUSTOM_SAFE_MARKER = "is_custom_safe_marker";
    private static final String KEY_IS_CUSTOM_RATIO = "is_custom_ratio_use";
    private static final String KEY_RATIO = "ratio_marker_size";
    private static final String KEY_CUSTOM_RATIO = "custom_ratio";
    private static final String KEY_CENTER_MARKER_ENABLE = "center_marker_enable";
    private boolean mSafeMarkerEnable = false;
    // 安全框标记
    private int mSafeMarkerPercent = 96;
    /**
     * Stays -1 until setCustomSafeMarkerPercent stores a user value.
     */
    private int mCustomSafeMarkerPercent = -1;
    /**
     * The order here is the order setEnable cycles through. Index 0 (2.35:1) is the default
     * whenever a ratio is first switched on.
     */
    public static final Ratio[] RATIOS = new Ratio[]{new Ratio(2.35F, 1), new Ratio(1.85F, 1), new Ratio(16, 9), new Ratio(15, 9), new Ratio(14, 9), new Ratio(13, 9), new Ratio(4, 3), new Ratio(1, 1)};
    private boolean mIsCustomSafeMarker = false;
    /**
     * Null means no ratio box is drawn even while the feature is enabled.
     */
    private Ratio mRatio = null;
    /**
     * When set, this ratio is placed after the eight presets in the setEnable cycle.
     */
    private Ratio mCustomRatio;
    private boolean mIsCustomRatio = false;
    private boolean mCenterMarkerEnable = false;

    protected Markers(FeatureManager manager, UserConfig config) {
        super(manager, config);
    }

    @Override
    protected void onInit(JsonObject json) {
        if (json.has(KEY_COLOR)) {
            mColor = json.get(KEY_COLOR).getAsInt();
        }
        if (json.has(KEY_ALPHA)) {
            mAlpha = json.get(KEY_ALPHA).getAsFloat();
        }
        if (json.has(KEY_LINE_WIDTH)) {
            mLineWidth = json.get(KEY_LINE_WIDTH).getAsFloat();
        }
        if (json.has(KEY_SAFE_MARKER_ENABLE)) {
            mSafeMarkerEnable = json.get(KEY_SAFE_MARKER_ENABLE).getAsBoolean();
        }
        if (json.has(KEY_SAFE_MARKER_PERCENT)) {
            mSafeMarkerPercent = json.get(KEY_SAFE_MARKER_PERCENT).getAsInt();
        }
        if (json.has(KEY_CUSTOM_SAFE_MARKER_PERCENT)) {
            mCustomSafeMarkerPercent = json.get(KEY_CUSTOM_SAFE_MARKER_PERCENT).getAsInt();
        }
        if (json.has(KEY_IS_CUSTOM_SAFE_MARKER)) {
            mIsCustomSafeMarker = json.get(KEY_IS_CUSTOM_SAFE_MARKER).getAsBoolean();
        }
        // An empty string means no ratio. This matches saveConfig, which writes "" when mRatio is
        // null.
        if (json.has(KEY_RATIO)) {
            String str = json.get(KEY_RATIO).getAsString();
            if (TextUtils.isEmpty(str)) {
                mRatio = null;
            } else {
                mRatio = new Gson().fromJson(str, Ratio.class);
            }
        }
        if (json.has(KEY_CUSTOM_RATIO)) {
            String str = json.get(KEY_CUSTOM_RATIO).getAsString();
            mCustomRatio = new Gson().fromJson(str, Ratio.class);
        }
        if (json.has(KEY_CENTER_MARKER_ENABLE)) {
            mCenterMarkerEnable = json.get(KEY_CENTER_MARKER_ENABLE).getAsBoolean();
        }

        if (json.has(KEY_IS_CUSTOM_RATIO)) {
            mIsCustomRatio = json.get(KEY_IS_CUSTOM_RATIO).getAsBoolean();
        }
    }

    /**
     * Aspect ratio stored as a width and height pair. It is serialised to and from JSON with Gson
     * so it can be kept in the config as a string.
     */
    public static class Ratio {
        /**
         * 宽
         */
        public float w;

        /**
         * 高
         */
        public float h;

        public Ratio(float w, float h) {
            this.w = w;
            this.h = h;
        }

        public float getRatio() {
            return this.w / this.h;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof Ratio) {
                Ratio data = (Ratio) obj;
                // Compares with a small tolerance so that float values read back from JSON still
                // match the preset entries.
                return Math.abs(data.w - this.w) < 0.00001d && Math.abs(data.h - this.h) < 0.00001d;
            } else {
                return false;
            }
        }
    }


    /**
     * Sets the enabled state without cycling. Turning the feature off also clears the ratio.
     * Unlike enableRatio, turning it on does not pick a default ratio, so draw shows no ratio box
     * while mRatio is null.
     */
    public void setEnableDirect(boolean isOpen) {
        this.mEnable = isOpen;
        if (!this.mEnable) {
            // 关闭的时候，把 ratio 也置空
            mRatio = null;
        }
        onStatusChange(mEnable);
        saveConfig();
    }

    /**
     * Each call moves one step through the ratios rather than obeying the argument. The argument
     * is only compared with the resulting state to form the return value. From off, it turns on at
     * 2.35:1. From a custom ratio, it turns off and resets to 2.35:1. Otherwise it advances to the
     * next item, and after the last one it turns off. With no custom ratio, 1:1 is the last item.
     * If mRatio matches no item, nothing changes.
     */
    @Override
    public boolean setEnable(boolean enable) {
        List<Ratio> items = Arrays.stream(RATIOS).collect(Collectors.toList());
        if (mCustomRatio != null) {
            items.add(mCustomRatio);
        }
        if (mEnable) {
            if (!mIsCustomRatio) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).equals(mRatio)) {
                        if (i == items.size() - 1) {
                            // 最后一个，置成关闭
                            mEnable = false;
                            mRatio = null;
                        } else {
                            // Index 7 (1:1) can only reach this branch when a custom ratio was
                            // appended. The next step therefore lands on the custom ratio and
                            // marks it as custom.
                            if (i == RATIOS.length - 1) {
                                // 这是自定义比例
                                mIsCustomRatio = true;
                                mCustomRatio = items.get(i + 1);
                            }
                            mRatio = items.get(i + 1);
                        }
                        break;
                    }
                }
            } else {
                mEnable = false;
                mIsCustomRatio = false;
                mRatio = RATIOS[0];
            }
        } else {
            mIsCustomRatio = false;
            mEnable = true;
            mRatio = RATIOS[0];
        }
        // The feature is made the focused one only when it has a settings fragment.
        if (getSettingsFragment() != null) {
            mManager.setFocusFeature(mManager.getFeature(this.getClass()));
        }
        onStatusChange(mEnable);
        saveConfig();
        return this.mEnable == enable;
    }

    /**
     * Falls back to the first preset so the ratio box has a size, then enables through the base
     * class.
     */
    public void enableRatio() {
        if (mRatio == null) {
            mRatio = RATIOS[0];
        }
        super.enable();
    }

    public void disableRatio() {
        disableRatio(true);
    }

    /**
     * Passing false keeps mRatio, so a later enableRatio brings back the same ratio.
     */
    public void disableRatio(boolean isResetRatio) {
        mEnable = false;
        if (isResetRatio) {
            mRatio = null;
        }
        onStatusChange(false);
        saveConfig();
    }

    @Override
    protected void onStatusChange(boolean enable) {
        // 比例标记
        // 安全框标记
        draw();
        // NineGrid takes its box from this feature's ratio, so an enabled grid is pushed through
        // setEnable(true) after every marker change.
        NineGrid grid = (NineGrid) mManager.getFeature(NineGrid.class);
        if (grid.isEnable()) {
            grid.setEnable(true);
        }
    }

    @Override
    public Drawable getLoopDrawable() {
        Context context = mManager.getContext();
        if (isEnable() && mRatio != null) {
            // format drops trailing zeros, so 16:9 shows as "16:9" and 2.35:1 as "2.35:1". Longer
            // custom text gets a smaller font: "12.34:5.67" is 10 characters and uses size 7.
            String text = format(mRatio.w) + ":" + format(mRatio.h);
            int imgResId;
            if (text.length() < 7) {
                imgResId = R.drawable.feature_selected_background;
            } else if (text.length() < 9) {
                imgResId = R.drawable.feature_selected_background;
            } else {
                imgResId = R.drawable.feature_selected_background;
            }
            int textSize;
            if (text.length() < 7) {
                textSize = 12;
            } else if (text.length() < 9) {
                textSize = 10;
            } else {
                textSize = 7;
            }
            return getDrawableWithText(imgResId, text, textSize);
        } else {
            return context.getDrawable(R.drawable.ic_feature_markers_unselected);
        }
    }

    @Override
    protected void onStart() {
        draw();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        // Negative widths are ignored and zero is accepted.
        if (lineWidth < 0) {
            return;
        }
        this.mLineWidth = lineWidth;
        saveConfig(KEY_LINE_WIDTH, lineWidth);
        // 只有开启了比例、安全框或中心标记才重画
        if (isEnable() || getSafeMarkerEnable() || getCenterMarkEnable()) {
            draw();
        }
    }

    public boolean getSafeMarkerEnable() {
        return mSafeMarkerEnable;
    }

    public void setSafeMarkerEnable(boolean enable) {
        this.mSafeMarkerEnable = enable;
        saveConfig(KEY_SAFE_MARKER_ENABLE, enable);
        draw();
    }

    public int getSafeMakerPercent() {
        return mSafeMarkerPercent;
    }

    /**
     * Picking a preset clears the custom flag but keeps the stored custom value so it can be
     * chosen again later.
     */
    public void setSafeMarkerPercent(int percent) {
        this.mIsCustomSafeMarker = false;
        this.mSafeMarkerPercent = percent;
        saveConfig(KEY_IS_CUSTOM_SAFE_MARKER, false);
        saveConfig(KEY_SAFE_MARKER_PERCENT, mSafeMarkerPercent);
        draw();
    }

    public int getCustomSafeMarkerPercent() {
        return mCustomSafeMarkerPercent;
    }

    /**
     * The value is copied into mSafeMarkerPercent as well, because draw only reads that field.
     */
    public void setCustomSafeMarkerPercent(int customSafeMarkerPercent) {
        this.mCustomSafeMarkerPercent = customSafeMarkerPercent;
        this.mSafeMarkerPercent = customSafeMarkerPercent;
        this.mIsCustomSafeMarker = true;
        saveConfig(KEY_CUSTOM_SAFE_MARKER_PERCENT, this.mCustomSafeMarkerPercent);
        saveConfig(KEY_SAFE_MARKER_PERCENT, this.mSafeMarkerPercent);
        saveConfig(KEY_IS_CUSTOM_SAFE_MARKER, true);
        draw();
    }

    public boolean isCustomSafeMarker() {
        return mIsCustomSafeMarker;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        this.mAlpha = alpha;
        saveConfig(KEY_ALPHA, alpha);
        draw();
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
        saveConfig(KEY_COLOR, color);
        draw();
    }

    public boolean getCenterMarkEnable() {
        return mCenterMarkerEnable;
    }

    public void setCenterMarkerEnable(boolean isOpen) {
        this.mCenterMarkerEnable = isOpen;
        saveConfig(KEY_CENTER_MARKER_ENABLE, isOpen);
        draw();
    }

    public Ratio getRadio() {
        return mRatio;
    }

    /**
     * Unlike the other setters, this does not call draw. The new ratio appears on the next draw,
     * for example through onStatusChange.
     */
    public void setRatio(Ratio ratio) {
        this.mIsCustomRatio = false;
        this.mRatio = ratio;
        saveConfig(KEY_RATIO, this.mRatio);
        saveConfig(KEY_IS_CUSTOM_RATIO, this.mIsCustomRatio);
    }

    public Ratio getCustomRatio() {
        return mCustomRatio;
    }

    public void setCustomRatio(Ratio ratio) {
        mIsCustomRatio = true;
        this.mCustomRatio = ratio;
        this.mRatio = ratio;
        saveConfig(KEY_CUSTOM_RATIO, this.mCustomRatio);
        saveConfig(KEY_RATIO, this.mRatio);
        saveConfig(KEY_IS_CUSTOM_RATIO, this.mIsCustomRatio);
    }

    public boolean isCustomRatio() {
        return mIsCustomRatio;
    }

    /**
     * Example: a 1920x1080 view with 16:9 input and Deformation off gives a full 1920x1080 box.
     * Choosing 2.35:1 (wider than 1.78) keeps the width and cuts the height to about 817. A 96%
     * safe box is then about 1843x784. A narrower ratio such as 4:3 keeps the height and shrinks
     * the width instead.
     */
    private void draw() {
        CineEyeRenderView renderView = mManager.getRenderHelper().getCineEyeRenderView();
        if (renderView == null) {
            return;
        }
        float screenRate = renderView.getWidth() / (float) renderView.getHeight();
        float inputRate = getInputRate();
        Deformation deformation = (Deformation) mManager.getFeature(Deformation.class);
        float widthHeightRate = inputRate * (deformation.isEnable() ? deformation.getValue() : 1);
        float w, h;
        // Fits the input aspect inside the view: when the input is wider than the view it fills
        // the width, otherwise it fills the height.
        if (widthHeightRate > screenRate) {
            w = renderView.getWidth();
            h = w / widthHeightRate;
        } else {
            h = renderView.getHeight();
            w = h * widthHeightRate;
        }
        if (isEnable() && mRatio != null) {
            if (mRatio.getRatio() > widthHeightRate) {
                h = h / (mRatio.getRatio() / widthHeightRate);
            } else {
                w = w * (mRatio.getRatio() / widthHeightRate);
            }
            mManager.getRenderHelper().enableRateZone(w, h, mLineWidth, mColor, mAlpha);
        } else {
            mManager.getRenderHelper().disableRateZone();
        }
        // The safe box is measured from the ratio box when that box is on, and from the full
        // picture otherwise.
        if (getSafeMarkerEnable()) {
            mManager.getRenderHelper().enableSafeZone(w * mSafeMarkerPercent / 100f, h * mSafeMarkerPercent / 100f, mLineWidth, mColor, 0);
        } else {
            mManager.getRenderHelper().disableSafeZone();
        }
        if (getCenterMarkEnable()) {
            mManager.getRenderHelper().enableCenterMark(mLineWidth, CENTER_MARK_LINT_LENGTH, mColor);
        } else {
            mManager.getRenderHelper().disableCenterMark();
        }
    }

    protected static String format(double value) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }

    /**
     * Writes the ratio state and the enable flag, then reports the enable flag to the view model.
     * The custom ratio is only written when one exists, so an earlier value is not overwritten
     * with nothing.
     */
    public void saveConfig() {
        saveConfig(KEY_IS_CUSTOM_RATIO, mIsCustomRatio);
        if (mCustomRatio != null) {
            saveConfig(KEY_CUSTOM_RATIO, mCustomRatio.toString());
        }
        saveConfig(KEY_RATIO, mRatio != null ? mRatio.toString() : "");
        saveConfig("enable", mEnable);
        mManager.getViewModel().updateEnableLiveData(this.getClass(), mEnable);
    }

    /**
     * The input width and height are used as they are in landscape, or when the DISPLAY_ROTATION
     * setting is 0 (it defaults to ROTATION_90 when unset). Otherwise they are swapped. Example:
     * 1920x1080 input in portrait with the default rotation gives 1080/1920 = 0.5625.
     */
    private float getInputRate() {
        int inputWidth = InputConfig.getInstance().getVideoWidth();
        int inputHeight = InputConfig.getInstance().getVideoHeight();
        int orientation = mManager.getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || mManager.getConfig().getIntByBlock("DISPLAY_ROTATION", Surface.ROTATION_90) == 0) {
            return inputWidth / (float) inputHeight;
        } else {
            return inputHeight / (float) inputWidth;
        }
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_markers;
    }

    @Override
    public int getName() {
        return R.string.标记;
    }
}
