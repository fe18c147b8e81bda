/*
 * Controller center dialog whose list pane comes from a preferences XML resource: the dialog
 * supplies a Uit04ControllerListFragment, which names preferences_uit04_controller_center as its
 * resource.
 */
package com.telvobex.uvctransmission.uit04.ui;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.ControllerCenterDialogFragment;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.ControllerListFragment;

public class Uit04ControllerCenterDialog extends ControllerCenterDialogFragment {

    @Override
    protected ControllerListFragment getControllerListFragment() {
        // Returns a new fragment instance on each call.
        return new Uit04ControllerListFragment();
    }

    public static class Uit04ControllerListFragment extends ControllerListFragment {

        @Override
        protected int getPreferencesResId() {
            return R.xml.preferences_uit04_controller_center;
        }
    }

}
