/*
 * Shows one icon of the bottom bar and forwards taps to the owning IAdapter, held through a weak
 * reference. bindView stores the data, installs the tap listener and then draws the image chosen
 * by the data's current image index.
 */
package com.cyronex.andybain.common.Adpater;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.common.data.IData;

import java.lang.ref.WeakReference;

public class IViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "IViewHolder";
    private ImageView imageView;
    private WeakReference<IAdapter>  adapterWRce;
    private IData data;

    public IViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.scrollicon);

    }

    public IViewHolder(@NonNull View itemView, IAdapter adapter) {
        this(itemView);
        this.adapterWRce = new WeakReference<>(adapter);
    }

    public void bindView(IData data) {
        this.data = data;

        imageView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapterWRce.get()!=null){
                    // getLayoutPosition gives the position as last laid out. That can differ from
                    // the adapter position while updates are pending.
                    adapterWRce.get().onItemClick(getLayoutPosition(),IViewHolder.this);
                }

            }
        });

        showDataToView();
    }



    /**
     * After IAdapter changes an item's image index and rebinds the list, this draws the new icon.
     */
    private void showDataToView() {
        //根据data 内index 显示到view
        imageView.setImageResource(data.findIamgeId(data.getCurrentImageIndex()));
    }


}
