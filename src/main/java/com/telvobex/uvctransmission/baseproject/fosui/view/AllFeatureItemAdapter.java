/*
 * Shows every feature as an icon with its name, and hides or shows a feature when its row is
 * tapped. A selected icon marks a feature that is shown. Hiding a feature also switches it off and
 * clears its sub-options before the listener is called. The adapter refuses to hide the last
 * feature still shown. The list is held by reference, so hide flags set here are visible to any
 * other holder of the same list.
 */
package com.telvobex.uvctransmission.baseproject.fosui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.Deformation;
import com.telvobex.uvctransmission.baseproject.feature.Luts;
import com.telvobex.uvctransmission.baseproject.feature.Markers;
import com.telvobex.uvctransmission.common.RxUtils;

import java.util.List;

public class AllFeatureItemAdapter extends RecyclerView.Adapter<AllFeatureItemAdapter.FeatureItemViewHolder> {

    /**
     * Not copied; rows index into it directly, so its size or order must not change without
     * notifying this adapter.
     */
    private final List<AbstractFeature> featureList;
    private final OnItemClickListener listener;

    public AllFeatureItemAdapter(List<AbstractFeature> featureList, OnItemClickListener listener) {
        this.featureList = featureList;
        this.listener = listener;
    }

    public static class FeatureItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView text;

        public FeatureItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            text = itemView.findViewById(R.id.text);
        }
    }

    @NonNull
    @Override
    public FeatureItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fosui_feature_with_text, parent, false);
        return new FeatureItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureItemViewHolder holder, int position) {
        AbstractFeature feature = featureList.get(position);
        holder.icon.setImageDrawable(feature.getDrawable());
        holder.icon.setSelected(!feature.isHide());
        holder.text.setText(feature.getName());
        // The click handler captures this row's feature and position as they were at bind time.
        holder.itemView.setOnClickListener(v -> {
            // Hidden features are counted at click time, so hides made by earlier clicks on other
            // rows are included.
            int hideNum = (int) featureList.stream().filter(AbstractFeature::isHide).count();
            if (!feature.isHide()) {
                // Hiding is allowed only while at least two features are shown. With 5 features
                // and 3 hidden, hideNum 3 < 4, so this one hides and one stays shown. With 4
                // hidden, 4 < 4 fails and the toast is shown instead.
                if (hideNum < featureList.size() - 1) {
                    feature.setHide(true);
                    if (feature.isEnable()) {
                        // Markers and Deformation are switched off through setEnableDirect; every
                        // other feature goes through setEnable.
                        if (feature instanceof Markers) {
                            ((Markers) feature).setEnableDirect(false);
                        } else if (feature instanceof Deformation) {
                            ((Deformation) feature).setEnableDirect(false);
                        } else {
                            feature.setEnable(false);
                        }
                    }
                    // These sub-options are cleared whether or not the feature was enabled.
                    if (feature instanceof Luts) {
                        ((Luts) feature).setCdlEnable(false);
                    }
                    if (feature instanceof Markers) {
                        ((Markers) feature).setSafeMarkerEnable(false);
                        ((Markers) feature).setCenterMarkerEnable(false);
                    }
                    // The listener runs after every flag is set, so it sees the final state; only
                    // this row is redrawn.
                    listener.onItemClick(feature);
                    notifyItemChanged(position);
                } else {
                    RxUtils.showToast(R.string.至少选择一项);
                }
            } else {
                // Showing a hidden feature has no limit and leaves its enabled state unchanged.
                feature.setHide(false);
                listener.onItemClick(feature);
                notifyItemChanged(position);
            }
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
