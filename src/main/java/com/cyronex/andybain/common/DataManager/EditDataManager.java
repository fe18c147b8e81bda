/*
 * Holds a list of EditData items and a cached list of enabled render type numbers that is
 * refreshed from an EAdapterObserver. Index lookups are bounds-checked and return null or 0
 * instead of throwing. The enabled-type check reads from the observer, so addObserver must come
 * first.
 */
package com.cyronex.andybain.common.DataManager;

import com.cyronex.andybain.common.BaseUiContract.Observer;
import com.cyronex.andybain.common.data.EditData;

import java.util.List;

public class EditDataManager {

     private final static String Tag = "EdaitDataManager";
    private List<EditData> datas;

    /**
     * Replaced by setEnableRenderTypes, by updateRenderTypes and on every checkIsEanbleType call.
     */
    private List<Integer> renderTypes; //系统启用的数据

    private Observer.EAdapterObserver adapterObserver;


    public EditDataManager(List<EditData> data){
        this.datas = data;
    }



    public void setEnableRenderTypes(List<Integer> renderTypes){
        this.renderTypes = renderTypes;
    }



    public void addObserver(Observer.EAdapterObserver observer){
         adapterObserver = observer;
    }

    public List<Integer> getEnabledRenderTypes(){
        return renderTypes;
    }

    public  EditData  findDataByPosition(int position){
        if(datas == null){
            return null;
        }else {
            // Out-of-range positions, negative ones included, give null; with 3 items, position 3
            // returns null.
            if(position >= 0 && position < datas.size()){
                return datas.get(position);
            }
        }
        return null;
    }


    public int getDatasSize(){
        if(datas == null){
            return 0;
        }else {
           return datas.size();
        }
    }


    public Observer.EAdapterObserver getAdapterObserver(){
         return  adapterObserver;
    }


    public boolean checkIsEanbleType(int type){
        boolean isEnable = false;
        // The cache is reloaded from the observer on each call, so a null observer throws
        // NullPointerException; the loop then scans every entry and returns true if any unboxed
        // entry equals type.
        renderTypes = adapterObserver.getEnableRenderTypes();
        for (Integer typeInfo:renderTypes){
            if(typeInfo == type){
                isEnable = true;
            }
        }
        return isEnable;
    }

    public void updateRenderTypes(){ renderTypes = adapterObserver.getEnableRenderTypes(); }

    /**
     * Counts the cached list, which reflects the observer only as of the last refresh.
     */
    public int getEanbleTypeCount(){
        if(renderTypes == null){
            return 0;
        }else {
            return renderTypes.size();
        }
    }


    public interface OnUpdateRenderTypesListener {
        List<Integer>  getRenderTypes();
    }

}
