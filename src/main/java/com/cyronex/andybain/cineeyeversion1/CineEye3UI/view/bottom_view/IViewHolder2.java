/*
 * Shows one IData item as an icon in a horizontal RecyclerView list and reports taps to an
 * IAdapter2. Binding stores the item and sets a click listener that passes the holder's layout
 * position and the holder itself to the adapter. It then draws the icon: a highlight background
 * when the item's current image index is not 0, and the image the item gives for that index.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.bottom_view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.activity.ui.CineViewRenderUIParams1;
import com.cyronex.andybain.common.Adpater.IAdapter2;
import com.cyronex.andybain.common.data.IData;

import java.lang.ref.WeakReference;

public class IViewHolder2 extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private IData data;

    /**
     * Weak, so the holder does not keep the adapter alive; a tap after the adapter is collected
     * does nothing. Only the two-argument constructor sets it.
     */
    private WeakReference<IAdapter2> adapterWRce;


    public IViewHolder2(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.scrollicon);
    }

    public IViewHolder2(@NonNull View itemView, IAdapter2 adapter) {
        this(itemView);
        adapterWRce = new WeakReference<>(adapter);
    }

    public void bindView(IData info) {
        this.data = info;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterWRce.get() != null) {
                    // getLayoutPosition is read at tap time, not at bind time, so it reflects the
                    // row's current place in the list.
                    adapterWRce.get().onItemClick(getLayoutPosition(), IViewHolder2.this);
                }
            }
        });
        showDataToView();
    }

    private void showDataToView() {
        if (data != null) {
            // Index 0 clears the background, since resource id 0 removes it. Any other index draws
            // item_selected_bg.
            if (data.getCurrentImageIndex() != 0) {
                imageView.setBackgroundResource(R.drawable.item_selected_bg);
            } else {
                imageView.setBackgroundResource(0);
            }
            // The drawable id comes from the item itself, looked up by its current image index.
            imageView.setImageResource(data.findIamgeId(data.getCurrentImageIndex()));
        }
    }

    /**
     * Stores the item, wires the click and draws the icon the same way bindView does.
     */
    public void bindViewByRenderParams(IData info, CineViewRenderUIParams1 renderParams) {
        this.data = info;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterWRce.get() != null) {
                    adapterWRce.get().onItemClick(getLayoutPosition(), IViewHolder2.this);
                }
            }
        });
        showDataToView();
    }
}
