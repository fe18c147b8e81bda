/*
 * Binds a list of features to RecyclerView rows, each row showing the feature's name and an icon.
 * The holder looks up the icon and name views once per inflated row. Binding reads the feature at
 * the row's position, picks its drawable, marks the icon selected when the feature is enabled and
 * makes a tap flip that enabled flag.
 */
package com.telvobex.uvctransmission.baseproject.vsui;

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
import com.telvobex.uvctransmission.baseproject.feature.Markers;

import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureHolder> {
    private final List<AbstractFeature> mFeatureList;

    public FeatureAdapter(List<AbstractFeature> featureList) {
        this.mFeatureList = featureList;
    }

    /**
     * onCreateViewHolder()：当需要新的 ViewHolder 来添加到 RecyclerView
     * 时触发（例如 RecyclerView 被第一次布局或者滚动使新的项显示出来）。
     * 此方法通过 ViewGroup 中 layout 描述文件创建并初始化视图并返回。
     */
    @NonNull
    @Override
    public FeatureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        View view;
        inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot leaves the RecyclerView to attach the row, since it adds
        // holder views itself.
        view = inflater.inflate(R.layout.vsui_feature_item, parent, false);
        return new FeatureHolder(view);
    }

    /**
     * onBindViewHolder()：触发于数据和 View 绑定时。
     * 换句话说就是这个函数表明了数据中每一项放置到界面中的指定位置。
     */
    @Override
    public void onBindViewHolder(@NonNull FeatureHolder holder, int position) {
        AbstractFeature feature = mFeatureList.get(position);
        holder.name.setText(feature.getName());
        // Markers and Deformation rows take the loop drawable; every other feature uses its plain
        // drawable.
        if (feature instanceof Markers || feature instanceof Deformation) {
            holder.icon.setImageDrawable(feature.getLoopDrawable());
        } else {
            holder.icon.setImageDrawable(feature.getDrawable());
        }
        // The selected state comes from isEnable() at bind time, so the icon shows the flag as it
        // was when the row was last bound.
        holder.icon.setSelected(feature.isEnable());
        holder.itemView.setOnClickListener(v -> {
            // The listener captures this row's feature, so a holder that is rebound gets a new
            // listener for its new feature.
            feature.setEnable(!feature.isEnable());
        });
    }


    /**
     * RecyclerView 利用这个函数来确定它需要显示的视图（mFeatureList）的量。
     */
    @Override
    public int getItemCount() {
        return mFeatureList.size();
    }

    /**
     * ViewHolder : 持有每个子项的view
     */
    public static class FeatureHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        public FeatureHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
