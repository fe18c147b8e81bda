package com.telvobex.uvctransmission.baseproject.sidebarstyleui.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.telvobex.uvctransmission.R;

/**
 * The list on the left of a SettingsDialogFragment. A click on a row shows that row's page on the
 * right (through loadDetailFragment) and checks the row; on start the row at getInitIndex is
 * clicked.
 */
public abstract class SettingsPreferenceFragmentCompat extends PreferenceFragmentCompat {

    @XmlRes
    protected abstract int getPreferencesResId();

    /**
     * The row to open with.
     */
    protected abstract int getInitIndex();

    /**
     * Called once the rows from getPreferencesResId are loaded.
     */
    protected abstract void init();

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        setPreferencesFromResource(getPreferencesResId(), rootKey);
        init();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferenceScreen screen = getPreferenceScreen();
        int index = getInitIndex();
        if (screen != null && index >= 0 && index < screen.getPreferenceCount()) {
            Preference preference = screen.getPreference(index);
            // A row is clicked only if unchecked, so a fresh view starts with none checked.
            if (preference instanceof SettingsPreference) {
                ((SettingsPreference) preference).setChecked(false);
            }
            preference.performClick();
        }
    }

    @Override
    public boolean onPreferenceTreeClick(@NonNull Preference preference) {
        // The row's own click listener has run by now and has seen the old checked state.
        PreferenceScreen screen = getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference item = screen.getPreference(i);
            if (item instanceof SettingsPreference) {
                ((SettingsPreference) item).setChecked(item == preference);
            }
        }
        // The fragment named by a row is shown by its click listener, not by the framework.
        return true;
    }

    /**
     * Shows the fragment on the right of the dialog that holds this list.
     */
    protected void loadDetailFragment(Fragment fragment) {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return;
        }
        parent.getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.preference_detail_container, fragment)
                .commit();
    }
}
