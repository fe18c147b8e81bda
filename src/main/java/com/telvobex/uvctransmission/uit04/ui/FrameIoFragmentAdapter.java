/*
 * Supplies the two pages of the frame-io pager, configuration first and upload second, from a
 * fixed list that pairs each fragment factory with a tab title resource id. createFragment and
 * getFragmentTag index that same list, so position 0 is the frame_io tab and position 1 is the
 * upload tab.
 */
package com.telvobex.uvctransmission.uit04.ui;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telvobex.uvctransmission.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class FrameIoFragmentAdapter extends FragmentStateAdapter {

    private final List<Pair<Supplier<Fragment>, Integer>> mFragmentList = new ArrayList<>();

    public FrameIoFragmentAdapter(@NonNull Fragment fragment) {
        super(fragment);
        mFragmentList.add(new Pair<>(FrameIoConfigureFragment::new, R.string.frame_io));
        mFragmentList.add(new Pair<>(FrameIoUploadFragment::new, R.string.upload));
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns a new fragment per call.
        return mFragmentList.get(position).first.get();
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }

    /**
     * Returns a string resource id, not the text itself; a position outside 0..1 throws from the
     * list lookup.
     */
    public int getFragmentTag(int position) {
        return mFragmentList.get(position).second;
    }
}
