/*
 * Feeds ViewPager2 one page per feature, each page a new instance of that feature's settings
 * fragment class; update swaps the whole list.
 */
package com.telvobex.uvctransmission.baseproject.vsui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class VerticalLayoutAdapter extends FragmentStateAdapter {
    /**
     * Not final because update replaces it; Uit04VerticalDialog passes only features whose
     * settings fragment class is non-null.
     */
    private List<AbstractFeature> features;

    public VerticalLayoutAdapter(
            @NonNull FragmentManager fragmentManager,
            @NonNull Lifecycle lifecycle,
            List<AbstractFeature> features) {
        super(fragmentManager, lifecycle);
        this.features = features;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        AbstractFeature feature = features.get(position);
        try {
            // Reflection needs a public no-argument constructor on the settings class, and
            // failures are rethrown unchecked.
            return feature.getSettingsFragment().getConstructor().newInstance();
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    public void update( List<AbstractFeature> mFeatureList) {
        // Swapping the reference before notifying means the pager re-reads the count and pages
        // from the new list.
        this.features = mFeatureList;
        // 刷新 ViewPager
        notifyDataSetChanged();
    }
}
