/*
 * RecyclerView adapter that shows one LiveDetailViewHolder row per entry of configOptions. Each
 * row is bound to the LiveDetailData at the same position in LiveDetailDataManager. The
 * constructor registers the adapter with the manager, so a service-type change triggers
 * notifyDataSetChanged. Holder events are routed back: service-type taps go to
 * OnServiceTypeKeyCallback, and text edits go to the manager.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.live_view;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;

import java.util.List;

public class LiveDetailUIAdapter extends RecyclerView.Adapter<LiveDetailViewHolder> implements LiveDetailDataManager.OnNotifyAdpaterUpdatelistener {


    private List<String> configOptions;

    private LiveDetailDataManager manager;

    private OnServiceTypeKeyCallback onServiceTypeKeyCallback;

    public LiveDetailUIAdapter(List<String> configOptions, LiveDetailDataManager manager) {
        this.configOptions = configOptions;
        this.manager = manager;

        this.manager.setOnNotifyAdpaterUpdatelistener(this);
    }

    @NonNull
    @Override
    public LiveDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_detail_item, parent, false);
        return new LiveDetailViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveDetailViewHolder holder, int position) {
        holder.bindView(manager.getLiveDetailDataByPosition(position));
    }

    @Override
    public int getItemCount() {
        // The item count comes from configOptions, not from the manager, so the manager must hold
        // at least as many rows as there are options, or binding throws.
        return configOptions.size();
    }

    @Override
    public int getItemViewType(int position) {
        String s = configOptions.get(position);
        // Each option's string hashCode becomes the view type, so RecyclerView pools rows with
        // different labels separately.
        return s.hashCode();
    }


    public void onNotifyUpdateServiceType(int position) {
        // Forwards a service-type tap to the registered callback; nothing happens if no callback
        // is set.
        if (onServiceTypeKeyCallback != null) onServiceTypeKeyCallback.onServiceTypeKeyCallback();
    }

    public void onNotifyUpdateUserData(int position, int editViewType, Editable s) {
        if (manager == null) return;
        // Edit types other than LIVE_URL_TYPE and LIVE_CODE_TYPE are ignored.
        switch (editViewType) {
            case LiveTextWatch.LIVE_URL_TYPE:
                manager.updateLiveURL(position, s);
                break;
            case LiveTextWatch.LIVE_CODE_TYPE:
                manager.updateLiveCode(position, s);
                break;
        }


    }


    public interface OnServiceTypeKeyCallback {
        void onServiceTypeKeyCallback();
    }

    public void setOnServiceTypeKeyCallback(OnServiceTypeKeyCallback onServiceTypeKeyCallback) {
        this.onServiceTypeKeyCallback = onServiceTypeKeyCallback;
    }

    @Override
    public void onCurrentServiceTypeUpdate() {
        // Rebinds every row, because the manager does not report which position changed.
        notifyDataSetChanged();
    }
}
