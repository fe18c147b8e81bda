/*
 * Builds a preference list with one entry per feature that has a settings page, and loads that
 * page when its entry is tapped. initPreference keys each SettingsPreference by the feature's
 * simple class name. getInitIndex uses the same key to find the entry for the FeatureManager's
 * focus feature. The FeatureManager is the shared state: a click updates its focus feature, and
 * getInitIndex reads that focus back.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SettingsPreference;
import com.telvobex.uvctransmission.common.LogUtil;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * <p>
 * 由Hilt生成子类的PreferenceFragmentCompat.
 * </p>
 */
@AndroidEntryPoint
public class PropertyListFragment extends Hilt_PropertyListFragment {
    private static final String TAG = "PropertyListFragment";
    @Inject
    FeatureManager featureManager;

    /**
     * Returns the screen position whose key equals the focus feature's simple class name. It
     * returns 0 when there is no focus feature or no entry matches, and the first match if keys
     * repeat.
     */
    @Override
    protected int getInitIndex() {
        AbstractFeature focusFeature = featureManager.getFocusFeature();
        if (focusFeature == null) {
            return 0;
        }

        int count = getPreferenceScreen().getPreferenceCount();
        for (int i = 0; i <= count - 1; i++) {
            Preference preference = getPreferenceScreen().getPreference(i);
            if (focusFeature.getClass().getSimpleName().equals(preference.getKey())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void init() {
        initPreference();
    }

    private void initPreference() {
        // Features whose getSettingsFragment() is null get no entry. Screen positions therefore
        // need not line up with positions in getFeatureList().
        for (final AbstractFeature feature : this.featureManager.getFeatureList()) {
            Class<? extends Fragment> settingsFragment = feature.getSettingsFragment();
            if (settingsFragment == null) {
                continue;
            }
            SettingsPreference settingPreference = new SettingsPreference(getContext());
            settingPreference.setKey(feature.getClass().getSimpleName()); // 标记
            settingPreference.setTitle(feature.getName());
            settingPreference.setIcon(featureManager.getFeatureConfigIcon(requireContext(), feature.getClass()));
            settingPreference.setOnPreferenceClickListener(clickedPreference -> {
                // 如果为选中状态，则不做任何变化
                if (((SettingsPreference) clickedPreference).getChecked()) {
                    return false;
                }
                try {
                    // The fragment is built by class name through the parent FragmentManager's
                    // FragmentFactory. With the default factory, this needs a public no-argument
                    // constructor.
                    Fragment f = getParentFragmentManager().getFragmentFactory().instantiate(requireActivity().getClassLoader(), settingsFragment.getName());
                    loadDetailFragment(f);
                    // Focus moves only after the fragment is loaded. If instantiation or loading
                    // throws, the exception is logged and the focus feature stays unchanged.
                    featureManager.setFocusFeature(featureManager.getFeature(feature.getClass()));
                } catch (Exception e) {
                    LogUtil.e(TAG, "OnPreferenceClick " + clickedPreference.getKey() + " error:", e);
                }
                return false;
            });
            getPreferenceScreen().addPreference(settingPreference);
        }
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_property_settings;
    }

}
