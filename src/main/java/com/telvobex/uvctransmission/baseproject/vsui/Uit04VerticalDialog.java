/*
 * Bottom-sheet dialog that turns the features reported by a FeatureManager into tabbed settings
 * pages. When the view is created, it keeps only features that have a settings fragment and pages
 * them through VerticalLayoutAdapter in the caller-supplied fragment manager. Each tab is titled
 * with the feature name, the dialog opens on the manager's focus feature, and the focus is written
 * back whenever the user picks a tab. One of the init methods must have stored a fragment manager
 * before the view is created, since both the pager and onDismiss use it.
 */
package com.telvobex.uvctransmission.baseproject.vsui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.databinding.FragmentUitDialogBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class Uit04VerticalDialog extends Hilt_Uit04VerticalDialog {
    private FragmentUitDialogBinding mBinding;

    /**
     * Filled by Hilt injection; initManager can replace it with another instance.
     */
    @Inject
    FeatureManager mFeatureManager;
    VerticalLayoutAdapter fragmentAdapter;
    FragmentManager mFragmentManager;
    List<AbstractFeature> mFeatureList;

    public Uit04VerticalDialog() {

    }

    public void initManager(FeatureManager featureManager, FragmentManager fragmentManager) {
        mFeatureManager = featureManager;
        mFragmentManager = fragmentManager;
    }

    /**
     * The list stored here is replaced in onViewCreated by the manager's list, so what the tabs
     * show comes from the manager.
     */
    public void initFeatureList(List<AbstractFeature> featureList, FragmentManager fragmentManager) {
        mFeatureList = featureList;
        mFragmentManager = fragmentManager;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentUitDialogBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<AbstractFeature> features = mFeatureManager.getFeatureList();
        mFeatureList = features;
        updateTabLayoutAndViewPager2(features, mFragmentManager);
    }

    private void updateTabLayoutAndViewPager2(List<AbstractFeature> features, FragmentManager fragmentManager) {
        // Features without a settings fragment get neither a page nor a tab, so the positions
        // below refer to this filtered list, not the full one.
        List<AbstractFeature> fragmentFeatures = features.stream().filter(feature -> {
            return feature.getSettingsFragment() != null;
        }).collect(Collectors.toList());
        fragmentAdapter = new VerticalLayoutAdapter(fragmentManager, getLifecycle(), fragmentFeatures);
        mBinding.featureContent.setAdapter(fragmentAdapter);
        new TabLayoutMediator(mBinding.featureTags, mBinding.featureContent,
                (tab, position) -> {
                    View tabView = tab.view;
                    tabView.setOnLongClickListener(v -> {
                        v.setTooltipText(null);
                        return true;
                    });
                    tab.setText(fragmentFeatures.get(position).getName());
                }
        ).attach();
        AbstractFeature focusFeature = mFeatureManager.getFocusFeature();
        // The initial tab is selected before the listener below is added, so this selection made
        // in code does not call setFocusFeature. With three filtered features and the focus at
        // index 1, the dialog opens on the second tab.
        int i = fragmentFeatures.indexOf(focusFeature);
        TabLayout.Tab tab = mBinding.featureTags.getTabAt(i);
        mBinding.featureTags.selectTab(tab);
        mBinding.featureTags.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position maps back through the filtered list, so picking tab 2 makes the
                // third feature that has a settings fragment the focus.
                AbstractFeature clickedFeature = fragmentFeatures.get(tab.getPosition());
                mFeatureManager.setFocusFeature(clickedFeature);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentManager fragmentManager = mFragmentManager;
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment.isAdded()) {
                    fragmentTransaction.remove(fragment);
                }
            }
            // Every added fragment in the supplied manager is removed, not only the settings
            // pages. Committing with state loss allowed lets this run after state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
