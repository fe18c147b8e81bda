/*
 * Supplies ViewPager2 pages, one per feature, each a new instance of that feature's settings
 * fragment class. Page ids are the identity hash codes of the feature objects. When update swaps
 * the list, the pager keeps fragments whose feature object is still present and removes those
 * whose id containsItem no longer finds.
 */
package com.telvobex.uvctransmission.baseproject.fosui.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class CenterLayoutFragmentAdapter extends FragmentStateAdapter {
    private List<AbstractFeature> features;


    public CenterLayoutFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<AbstractFeature> features) {
        super(fragmentManager, lifecycle);
        this.features = features;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        AbstractFeature feature = this.features.get(position);
        try {
            // The settings fragment class needs a public no-argument constructor. Any reflection
            // failure is rethrown unchecked and stops page creation.
            return feature.getSettingsFragment().getConstructor().newInstance();
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        return this.features.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the object rather than its position, so moving a feature in the list
        // keeps its fragment.
        return System.identityHashCode(this.features.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        // A linear scan that must agree with getItemId, or the pager would drop fragments for
        // pages that are still listed.
        for (AbstractFeature feature : this.features) {
            if (System.identityHashCode(feature) == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Item ids follow the feature objects, so a page whose feature changed gets a new fragment
     * after the list changes.
     */
    public void update(List<AbstractFeature> features) {
        this.features = features;
        notifyDataSetChanged();
    }
}
