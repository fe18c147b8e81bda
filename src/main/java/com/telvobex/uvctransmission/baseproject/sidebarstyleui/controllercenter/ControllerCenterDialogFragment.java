/*
 * Abstract settings dialog that puts the ControllerListFragment chosen by a subclass into
 * preference_list_container and forwards index and target-fragment selection to it. When the
 * dialog is dismissed, it removes every added fragment from the host activity's fragment manager.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SettingsDialogFragment;

import java.util.List;

public abstract class ControllerCenterDialogFragment extends SettingsDialogFragment {

    private final ControllerListFragment fragment;

    public ControllerCenterDialogFragment()
    {
        // Runs during construction, before subclass field initializers, so implementations must
        // not depend on their own instance fields.
        fragment = getControllerListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same list instance is placed again each time the dialog view is created.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.preference_list_container, fragment)
                .commit();
    }


    protected abstract ControllerListFragment getControllerListFragment();

    /**
     * Only takes effect if called before the list asks for its initial index through getInitIndex.
     */
    public void setIndex(int i)
    {
        fragment.setIndex(i);

    }

    public void setTargetFragment(Class<? extends Fragment> fragmentClass)
    {
        fragment.setTargetFragment(fragmentClass);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        List<Fragment> fragments = fragmentManager.getFragments();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Removes every added fragment of the activity's manager, not only this dialog's children.
        // commitAllowingStateLoss avoids an exception when the activity state is already saved.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded())
                fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
}
