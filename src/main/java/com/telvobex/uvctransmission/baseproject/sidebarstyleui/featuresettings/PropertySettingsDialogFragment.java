package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SettingsDialogFragment;

/**
 * The feature settings of the sidebar style: the features with settings on the left, the focused
 * feature's settings on the right.
 */
public class PropertySettingsDialogFragment extends SettingsDialogFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.preference_list_container, new PropertyListFragment())
                .commit();
    }
}
