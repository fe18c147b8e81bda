/*
 * Declares three listener contracts for the home UI. The first takes a type and a payload from a
 * horizontal list. The second reports a selected type and a new IData list. The third supplies the
 * enabled render types and reports an item added or deleted at a position.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.BaseUiContract;

import com.cyronex.andybain.common.data.IData;

import java.util.List;

public interface Observer {

    //适配器内的横向列表事件监听
    interface Adapter2Observer {

        void notifyBottomUIChangedByType(int type, Object obj);
    }


    //首页UI通用事件(主要是增加了IData的索引)
    interface AdapterObserver {


        //首页点击横向列表的某一个item
        void notifyItemSelectedByType(int type);


        //通知更新首页UI
        void notifyAdapterUpdateData(List<IData> data);


    }

    //adapter的数据更新
    interface EAdapterObserver {


        //获取当前可用的渲染类型
        List<Integer> getEnableRenderTypes();

        void notifyAddItemData(int position);


        void notifyDeleteItemData(int position);

    }
}
