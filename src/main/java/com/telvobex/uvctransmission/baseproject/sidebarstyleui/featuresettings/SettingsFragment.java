/*
 * Base fragment for the feature settings screens. It gives each subclass an injected
 * FeatureManager and a per-class log tag. Hilt fills mManager when the fragment attaches, which is
 * before onCreateView, where the subclasses read their features.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;

import java.text.DecimalFormat;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * <p>
 * 默认由Hilt生成子类的SettingsFragment.
 * </p>
 */
@AndroidEntryPoint
public class SettingsFragment extends Hilt_SettingsFragment {
    @Inject
    protected FeatureManager mManager;
    // tag
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * 格式化数据
     *
     * @param value 待格式化的数据
     * @return 返回格式化后的数据
     */
    protected static String formatNumberDecimal(double value) {
        // The pattern "#.##" keeps at most two fraction digits and drops trailing zeros: 3.14159
        // gives "3.14", 2.50 gives "2.5", and 2.0 gives "2". Separators follow the default locale.
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }


}
