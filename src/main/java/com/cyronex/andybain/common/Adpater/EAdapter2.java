/*
 * Shows the editable list of render types from an EditDataManager and toggles a type on or off
 * when its row is tapped. Tapping an enabled type removes it through the manager's adapter
 * observer, unless it is the last enabled type; in that case the holder shows a warning instead.
 * Tapping a disabled type adds it. After every tap the manager refreshes its render types and the
 * whole list is rebound, so each holder redraws against the new set of enabled types.
 */
package com.cyronex.andybain.common.Adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.common.DataManager.EditDataManager;
import com.cyronex.andybain.common.data.EditData;

public class EAdapter2 extends RecyclerView.Adapter<EViewHolder2>{
    private EditDataManager dataManager;
    public EAdapter2(EditDataManager dataManager){
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    public EViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_edit_itemview,parent,false);
       return new EViewHolder2(view,this);
    }

    @Override
    public void onBindViewHolder(@NonNull EViewHolder2 holder, int position) {
       EditData data = dataManager.findDataByPosition(position);
       // The enabled set comes from the manager's adapter observer, so the highlight follows what
       // that observer reports.
       holder.bindView(data,dataManager.getAdapterObserver().getEnableRenderTypes());
    }


    public void onItemClickListener(int position,EViewHolder2 holder){
        EditData data = dataManager.findDataByPosition(position);
        if(data==null) return;
        boolean isEnable = dataManager.checkIsEanbleType(data.getType());
        if(isEnable){
            // A count above one keeps at least one type enabled: with one enabled type left,
            // tapping it only shows the warning.
            if(dataManager.getEanbleTypeCount()>1){
                //可执行删除
                dataManager.getAdapterObserver().notifyDeleteItemData(data.getType());
            }else {
                //至少选择一项UI显示
                holder.showEditWaining();
            }
        }else {
            //执行添加
            dataManager.getAdapterObserver().notifyAddItemData(data.getType());
        }
        // This runs on every branch, including the warning branch, so the list is always refreshed
        // after a tap.
        dataManager.updateRenderTypes();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null manager gives an empty list.
        return dataManager==null?0:dataManager.getDatasSize();
    }
}
