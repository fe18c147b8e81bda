/*
 * Shows a title-less dialog whose RecyclerView lists the strings given to setData, through an
 * anonymous adapter. A tap on a row passes the row's current adapter position to the single click
 * listener. The adapter reads mData, the dialog's own list, so later changes to the caller's list
 * don't show until setData is called again.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.databinding.DialogListSelectBinding;
import com.telvobex.uvctransmission.databinding.ItemSelectableBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A list to pick one entry from; the click listener gets the entry's position.
 */
public class ListDialog extends Dialog {
    /**
     * Owned by the dialog and only replaced as a whole in setData; the adapter reads it directly.
     */
    private final List<String> mData = new ArrayList<>();
    private OnItemClickListener mClickListener;
    private final RecyclerView mRecyclerView;

    public ListDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView, because Dialog only accepts window features before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogListSelectBinding binding = DialogListSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.rvSelect.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView = binding.rvSelect;
        binding.rvSelect.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ItemSelectableBinding item = ItemSelectableBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new RecyclerView.ViewHolder(item.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ItemSelectableBinding.bind(holder.itemView).tvTitle.setText(mData.get(position));
                // The click listener is set again on every bind. The position is read at click
                // time rather than captured, so the index stays right if rows move after binding.
                holder.itemView.setOnClickListener(v -> {
                    if (mClickListener != null) {
                        // This can be RecyclerView.NO_POSITION, which is -1, if the row is being
                        // removed when it is tapped.
                        mClickListener.onItemClick(holder.getBindingAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        });
    }

    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        // Redraws every row, since the whole list is replaced.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
