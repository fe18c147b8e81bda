/*
 * Controller-center dialog for wit07: it supplies ControllerCenterDialogFragment with a nested
 * list fragment, and that fragment names the preferences XML resource that lists the controls. The
 * base classes request both through these overrides, so only the resource choice differs here.
 */
package com.telvobex.uvctransmission.wit07.ui;

import androidx.annotation.NonNull;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.ControllerCenterDialogFragment;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.ControllerListFragment;

/**
 * wit07控制中心弹框
 */
public class Wit07ControllerCenterDialog extends ControllerCenterDialogFragment {

    @NonNull
    @Override
    protected ControllerListFragment getControllerListFragment() {
        // Returns a new fragment instance on every call.
        return new Wit07ControllerListFragment();
    }

    public static class Wit07ControllerListFragment extends ControllerListFragment {
        @Override
        protected int getPreferencesResId() {
            return R.xml.preferences_wit07_controller_center;
        }
    }
}
