package com.telvobex.uvctransmission.baseproject.sidebarstyleui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.databinding.ItemSelectableBinding;
import com.telvobex.uvctransmission.databinding.ItemWit07MultiStyleSimpleBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Single choice among labels laid out in a grid. A label is a String or a string resource id
 * (Integer). The plain style is a list of rows with separators, the default style a grid of
 * buttons.
 */
public class MultiStyleViewAdapter extends RecyclerView.Adapter<MultiStyleViewAdapter.ViewHolder> {
    private final List<Object> mData = new ArrayList<>();
    private final int mColumns;
    private final boolean mSimpleStyle;
    private int mSelectedItem = -1;
    private OnItemSelectListener mListener;

    public MultiStyleViewAdapter(List<?> data, int columns) {
        this(data, columns, false);
    }

    /**
     * @param columns     the grid's column count; the plain style draws no separator after the last
     *                    column of a row
     * @param simpleStyle rows with separators instead of buttons
     */
    public MultiStyleViewAdapter(List<?> data, int columns, boolean simpleStyle) {
        mData.addAll(data);
        mColumns = Math.max(columns, 1);
        mSimpleStyle = simpleStyle;
    }

    public void setListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    /**
     * -1 selects nothing.
     */
    public void setSelectedItem(int position) {
        mSelectedItem = position;
        notifyDataSetChanged();
    }

    public void updateData(List<?> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (mSimpleStyle) {
            ItemWit07MultiStyleSimpleBinding binding = ItemWit07MultiStyleSimpleBinding.inflate(inflater, parent, false);
            return new ViewHolder(binding.getRoot(), binding.itemTv, binding.separator);
        }
        ItemSelectableBinding binding = ItemSelectableBinding.inflate(inflater, parent, false);
        return new ViewHolder(binding.getRoot(), binding.tvTitle, null);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = mData.get(position);
        if (item instanceof Integer) {
            holder.text.setText((Integer) item);
        } else {
            holder.text.setText(String.valueOf(item));
        }
        boolean selected = position == mSelectedItem;
        holder.itemView.setSelected(selected);
        holder.text.setSelected(selected);
        if (holder.separator != null) {
            holder.separator.setVisibility((position + 1) % mColumns == 0 ? View.GONE : View.VISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener may refuse the choice; the selection then stays where it was.
            if (mListener == null || mListener.onItemSelect(clicked)) {
                setSelectedItem(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemSelectListener {
        /**
         * @return true to accept the choice and select the item
         */
        boolean onItemSelect(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final View separator;

        ViewHolder(@NonNull View itemView, TextView text, View separator) {
            super(itemView);
            this.text = text;
            this.separator = separator;
        }
    }
}
