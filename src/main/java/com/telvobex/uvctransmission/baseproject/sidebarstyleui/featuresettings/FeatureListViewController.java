/*
 * Splits the FeatureManager's features between a horizontal strip of shown items and an
 * eight-column grid of hidden ones, with one RecyclerView adapter per list. Outside move mode,
 * tapping any item toggles its feature on or off. In move mode, each item carries a remove or add
 * badge, and a tap moves it to the other list, keeping between one and nine items shown. Enable
 * changes from the view model's LiveData redraw only the affected item, while moves and mode
 * switches redraw both lists.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.Deformation;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.feature.Markers;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FeatureListViewController {
    /**
     * Bounds for mShowingList: the constructor and addItem keep it at 9 or fewer, and removeItem
     * keeps it at 1 or more.
     */
    private static final int MAX_SHOW_NUM = 9;
    private static final int MIN_SHOW_NUM = 1;
    private static final int MAX_HIDE_LINE_SIZE = 8;

    /**
     * At construction, every feature from the manager is placed in exactly one of these two lists;
     * removeItem and addItem move a feature from one list to the other.
     */
    private final List<AbstractFeature> mShowingList = new ArrayList<>();
    private final List<AbstractFeature> mHideList = new ArrayList<>();
    FeatureManager mFeatureManager;

    RecyclerView mShowingRecyclerView;
    RecyclerView.Adapter<FeatureItemViewHolder> mShowingAdapter;
    RecyclerView mHideRecyclerView;
    RecyclerView.Adapter<FeatureItemViewHolder> mHideAdapter;
    private boolean mMoveMode = false;

    public FeatureListViewController(RecyclerView showingRecyclerView, RecyclerView hideRecyclerView, FeatureManager manager) {
        this.mShowingRecyclerView = showingRecyclerView;
        this.mHideRecyclerView = hideRecyclerView;
        this.mFeatureManager = manager;

        // Features flagged hidden go to the hide list, and so does every feature after 9 are
        // shown; with 12 unhidden features, the first 9 are shown and the last 3 hidden. Overflow
        // features keep isHide false, so only their list placement changes.
        for (AbstractFeature feature : manager.getFeatureList()) {
            if (feature.isHide() || mShowingList.size() >= MAX_SHOW_NUM) {
                mHideList.add(feature);
            } else {
                mShowingList.add(feature);
            }
        }

        this.mShowingRecyclerView.setLayoutManager(new LinearLayoutManager(this.mShowingRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        this.mHideRecyclerView.setLayoutManager(new GridLayoutManager(this.mHideRecyclerView.getContext(), MAX_HIDE_LINE_SIZE));

        mShowingAdapter = new RecyclerView.Adapter<FeatureItemViewHolder>() {
            @Override
            public FeatureItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_effect, parent, false);
                return new FeatureItemViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull FeatureItemViewHolder holder, int position) {
                AbstractFeature feature = mShowingList.get(position);
                Context context = holder.icon.getContext();
                if (context == null) {
                    return;
                }

                // Markers and Deformation show their loop drawable; every other feature shows its
                // plain drawable.
                if (feature instanceof Markers || feature instanceof Deformation) {
                    holder.icon.setImageDrawable(feature.getLoopDrawable());
                } else {
                    holder.icon.setImageDrawable(feature.getDrawable());
                }

                // The selected state mirrors whether the feature is enabled.
                holder.icon.setSelected(feature.isEnable());
                // The badge appears only in move mode; clearing it otherwise matters because
                // holders are reused for other positions.
                Drawable drawable = mMoveMode ? ContextCompat.getDrawable(context, R.mipmap.ic_feature_remove) : null;
                holder.cornerMarkers.setImageDrawable(drawable);
                // The click listener captures the feature bound at this position, and each rebind
                // installs a fresh listener.
                holder.itemView.setOnClickListener(v -> {
                    if (mMoveMode) {
                        removeItem(feature);
                    } else {
                        feature.setEnable(!feature.isEnable());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mShowingList.size();
            }
        };

        mHideAdapter = new RecyclerView.Adapter<FeatureItemViewHolder>() {
            @Override
            public FeatureItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_effect, parent, false);
                return new FeatureItemViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull FeatureItemViewHolder holder, int position) {
                AbstractFeature feature = mHideList.get(position);
                Context context = holder.icon.getContext();
                if (context == null) {
                    return;
                }

                if (feature instanceof Markers || feature instanceof Deformation) {
                    holder.icon.setImageDrawable(feature.getLoopDrawable());
                } else {
                    holder.icon.setImageDrawable(feature.getDrawable());
                }
                holder.icon.setSelected(feature.isEnable());
                // An add badge instead of remove: in move mode, a tap here moves the feature into
                // the shown strip.
                Drawable drawable = mMoveMode ? ContextCompat.getDrawable(context, R.mipmap.ic_feature_add) : null;
                holder.cornerMarkers.setImageDrawable(drawable);

                holder.itemView.setOnClickListener(v -> {
                    if (mMoveMode) {
                        addItem(feature);
                    } else {
                        feature.setEnable(!feature.isEnable());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mHideList.size();
            }
        };
        this.mShowingRecyclerView.setAdapter(this.mShowingAdapter);
        this.mHideRecyclerView.setAdapter(this.mHideAdapter);

        // One decoration instance with zero spacing is added to both lists.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0);
        this.mShowingRecyclerView.addItemDecoration(itemDecoration);
        this.mHideRecyclerView.addItemDecoration(itemDecoration);
        // Runs after both adapters are set, because the observers call notifyItemChanged on them.
        bindLiveDate();
    }

    public boolean isMoveMode() {
        return mMoveMode;
    }

    public void setMoveMode(boolean moveMode) {
        // Does nothing when the mode is unchanged; otherwise both lists rebind so that the badges
        // and click behaviour switch.
        if (moveMode == mMoveMode) {
            return;
        }
        mMoveMode = moveMode;
        notifyDataSetChanged();
    }

    private void bindLiveDate() {
        // Adds one observer per feature, using the manager's context as lifecycle owner. Each
        // update looks the feature up in whichever list holds it at that moment, so the lookup
        // still works after moves.
        for (AbstractFeature feature : mFeatureManager.getFeatureList()) {
            mFeatureManager.getViewModel().getEnableLiveData(feature.getClass())
                    .observe(mFeatureManager.getContext(), enable -> {
                if (mShowingList.contains(feature)) {
                    mShowingAdapter.notifyItemChanged(mShowingList.indexOf(feature));
                } else if (mHideList.contains(feature)) {
                    mHideAdapter.notifyItemChanged(mHideList.indexOf(feature));
                }
            });
        }
    }

    private void removeItem(AbstractFeature feature) {
        // Refuses with a warning toast when only one item is shown, so the strip never becomes
        // empty.
        if (mShowingList.size() <= MIN_SHOW_NUM) {
            Context appContext = MyApplication.getAppContext();
            Toast.makeText(appContext, appContext.getString(R.string.toast_min_item_warning), Toast.LENGTH_SHORT).show();
            return;
        }
        // Updates both lists and the feature's hide flag together, then redraws both adapters
        // because positions shift in each list.
        mShowingList.remove(feature);
        mHideList.add(feature);
        feature.setHide(true);
        notifyDataSetChanged();
    }

    private void addItem(AbstractFeature feature) {
        // At 9 shown items the add is refused with a toast whose text includes the limit.
        if (mShowingList.size() >= MAX_SHOW_NUM) {
            Context appContext = MyApplication.getAppContext();
            Toast.makeText(appContext, appContext.getString(R.string.toast_max_item_warning, MAX_SHOW_NUM), Toast.LENGTH_SHORT).show();
            return;
        }
        mHideList.remove(feature);
        mShowingList.add(feature);
        feature.setHide(false);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Every move changes both lists, so both adapters are fully redrawn.
        mShowingAdapter.notifyDataSetChanged();
        mHideAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the icon and corner-badge views of an item_special_effect layout so that binding
     * avoids repeated findViewById calls.
     */
    static class FeatureItemViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView icon;
        public ImageView cornerMarkers;


        public FeatureItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.icon = rootView.findViewById(R.id.icon);
            this.cornerMarkers = rootView.findViewById(R.id.cornerMarkers);
        }
    }
}
