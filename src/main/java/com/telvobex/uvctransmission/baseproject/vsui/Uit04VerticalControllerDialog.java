/*
 * Bottom-sheet dialog that shows three fixed controller pages in a ViewPager2 with a matching tab
 * strip. The constructor fills an ordered map from page fragment class to title string resource.
 * Once the view exists, that map drives both the pager adapter, which creates the pages, and the
 * tab mediator, which labels them. Dismissing the dialog removes every added fragment from the
 * hosting activity's fragment manager.
 */
package com.telvobex.uvctransmission.baseproject.vsui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.RecordPushStreamFragment;
import com.telvobex.uvctransmission.databinding.FragmentUitDialogBinding;
import com.telvobex.uvctransmission.uit04.ui.FrameIoFragment;
import com.telvobex.uvctransmission.uit04.ui.VideoSettingsDetailFragment;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class Uit04VerticalControllerDialog extends VerticalDialogFragment {
    private FragmentUitDialogBinding mBinding;

    /**
     * LinkedHashMap keeps insertion order, which sets tab and page order: video settings at 0,
     * frame I/O at 1 and record stream at 2.
     */
    Map<Class<? extends Fragment>, Integer> mControllerFragmentMap = new LinkedHashMap<>();

    public Uit04VerticalControllerDialog() {

        mControllerFragmentMap.put(VideoSettingsDetailFragment.class, R.string.title_video_settings);
        mControllerFragmentMap.put(FrameIoFragment.class, R.string.frame_io);
        mControllerFragmentMap.put(RecordPushStreamFragment.class, R.string.record_stream);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentUitDialogBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super runs first, so the base class expands the sheet and sets its height before the
        // pages are attached.
        super.onViewCreated(view, savedInstanceState);
        updateTabLayoutAndViewPager2(mControllerFragmentMap);
    }

    private void updateTabLayoutAndViewPager2(Map<Class<? extends Fragment>, Integer> map) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Log.d(TAG, "updateTabLayoutAndViewPager2: null activity");
            return;
        }
        // Pages are added to the activity's fragment manager rather than to this dialog's child
        // manager, but they follow this dialog's lifecycle.
        ControllerVerticalAdapter fragmentAdapter = new ControllerVerticalAdapter(activity.getSupportFragmentManager(), getLifecycle(), map);

        // This list is built from the same key set as the adapter's own copy, so tab position N
        // names the same class that page N instantiates.
        List<Class<? extends Fragment>> keyList = new ArrayList<>(map.keySet());
        mBinding.featureContent.setAdapter(fragmentAdapter);
        new TabLayoutMediator(mBinding.featureTags, mBinding.featureContent,
                (tab, position) -> {
                    View tabView = tab.view;
                    // Consuming the long click and clearing the tooltip means a long press on a
                    // tab shows nothing.
                    tabView.setOnLongClickListener(v -> {
                        v.setTooltipText(null);
                        return true;
                    });
                    Integer resId = map.get(keyList.get(position));
                    // A null title resource leaves the tab unlabeled rather than passing null to
                    // setText.
                    if (resId == null) {
                        Log.d(TAG, "res id is null");
                        return;
                    }
                    tab.setText(resId);
                }
        ).attach();
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment.isAdded()) {
                    fragmentTransaction.remove(fragment);
                }
            }
            // The removal covers every added fragment in the activity's manager, not only the
            // pager pages. Committing with state loss allowed lets it run even after the activity
            // has saved its state.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
