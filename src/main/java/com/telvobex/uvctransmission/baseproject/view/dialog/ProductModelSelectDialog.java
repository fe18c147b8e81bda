package com.telvobex.uvctransmission.baseproject.view.dialog;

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

/**
 * Picks the product model a feedback is about. The listener gets the position in the list given
 * to the constructor; the dialog stays open until the caller dismisses it.
 */
public class ProductModelSelectDialog extends Dialog {
    private OnProductSelectListener mListener;

    public ProductModelSelectDialog(@NonNull Context context, ArrayList<String> products) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogListSelectBinding binding = DialogListSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.rvSelect.setLayoutManager(new LinearLayoutManager(context));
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
                ItemSelectableBinding.bind(holder.itemView).tvTitle.setText(products.get(position));
                holder.itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onSelect(holder.getBindingAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return products.size();
            }
        });
    }

    public void setListener(OnProductSelectListener listener) {
        mListener = listener;
    }

    public interface OnProductSelectListener {
        void onSelect(int selectPosition);
    }
}
