/*
 * Drives a second bottom icon bar from a DataManager with the bottom_list_item2 layout. Binding
 * and taps depend on getCineViewRenderParams1. When it returns render params, holders bind against
 * them and taps update through the render-params variant. Otherwise the plain bind and the
 * CineView update are used. A tap resets the other members of the group of types 1, 2, 8 and 9 and
 * notifies the AdapterObserver for detail-view items. External updates arrive for types 10 and 12.
 * Edit-list additions go through addItemData2.
 */
package com.cyronex.andybain.common.Adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.bottom_view.IViewHolder2;
import com.cyronex.andybain.common.BaseUiContract.Observer;
import com.cyronex.andybain.common.DataManager.DataManager;
import com.cyronex.andybain.common.data.IData;

import java.util.List;

public class IAdapter2 extends RecyclerView.Adapter<IViewHolder2>
        implements Observer.Adapter2Observer, Observer.EAdapterObserver {
    private DataManager manager;
    private String Tag = "CustomAdapter";
    private Observer.AdapterObserver adapterObserver;

    public IAdapter2(DataManager manager) {
        this.manager = manager;
    }

    public void addObserver(Observer.AdapterObserver observer) {
        this.adapterObserver = observer;
    }


    @NonNull
    @Override
    public IViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_list_item2, null);
        return new IViewHolder2(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull IViewHolder2 holder, int position) {
        // The params are fetched again for each bind, so holders switch binding style as soon as
        // the manager's params appear or clear.
        if(manager.getCineViewRenderParams1()!=null)
            holder.bindViewByRenderParams(manager.getDataByPosition(position),manager.getCineViewRenderParams1());
        else
            holder.bindView(manager.getDataByPosition(position));
    }

    @Override
    public int getItemCount() {
        return manager.getSize();
    }


    //IViewHolder持有该接口回调
    public void onItemClick(int pos, IViewHolder2 holder) {
        IData data = manager.getDataByPosition(pos);
        int type = data.getType();
       // The two branches differ only in how the tapped item's index is updated. The group reset
       // and the observer notification are the same in both.
       if(manager.getCineViewRenderParams1()!=null){
           //更新数据视图
           manager.updateImageArrayIndexByPositionAndUIRenderParams(pos);
           boolean detailView = data.isDetailView();

           // Tapping type 8, for example, resets types 1, 2 and 9.
           if (type == 1) {
               manager.resetImageArrayIndexByTypeArray(new int[]{2, 8, 9});
           } else if (type == 2) {
               manager.resetImageArrayIndexByTypeArray(new int[]{1, 8, 9});
           } else if (type == 8) {
               manager.resetImageArrayIndexByTypeArray(new int[]{1, 2,9});
           } else if (type == 9) {
               manager.resetImageArrayIndexByTypeArray(new int[]{1, 2, 8});
           }
           if(adapterObserver!=null){
               if(detailView){
                   //通知监控界面进行UI 更新
                   adapterObserver.notifyItemSelectedByType(type);
               }
           }
       }else {
           //更新数据视图
           manager.updateImageArrayIndexByPosition4CineView(pos);
           boolean detailView = data.isDetailView();

           if (type == 1) {
               manager.resetImageArrayIndexByTypeArray(new int[]{2, 8, 9});
           } else if (type == 2) {
               manager.resetImageArrayIndexByTypeArray(new int[]{1, 8, 9});
           } else if (type == 8) {
               manager.resetImageArrayIndexByTypeArray(new int[]{1, 2,9});
           } else if (type == 9) {
               manager.resetImageArrayIndexByTypeArray(new int[]{1, 2, 8});
           }
           if(adapterObserver!=null){
               if(detailView){
                   //通知监控界面进行UI 更新
                   adapterObserver.notifyItemSelectedByType(type);
               }
           }
       }



        notifyDataSetChanged();
    }

    //Adapter2Observer
    @Override
    public void notifyBottomUIChangedByType(int type, Object value) {
        if(type==10){
            // For type 10 the value is the index itself.
            manager.updateImageArrayIndexByType(type, ((Integer) value).intValue());
            notifyDataSetChanged();
        }else if(type==12){
            //0,1,->to 现在index+1
            manager.updateImageArrayIndexByType(type, ((Integer) value).intValue()+1);
            notifyDataSetChanged();
        }
    }

    //EAdapter
    @Override
    public List<Integer> getEnableRenderTypes() {
        return manager.getRenderTypes();
    }

    @Override
    public void notifyAddItemData(int type) {
        // Uses addItemData2, where IAdapter uses addItemData1. Deletion is shared.
        manager.addItemData2(type);
        if(adapterObserver!=null)
            adapterObserver.notifyAdapterUpdateData(manager.filterDataByIsDetailView());
        notifyDataSetChanged();
    }

    @Override
    public void notifyDeleteItemData(int type) {
        manager.deleteItemDataByType(type);
        if(adapterObserver!=null)
            adapterObserver.notifyAdapterUpdateData(manager.filterDataByIsDetailView());
        notifyDataSetChanged();
    }

}
