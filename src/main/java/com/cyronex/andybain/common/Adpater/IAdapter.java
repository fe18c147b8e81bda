/*
 * Drives a bottom icon bar from a DataManager; each item's icon is chosen by an image index the
 * manager keeps. A tap advances the tapped item's index and resets the other members of the group
 * of types 1, 2, 7 and 8. If the item has a detail view, the AdapterObserver is told. The class
 * also takes external index updates for types 9 and 11. As the edit list's observer, it adds or
 * deletes items and passes the filtered detail-view data to the AdapterObserver. Each change ends
 * by rebinding the whole list.
 */
package com.cyronex.andybain.common.Adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.common.BaseUiContract.Observer;
import com.cyronex.andybain.common.DataManager.DataManager;
import com.cyronex.andybain.common.data.IData;

import java.util.List;

public class IAdapter extends RecyclerView.Adapter<IViewHolder>
        implements Observer.Adapter2Observer, Observer.EAdapterObserver {
    private DataManager manager;
    private String Tag = "CustomAdapter";
    private Observer.AdapterObserver adapterObserver;

    public IAdapter(DataManager manager) {
        this.manager = manager;
    }

    public void addObserver(Observer.AdapterObserver observer) {
        this.adapterObserver = observer;
    }


    @NonNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_list_item, null);
        return new IViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull IViewHolder holder, int position) {
       holder.bindView(manager.getDataByPosition(position));
    }

    @Override
    public int getItemCount() {
        return manager.getSize();
    }


    //IViewHolder持有该接口回调
    public void onItemClick(int pos, IViewHolder holder) {
        IData data = manager.getDataByPosition(pos);
        if(data==null) return;
        int type = data.getType();

        //更新数据视图
        manager.updateImageArrayIndexByPosition(pos);
        // Read after the index update; only items with a detail view notify the AdapterObserver.
        boolean detailView = data.isDetailView();

        // Types 1, 2, 7 and 8 act as one exclusive group. Tapping type 7, for example, resets
        // types 1, 2 and 8. Tapping a type outside the group resets nothing.
        if (type == 1) {
            manager.resetImageArrayIndexByTypeArray(new int[]{2, 7, 8});
        } else if (type == 2) {
            manager.resetImageArrayIndexByTypeArray(new int[]{1, 7, 8});
        } else if (type == 7) {
            manager.resetImageArrayIndexByTypeArray(new int[]{1,  2,8});
        } else if (type == 8) {
            manager.resetImageArrayIndexByTypeArray(new int[]{1, 2, 7});
        }
        if(adapterObserver!=null){
            if(detailView){
                //通知监控界面进行UI 更新
                adapterObserver.notifyItemSelectedByType(type);
            }
        }

        notifyDataSetChanged();
    }

    //Adapter2Observer
    @Override
    public void notifyBottomUIChangedByType(int type, Object value) {
        if(type==9){
            // For type 9 the value is used as the index directly.
            manager.updateImageArrayIndexByType(type, ((Integer) value).intValue());
            notifyDataSetChanged();
        }else if(type==11){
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
        manager.addItemData1(type);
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
