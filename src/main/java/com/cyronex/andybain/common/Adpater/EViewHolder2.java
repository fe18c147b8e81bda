/*
 * Binds one EditData to a text view and shows the item's state through the drawable above the
 * text. Taps are forwarded to the owning EAdapter2, which is held through a weak reference so the
 * holder does not keep it alive. Once that adapter is gone, taps are ignored.
 */
package com.cyronex.andybain.common.Adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronex.andybain.cineeyeversion1.CineEye3UI.util.ConvertUtils;
import com.cyronex.andybain.common.data.EditData;

import java.lang.ref.WeakReference;
import java.util.List;

public class EViewHolder2 extends RecyclerView.ViewHolder {
    private static final String TAG = "EViewHolder2";
    private TextView textView;
    private WeakReference<EAdapter2>customEAdapterRce;
    /**
     * This constructor leaves textView and the adapter reference unset. bindView relies on the
     * two-argument constructor.
     */
    public EViewHolder2(@NonNull View itemView) {
        super(itemView);
    }

    public EViewHolder2(@NonNull View itemView, EAdapter2 Eadapter) {
        this(itemView);
        textView = itemView.findViewById(R.id.text);
        customEAdapterRce = new WeakReference<>(Eadapter);
    }

    public void bindView(EditData data,List<Integer> enableRenderTypes){
        if(data==null) return;
        Context context = textView.getContext();
        List<String> imgArray = data.getImgArray();
        // The first entry of the image array is the icon for a disabled type.
        int source = ConvertUtils.findImgeResourceID(imgArray.get(0));
        Drawable drawable = setDrawable(context,source);
        textView.setCompoundDrawables(null,drawable,null,null);
        // If the type is in the enabled list, the second image entry replaces the default icon.
        // Enabled types therefore need at least two image entries.
        if(enableRenderTypes!=null)
            for (int i = 0;i<enableRenderTypes.size();i++){
                if(data.getType() == enableRenderTypes.get(i)){
                    int imageResourceID = ConvertUtils.findImgeResourceID(data.getImgArray().get(1));
                    Drawable drawable1 = setDrawable(textView.getContext(),imageResourceID);
                    textView.setCompoundDrawables(null,drawable1,null,null);
                }
            }

        String text = data.getText();
        // The text is a key that ConvertUtils turns into a string resource ID. It is not shown
        // directly.
        int textResourceID = ConvertUtils.findTextResourceID(text);
        textView.setText(textResourceID);
        // The listener is rebuilt on each bind. It reads getAdapterPosition when the tap happens,
        // so a recycled holder reports its current position.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customEAdapterRce.get()!=null)
                    customEAdapterRce.get().onItemClickListener(getAdapterPosition(),EViewHolder2.this);
            }
        });
    }

    private Drawable setDrawable(Context context, int source) {
        Drawable drawable = context.getDrawable(source);
        // setCompoundDrawables draws a drawable using its bounds, so every icon is fixed at 120 by
        // 120 pixels here.
        drawable.setBounds(0,0,120,120);
        return drawable;
    }

    public void showEditWaining() {
        //提示用户至少选择一项
        Context context = itemView.getContext();
        Toast.makeText(context,com.telvobex.uvctransmission.R.string.至少选择一项,Toast.LENGTH_SHORT).show();

    }
}
