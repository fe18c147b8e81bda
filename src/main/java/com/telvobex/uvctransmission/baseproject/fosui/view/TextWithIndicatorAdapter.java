/*
 * Lists text labels, each with an indicator, and keeps one selected index. The selected row is
 * drawn bold and selected, with its indicator visible. Instances come only from getInstance or
 * getInstanceWithResId, which set the labels and the starting index. A tap moves the selection
 * only when the listener returns true, so the caller can refuse it. clearSelectedStatus and
 * setSelectedIndex change the selection from outside.
 */
package com.telvobex.uvctransmission.baseproject.fosui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;

import java.util.List;
import java.util.stream.Collectors;

public class TextWithIndicatorAdapter extends RecyclerView.Adapter<TextWithIndicatorAdapter.ViewHolder> {

    private List<String> textList;
    /**
     * -1, or any index outside the list, leaves every row unselected because no position equals
     * it.
     */
    private int selectedIndex = -1;
    /**
     * When true, each row is widened to the parent's width at bind time.
     */
    private boolean enableMatchParent = false;

    private TextWithIndicatorAdapter() {
    }

    private OnItemClickListener mListener;

    /**
     * Resets to -1, so no row is drawn selected after the redraw.
     */
    public void clearSelectedStatus() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final View indicator;

        public ViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text);
            indicator = view.findViewById(R.id.indicator);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Stored without a range check; the value is compared only against positions during bind.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }


    public void setTextList(List<String> textList) {
        // Does not notify the adapter, so a list set after the first layout appears only on the
        // next notify.
        this.textList = textList;
    }

    /**
     * Returns this so it can be chained after getInstance. It does not redraw rows, so set it
     * before the first bind.
     */
    public TextWithIndicatorAdapter enableMatchParent(boolean enable) {
        this.enableMatchParent = enable;
        return this;
    }

    /**
     * The list is kept by reference, and its size gives getItemCount.
     */
    public static TextWithIndicatorAdapter getInstance(List<String> textList, int index) {
        TextWithIndicatorAdapter adapter = new TextWithIndicatorAdapter();
        adapter.setTextList(textList);
        adapter.setSelectedIndex(index);
        return adapter;
    }

    public static TextWithIndicatorAdapter getInstanceWithResId(List<Integer> resIds, int index) {
        // Each id is resolved once, at creation, and only the resulting strings are kept.
        List<String> stringList = resIds.stream().map(resId -> MyApplication.getAppContext().getString(resId)).collect(Collectors.toList());
        return getInstance(stringList, index);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_with_indicator, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Layout params are only widened here, never reset. A reused holder bound while the flag
        // was on stays full width if the flag is later turned off.
        if (enableMatchParent) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(lp);
        }
        holder.text.setText(textList.get(position));
        // Both branches set the same three properties because holders are reused; leaving one out
        // would carry over the look of the row bound before.
        if (position == selectedIndex) {
            holder.text.getPaint().setFakeBoldText(true);
            holder.text.setSelected(true);
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.text.getPaint().setFakeBoldText(false);
            holder.text.setSelected(false);
            holder.indicator.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, taps never change the selection. On true, the tapped position
            // becomes selected and every row is redrawn, so the old selection loses its bold text
            // and indicator.
            if (mListener != null && mListener.onItemClick(position)) {
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return textList.size();
    }

    public interface OnItemClickListener {
        /**
         * @param position position of item clicked
         * @return whether the clicked item becomes the selected one
         */
        boolean onItemClick(int position);
    }
}
