/*
 * Shows a row of feature icons and toggles a feature's enabled flag when its icon is tapped.
 * Enabled features are drawn selected. After each toggle the optional listener is told and every
 * row is redrawn. update swaps in a new list and redraws everything.
 */
package com.telvobex.uvctransmission.baseproject.fosui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.Deformation;
import com.telvobex.uvctransmission.baseproject.feature.Markers;

import java.util.List;

public class DisplayFeatureItemAdapter extends RecyclerView.Adapter<DisplayFeatureItemAdapter.FeatureItemViewHolder> {

    /**
     * Typed with AllFeatureItemAdapter's listener interface rather than the one nested here. May
     * be null; clicks check for that.
     */
    private final AllFeatureItemAdapter.OnItemClickListener listener;
    private List<AbstractFeature> featureList;

    public DisplayFeatureItemAdapter(List<AbstractFeature> featureList, AllFeatureItemAdapter.OnItemClickListener listener) {
        this.listener = listener;
        this.featureList = featureList;
    }

    public void update(List<AbstractFeature> featureList) {
        this.featureList = featureList;
        notifyDataSetChanged();
    }

    public static class FeatureItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public FeatureItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    @NonNull
    @Override
    public FeatureItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fosui_feature, parent, false);
        return new FeatureItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureItemViewHolder holder, int position) {
        AbstractFeature feature = featureList.get(position);
        // Markers and Deformation show their loop drawable; every other feature shows its plain
        // drawable.
        if (feature instanceof Markers || feature instanceof Deformation) {
            holder.icon.setImageDrawable(feature.getLoopDrawable());
        } else {
            holder.icon.setImageDrawable(feature.getDrawable());
        }
        holder.icon.setSelected(feature.isEnable());
        holder.itemView.setOnClickListener(v -> {
            // Every feature type is toggled through setEnable here, unlike the hide path in
            // AllFeatureItemAdapter, which uses setEnableDirect for Markers and Deformation.
            feature.setEnable(!feature.isEnable());
            if (listener != null) {
                listener.onItemClick(feature);
            }
            // Redraws every row, not only the tapped one.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return featureList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(AbstractFeature feature);
    }
}
