/*
 * Groups the callback interfaces through which list adapters and the data manager talk: one side
 * pushes refreshed item lists and selected types, and the other reports bottom-panel changes and
 * item additions or deletions by type.
 */
package com.cyronex.andybain.common.BaseUiContract;

import com.cyronex.andybain.common.data.IData;

import java.util.List;

public interface Observer {
    interface AdapterObserver {
        void notifyAdapterUpdateData(List<IData> list);

        void notifyItemSelectedByType(int type);

        void notifyItemSelectedAndUpdateUIParamsByType(int type, Object params);
    }

    interface Adapter2Observer {
        void notifyBottomUIChangedByType(int type, Object obj);
    }

    interface EAdapterObserver {
        void notifyAddItemData(int type);

        List<Integer> getEnableRenderTypes();

        void notifyDeleteItemData(int type);
    }
}
