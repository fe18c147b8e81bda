/*
 * Holds the item list for a detail panel together with the selected type, two brightness values
 * and a render parameters object, and relays changes to listeners. As an AdapterObserver it
 * receives selection and list updates and forwards them to the OnParamsUpdateListener. For certain
 * type numbers it also pushes a derived 0/1 or shifted value to the Adapter2Observer, some of
 * these after a short delay on the main thread. Lookups by type scan the list and fall back to
 * index 0 when nothing matches. Volume and brightness updates go only to their own listeners.
 */
package com.cyronex.andybain.common.DataManager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.cyronex.andybain.common.BaseUiContract.Observer;
import com.cyronex.andybain.common.data.IData;

import java.util.List;

public class DetailDataManager2 implements Observer.AdapterObserver {
    private final static String Tag = "DetailDataManager2";

    private List<IData> datas;

    /**
     * getSelectedCurrentTypeDefault reads 0 as nothing selected yet.
     */
    private int type; //当前选中的的item

    /**
     * Written only by updateBrightness and read by getCurrentBrightness; no method copies it to or
     * from currentBrightness.
     */
    private int brightness; //当前实时亮度

    /**
     * Written by setDefaultBrightness and updateBrightnessValue, read by getBrightness.
     */
    private int currentBrightness; //当前设置的亮度
    /**
     * Stays 255 until setDefaultBrightness replaces it.
     */
    private int maxBrightness = 255; //最大亮度

    private Observer.Adapter2Observer detailObserver;
    private OnParamsUpdateListener onParamsListener;

    private OnVolumeValueChangedListener onVolumeValueChangedListener;
    private OnBrightnessValueChangedListener onBrightnessValueChangedListener;

    private CineEyeProRenderParams renderParams;


    public DetailDataManager2(List<IData> datas){
        this.datas = datas;
        // The handler is bound to the main looper, so the delayed runnables below run on the UI
        // thread whatever thread calls in.
        mainHandler = new Handler(Looper.getMainLooper());
    }



    public void updateCurrentType(int type){
        this.type = type;
    }


    public int getSelectedCurrentType(){
        return type;
    }


    /**
     * 通过当前选中的type查找下标
     * @return
     */
    public int findCurrentTypePosition(){
        // Returns the first index whose type matches, so a missing type and a match at index 0
        // both give 0; with types [3,5,8], a selected 5 gives 1 and a selected 9 gives 0.
        if(datas != null && datas.size() > 0){
            for(int i = 0; i < datas.size(); i++){
               if( datas.get(i).getType() == getSelectedCurrentType()){
                   return i;
               }
            }
        }
        return 0;
    }

    public void updateAllData(List<IData> datas){
        // Empties the list object held so far before switching to the given one, so that old
        // object ends empty; no listener is told, unlike notifyAdapterUpdateData.
        this.datas.clear();
        this.datas = datas;
    }

    public int getSize(){
        // A null list throws here, unlike the null-tolerant lookups by type.
        if(datas.isEmpty()){
            return 0;
        }
        return  datas.size();
    }


    /**
     * 通过下表获取item的type
     * @param position
     * @return
     */
    public int getDataTypeByPosition(int position){
        // Returns 0 for an empty list; otherwise position must be in range or List.get throws
        // IndexOutOfBoundsException.
        if(datas.isEmpty()){
            return 0;
        }
        return datas.get(position).getType();
    }


    /**
     * 通过下标获取data对象
     * @param position
     * @return
     */
    public IData getDataByPosition(int position){
        // Returns null for an empty list; a position out of range throws as in
        // getDataTypeByPosition.
        if(datas.isEmpty()){
            return null;
        }
        return datas.get(position);
    }



    /**
     * 设置当前所有Params参数
     * @param renderParams
     */
    public void  setRenderParams(CineEyeProRenderParams renderParams){
        this.renderParams = renderParams;
    }

    public CineEyeProRenderParams getRenderParamsInfo(){
        return this.renderParams;
    }




    /**
     * 更新当前参数UI
     * @param currentType
     * @param object
     */
    public void updateRenderParams(int currentType,Object object){
        // This overload only reaches the params listener and never the detail observer.
        if(onParamsListener != null){
            onParamsListener.onUpdateItemData(currentType,object);
        }
    }

    public void setOnItemRenderParamsUpdateListener(OnParamsUpdateListener listener){
        onParamsListener = listener;
    }


    public int findPositionByType(int type){
        if(datas != null && datas.size() > 0){
            for(int i = 0; i < datas.size(); i++){
                if( datas.get(i).getType() == type){
                    return i;
                }
            }
        }
        return 0;
    }


    public int getSelectedCurrentTypeDefault(){
        if(datas == null){
            return 0;
        }

        if(datas.isEmpty()){
            return 0;
        }

     // With type 0 and a first item of type 4 the result is 4; a nonzero type is returned even if
     // no item has it.
     if(type == 0){
         return datas.get(0).getType();
     }
     return type;
    }


    /**
     * The params listener gets renderType with the raw value, while the detail observer gets
     * selectType with a value derived from renderType.
     */
    public void updateRenderParams(int selectType,int renderType,Object object){
        if(onParamsListener != null){
            Log.e("123123", "updateRenderParams: 123123:"+selectType);
            onParamsListener.onUpdateItemData(renderType,object);
        }

        if(detailObserver != null){
            Log.e("123123", "updateRenderParams: 123123:"+"外联");
            // Render types other than these four send nothing to the detail observer.
            switch (renderType){
                case 24:{
                    detailObserver.notifyBottomUIChangedByType(selectType,object);
                }break;
                // The object must be an Integer here and in case 30, or the cast throws
                // ClassCastException; the value is shifted up by one, so 0 becomes 1 and 2 becomes
                // 3.
                case 17:{
                    detailObserver.notifyBottomUIChangedByType(selectType,(int)object+1);
                }break;
                // Zero stays 0 and any other value, such as 5, becomes 1.
                case 30:{
                    detailObserver.notifyBottomUIChangedByType(selectType,(int)object == 0 ? 0 :1);
                }break;
                case 13:{
                    // lutIsOpen is read when the runnable runs 10 ms later on the main thread, not
                    // at call time, so renderParams must be set by then.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            detailObserver.notifyBottomUIChangedByType(selectType,renderParams.lutIsOpen ? 1 : 0);
                        }
                    },10);
                }break;
            }
        }
    }


    public void updateBrightness(int brightness){
         this.brightness = brightness;
    }


    public int getCurrentBrightness(){
         return brightness;
    }

    public int getPositionByType(int type){
        if(datas != null && datas.size() > 0){
            for(int i = 0; i < datas.size(); i++){
                if( datas.get(i).getType() == type){
                    return i;
                }
            }
        }
        return 0;
    }


    @Override
    public void notifyItemSelectedByType(int type) {
        // The params listener is told at once, while the detail observer hears only after the 50
        // ms delay.
        if(onParamsListener != null){
            onParamsListener.onNotifyItemUpdate(type);
        }

        if(detailObserver != null){
            switch (type){
                // Types 7 and 17 report lutIsOpen and enableScreenshootPic as 1 or 0, read when
                // the runnable runs.
                case 7: {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            detailObserver.notifyBottomUIChangedByType(type,renderParams.lutIsOpen ? 1 : 0);
                        }
                    }, 50);
                } break;
                case 17:{
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            detailObserver.notifyBottomUIChangedByType(type,renderParams.enableScreenshootPic ? 1 : 0);
                        }
                    }, 50);
                } break;
            }
        }
    }


    @Override
    public void notifyItemSelectedAndUpdateUIParamsByType(int type, Object object) {

    }

    @Override
    public void notifyAdapterUpdateData(List<IData> list) {
         // The condition holds for every size, so the list is always cleared and then refilled in
         // place, keeping the same list object.
         if(datas.size() >= 0){
             this.datas.clear();
         }
       this.datas.addAll(list);

        // The listener is told to redraw everything only after the refill is complete.
        if(onParamsListener != null){
            onParamsListener.onNotifyAdapterUpdateAllUI();
        }
    }


    /**
     * Holds one observer; a later call replaces the earlier one.
     */
    public void addDetailObserver(Observer.Adapter2Observer observer){
        detailObserver = observer;
    }




    //派发音量改变UI
    public void updateVolumeValue(float volume){
        if(onVolumeValueChangedListener != null){
            onVolumeValueChangedListener.onNotifyVolumeUIUpdate(volume);
        }
    }


    //派发亮度UI
    public void setDefaultBrightness(int currentBrightness,int maxBrightness){
        // Both values are stored before notifying, so getBrightness and getMaxBrightness already
        // return the new ones while the listener runs.
        this.currentBrightness = currentBrightness;
        this.maxBrightness = maxBrightness;
        if(onBrightnessValueChangedListener != null){
            onBrightnessValueChangedListener.onNotifyBrightnessUIInitData(currentBrightness,maxBrightness);
        }
    }


    public void updateBrightnessValue(int brightness){
        // Only the current value changes; the maximum stays as setDefaultBrightness last set it,
        // or 255.
        this.currentBrightness = brightness;
        if(onBrightnessValueChangedListener != null){
            onBrightnessValueChangedListener.onNotifyBrightnessUIUpdate(brightness);
        }
    }


    public int getMaxBrightness(){
        return this.maxBrightness;
    }

    public int getBrightness(){
        return this.currentBrightness;
    }

    public void setOnVolumeValueChangedListener(OnVolumeValueChangedListener listener){
        this.onVolumeValueChangedListener = listener;
    }

    public void setOnBrightnessValueChangedListener(OnBrightnessValueChangedListener listener){
        this.onBrightnessValueChangedListener = listener;
    }

    /**
     * Callbacks for one item's value change by type, a selection by type, and a refresh of the
     * whole list.
     */
    public interface OnParamsUpdateListener{
        void onUpdateItemData(int type,Object object);
        void onNotifyItemUpdate(int type);
        void onNotifyAdapterUpdateAllUI();
    }

    public interface OnVolumeValueChangedListener{
        void onNotifyVolumeUIUpdate(float volume);
    }

    public interface OnBrightnessValueChangedListener{
        void onNotifyBrightnessUIInitData(int currentBrightness,int maxBrightness);
        void onNotifyBrightnessUIUpdate(int currentBrightness);
    }


    /**
     * Declared here but assigned in the constructor, before any method can post to it.
     */
    private Handler mainHandler;
}
