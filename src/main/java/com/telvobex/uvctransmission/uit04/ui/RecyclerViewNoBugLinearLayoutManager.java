package com.telvobex.uvctransmission.uit04.ui;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager for a list whose data changes from other threads' events faster
 * than the list lays out: a layout that meets a stale position ("Inconsistency detected") is
 * dropped instead of crashing, and the next layout catches up.
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "RecyclerViewNoBugLinearLayoutManager";

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
