/*
 * Preference list in which each preference naming a fragment class opens that fragment through
 * loadDetailFragment when clicked. Fragments are built by reflection with a no-arg constructor and
 * cached per class name, so later clicks reuse the same instance. The selected index comes from
 * the last click, or from the position of the preference matching a target class set through
 * setTargetFragment. getInitIndex reports it and clears the target.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SettingsPreference;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SettingsPreferenceFragmentCompat;
import com.telvobex.uvctransmission.common.LogUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public abstract class ControllerListFragment extends SettingsPreferenceFragmentCompat {

    /**
     * Keyed by fully qualified class name; holds at most one instance per class for this
     * fragment's lifetime.
     */
    private final HashMap <String,Fragment> mInstanceMap = new HashMap<>();
    private static final String TAG = "ControllerListFragment";

    /**
     * Default 0; updated by clicks, setIndex and target matching.
     */
    private int index = 0;
    private String mTargetFragmentName;

    public ControllerListFragment()
    {
    }

    @Override
    public boolean onPreferenceTreeClick(@NonNull Preference preference) {
        // Uses the preference's order, while target matching uses its position. The two agree only
        // when orders equal positions.
        index = preference.getOrder();
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    protected int getInitIndex() {
        // Example: a target class matching the preference at position 2 gives index 2. With no
        // match, the previous index is kept, and the target is cleared either way.
        if(mTargetFragmentName != null)
        {
            PreferenceScreen preference = getPreferenceScreen();
            for(int i = 0 ; i < preference.getPreferenceCount() ; i++)
            {
                if(TextUtils.equals(preference.getPreference(i).getFragment(),mTargetFragmentName))
                {
                    index = i;
                    break;
                }
            }
        }
        mTargetFragmentName = null;
        Log.d(TAG, "getInitIndex: " + index);
        return index;
    }

    @Override
    protected void init() {

        setPreferenceClickListener();
    }

    public void setTargetFragment(Class<? extends Fragment> fragmentClass)
    {
        mTargetFragmentName = fragmentClass.getName();
    }

    public void setIndex(int index)
    {
        Log.d(TAG, "setIndex: " + index);
        this.index = index ;
    }

    private void setPreferenceClickListener()
    {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        for(int i = 0 ; i < preferenceScreen.getPreferenceCount() ; i++)
        {
            final Preference preference = preferenceScreen.getPreference(i);
            String fragmentName = preference.getFragment();
            // Preferences without a fragment class get no click listener.
            if(!TextUtils.isEmpty(fragmentName)) {
                final String fragment = fragmentName;
                preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(@NonNull Preference preference2) {

                        // Assumes every preference that names a fragment is a SettingsPreference;
                        // when it reports checked, the click loads nothing.
                        if(((SettingsPreference) preference).getChecked())
                        {
                            return false;
                        }

                        if(mInstanceMap.containsKey(fragment)) {
                            loadDetailFragment(mInstanceMap.get(fragment));
                            return false;
                        }

                        try {
                            // The class must have a public no-arg constructor. On any failure the
                            // error is logged, and nothing is cached or loaded.
                            Class<?> cls = Class.forName(fragment);
                            Constructor<?> con = cls.getConstructor();
                            Fragment targetFragment = (Fragment) con.newInstance();
                            mInstanceMap.put(fragment, targetFragment);
                            loadDetailFragment(targetFragment);
                        } catch (Exception e) {
                            LogUtil.e(TAG,"OnPreferenceClick " + preference.getKey() + " error:" + e.getMessage(),e);
                        }
                        // Returning false lets the click go on to onPreferenceTreeClick, which
                        // records the index.
                        return false;
                    }
                });
            }
        }
    }
}
