/*
 * Applies a stretch factor to the render view, chosen from the preset SIZES or a custom value. It
 * persists the enable flag, the value, the custom value and the custom flag. setEnable steps
 * through the presets, then the custom value if there is one, then back to off at 1.0. After each
 * change, draw enables or disables the deformation in the render helper and refreshes the NineGrid
 * and Markers overlays so they follow the new factor.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class Deformation extends AbstractFeature {

    /**
     * Index 0, 1.0, means no stretch, and the setEnable cycle returns to it.
     */
    public static final float[] SIZES = new float[]{1.0f, 1.25f, 1.33f, 1.50f, 1.78f, 1.80f, 2.00f};
    private static final String KEY_VALUE = "value";
    private static final String KEY_IS_CUSTOM = "is_custom";
    private static final String KEY_CUSTOM_VALUE = "custom_value";
    /**
     * Static, so all instances share it. -1 means no custom value; only values above 0 join the
     * cycle.
     */
    public static float mCustomValue = -1;//宽荧屏的自定义保存值
    private float mValue = 1.0f; //当前宽荧屏值
    private boolean mIsCustom = false;  //当前值是否为自定义值

    protected Deformation(FeatureManager resourceManager, UserConfig userConfig) {
        super(resourceManager, userConfig);
    }

    @Override
    protected void onInit(JsonObject configJsonObj) {
        if (configJsonObj.has(KEY_VALUE)) {
            mValue = configJsonObj.get(KEY_VALUE).getAsFloat();
        }
        if (configJsonObj.has(KEY_CUSTOM_VALUE)) {
            mCustomValue = configJsonObj.get(KEY_CUSTOM_VALUE).getAsFloat();
        }
        if (configJsonObj.has(KEY_IS_CUSTOM)) {
            mIsCustom = configJsonObj.get(KEY_IS_CUSTOM).getAsBoolean();
        }
    }

    @Override
    public @Nullable
    Drawable getLoopDrawable() {
        Context context = mManager.getContext();
        // The text icon, such as X1.78, appears only when the feature is enabled and the value is
        // not exactly 1.0; this check is exact, unlike doubleEquals.
        if (isEnable() && mValue != 1.0f) {
            return getDrawableWithText(R.drawable.feature_selected_background, format(mValue));
        } else {
            return context.getDrawable(R.drawable.ic_feature_distort_unselected);
        }
    }

    /**
     * Disabling resets the value to 1.0, while enabling keeps the current value. The effect is
     * applied before the state is saved.
     */
    public void setEnableDirect(boolean enable) {
        mEnable = enable;
        if (!enable) {
            mValue = SIZES[0];
        }
        onStatusChange(mEnable);
        saveConfig();
    }

    @Override
    public boolean setEnable(boolean enable) {
        // With custom value 2.4 the list is the seven presets plus 2.4. From 1.78 a press gives
        // 1.80, and from 2.00 it gives 2.4 and sets mIsCustom. The next press takes the else
        // branch back to 1.0 and off. Without a custom value, 2.00 is the last entry and turns the
        // feature off. A value found in neither list leaves the state unchanged.
        List<Float> validIndices = IntStream.range(0, SIZES.length)
                .mapToObj(i -> SIZES[i])
                .collect(Collectors.toList());
        if (mCustomValue > 0) {
            validIndices.add(mCustomValue);
        }

        if (!mIsCustom) {
            for (int i = 0; i < validIndices.size(); i++) {
                if (doubleEquals(mValue, validIndices.get(i))) {
                    if (i == validIndices.size() - 1) {
                        mEnable = false;  // 返回不拉伸效果
                        mValue = SIZES[0];
                    } else {
                        // True only when stepping from the last preset to the custom value that
                        // follows it.
                        mIsCustom = i == SIZES.length - 1;
                        mEnable = true;  // 有拉伸值
                        mValue = validIndices.get(i + 1);
                    }
                    break;
                }
            }
        } else {
            mIsCustom = false;
            mEnable = false;  // 返回不拉伸效果
            mValue = SIZES[0];
        }
        // Unlike the base setEnable, this never calls takeControl.
        if (getSettingsFragment() != null) {
            mManager.setFocusFeature(mManager.getFeature(this.getClass()));
        }
        saveConfig();
        onStatusChange(mEnable);
        return true;
    }

    @Override
    protected void onStatusChange(boolean enable) {
        draw();
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_distort;
    }

    @Override
    public int getName() {
        return R.string.变形宽荧屏;
    }

    public float getValue() {
        return mValue;
    }

    public void setVale(float value) {
        mIsCustom = false;
        mValue = value;
        // Enabled unless the value is within 0.001 of 1.0.
        mEnable = !doubleEquals(value, 1.0);
        saveConfig();
        draw();
    }

    public float getCustomValue() {
        return mCustomValue;
    }

    public void setCustomValue(float value) {
        // The custom value becomes both the current value and the stored custom value, and turns
        // the feature on.
        mIsCustom = true;
        mCustomValue = value;
        mValue = value;
        mEnable = true;
        saveConfig();
        draw();
    }

    public boolean isCustom() {
        return mIsCustom;
    }

    private void draw() {
        if (isEnable()) {
            mManager.getRenderHelper().enableDeformation(mValue);
        } else {
            mManager.getRenderHelper().disableDeformation();
        }
        // Re-enabling the nine-grid redraws it for the new factor. Markers reapply their ratio
        // when on, or else reapply the safe marker if that alone is on.
        AbstractFeature nineGridFeature = mManager.getFeature(NineGrid.class);
        if (nineGridFeature.isEnable()) {
            nineGridFeature.setEnable(true);
        }
        Markers markersFeature = (Markers) mManager.getFeature(Markers.class);
        if (markersFeature.isEnable()) {
            markersFeature.enableRatio();
        } else if (markersFeature.getSafeMarkerEnable()) {
            markersFeature.setSafeMarkerEnable(true);
        }
    }

    protected static String format(double value) {
        // Keeps at most two decimals and drops trailing zeros, so 1.33 gives X1.33 and 2.0 gives
        // X2.
        return "X" + new DecimalFormat("#.##").format(value);
    }

    private static boolean doubleEquals(double value1, double value2) {
        // The tolerance absorbs float-to-double error: 1.33f widens to about 1.3300000429, which
        // must still match 1.33.
        double delta = 0.001;
        return Math.abs(value1 - value2) < delta;
    }

    /**
     * Each call stores the whole record again, then publishes the enable state to the UI.
     */
    private void saveConfig() {
        saveConfig(KEY_ENABLE, mEnable);
        saveConfig(KEY_VALUE, mValue);
        saveConfig(KEY_CUSTOM_VALUE, mCustomValue);
        saveConfig(KEY_IS_CUSTOM, mIsCustom);
        mManager.getViewModel().updateEnableLiveData(getClass(), mEnable); //通知UI使能状态变化
    }
}
