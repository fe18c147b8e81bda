/*
 * Keeps an ordered list of IData items, each carrying a type, an image array and a current image
 * index, and turns selections and edits into listener and adapter callbacks. The selection paths
 * fetch an item by position, report its current index to the OnUpdateIndexLister, advance or copy
 * that index according to its type, and finally tell the AdapterObserver which type was selected.
 * Adding inserts an item only when its type is absent, and deleting removes every item of a type.
 * Both then re-sort by ascending type, send the detail-view subset to the adapter and, with a
 * listener set, reset every index to zero.
 */
package com.cyronex.andybain.common.DataManager;

import com.cyronex.andybain.activity.ui.CineViewRenderUIParams1;
import com.cyronex.andybain.common.BaseUiContract.Observer;
import com.cyronex.andybain.common.data.IData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DataManager implements Observer.Adapter2Observer {
    private static final String Tag = "DataManager";
    /**
     * Backing list, created in the constructor; add and delete leave it sorted by ascending type,
     * while initData appends in input order.
     */
    private List<IData> datas;
    /**
     * When null, selection calls skip index advancing entirely, and add and delete skip both the
     * render-close step and the index-reset step.
     */
    private OnUpdateIndexLister onUpdateIndexLister;
    /**
     * Single adapter observer; addDataManagerObserver replaces any earlier one rather than adding
     * to a list.
     */
    private Observer.AdapterObserver dataManagerObserver;
    public OnInputListener onInputListener;
    /**
     * Shared render params passed to the close callbacks and to the params-aware selection path;
     * null until addCineViewRenderParams is called.
     */
    private CineViewRenderUIParams1 cineViewRenderUIParams1;

    public DataManager() {
        initDataArray();
    }

    private void initDataArray() {
        datas = new ArrayList<>();
    }

    /**
     * Returns null rather than throwing for a negative or past-the-end position, so callers must
     * check the result.
     */
    public IData getDataByPosition(int i) {
        if (datas == null) {
            return null;
        }
        if (i >= 0 && i < datas.size()) {
            return datas.get(i);
        } else {
            return null;
        }
    }

    public int getSize() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Builds a new list of the items flagged as detail views, in current list order; this subset,
     * not the full list, is what the adapter receives.
     */
    public List<IData> filterDataByIsDetailView() {
        List<IData> frontendDatas = new ArrayList<>();
        for (IData iData : datas) {
            if (iData.isDetailView()) {
                frontendDatas.add(iData);
            }
        }
        return frontendDatas;
    }

    /**
     * Reports the item's index to the listener before advancing it, so the listener sees the old
     * value; the adapter is notified even when no listener is set.
     */
    public void updateImageArrayIndexByPosition(int position) {
        IData data = getDataByPosition(position);
        if (data == null) {
            return;
        }
        if (onUpdateIndexLister != null) {
            onUpdateIndexLister.onUpdateIndex(data.getType(), data.getCurrentImageIndex());
            // Index changes happen only inside this branch, so without a listener a selection
            // never moves the image index.
            updateImageArrayIndexStrategyByType(data.getType(), data);
        }
        if (dataManagerObserver != null) {
            dataManagerObserver.notifyItemSelectedByType(data.getType());
        }
    }

    public void updateImageArrayIndexByPosition4CineView(int position) {
        IData data = getDataByPosition(position);
        if (data == null) {
            return;
        }
        if (onUpdateIndexLister != null) {
            onUpdateIndexLister.onUpdateIndex(data.getType(), data.getCurrentImageIndex());
            updateImageArrayIndexStrategyByType4CineView(data.getType(), data);
        }
        if (dataManagerObserver != null) {
            dataManagerObserver.notifyItemSelectedByType(data.getType());
        }
    }

    /**
     * Types 1 to 14 except 6 step to the next image; type 6 copies the selected item's index onto
     * every item of that type; any other type leaves indices unchanged.
     */
    private void updateImageArrayIndexStrategyByType(int type, IData data) {
        switch (type) {
            case 1:
                updateImageArrayIndexByType(type);
                break;
            case 2:
                updateImageArrayIndexByType(type);
                break;
            case 3:
                updateImageArrayIndexByType(type);
                break;
            case 4:
                updateImageArrayIndexByType(type);
                break;
            case 5:
                updateImageArrayIndexByType(type);
                break;
            case 6:
                updateImageArrayIndexByType(type, data.getCurrentImageIndex());
                break;
            case 7:
                updateImageArrayIndexByType(type);
                break;
            case 8:
                updateImageArrayIndexByType(type);
                break;
            case 9:
                updateImageArrayIndexByType(type);
                break;
            case 10:
                updateImageArrayIndexByType(type);
                break;
            case 11:
                updateImageArrayIndexByType(type);
                break;
            case 12:
                updateImageArrayIndexByType(type);
                break;
            case 13:
                updateImageArrayIndexByType(type);
                break;
            case 14:
                updateImageArrayIndexByType(type);
                break;
            default:
                break;
        }
    }

    /**
     * Same dispatch as the non-cine version but it covers types 1 to 15, and here type 7 rather
     * than type 6 keeps its index instead of advancing.
     */
    private void updateImageArrayIndexStrategyByType4CineView(int type, IData data) {
        switch (type) {
            case 1:
                updateImageArrayIndexByType(type);
                break;
            case 2:
                updateImageArrayIndexByType(type);
                break;
            case 3:
                updateImageArrayIndexByType(type);
                break;
            case 4:
                updateImageArrayIndexByType(type);
                break;
            case 5:
                updateImageArrayIndexByType(type);
                break;
            case 6:
                updateImageArrayIndexByType(type);
                break;
            case 7:
                updateImageArrayIndexByType(type, data.getCurrentImageIndex());
                break;
            case 8:
                updateImageArrayIndexByType(type);
                break;
            case 9:
                updateImageArrayIndexByType(type);
                break;
            case 10:
                updateImageArrayIndexByType(type);
                break;
            case 11:
                updateImageArrayIndexByType(type);
                break;
            case 12:
                updateImageArrayIndexByType(type);
                break;
            case 13:
                updateImageArrayIndexByType(type);
                break;
            case 14:
                updateImageArrayIndexByType(type);
                break;
            case 15:
                updateImageArrayIndexByType(type);
                break;
            default:
                break;
        }
    }

    public void deleteItemDataByType(int type) {
        // Returns early on an empty list, so deleting from it never triggers any callback.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            // The close callback fires for every item visited, whatever its type, so each rendered
            // type is shut down before the list changes.
            if (onUpdateIndexLister != null) {
                // 删除元素先关闭渲染
                onUpdateIndexLister.onCloseRenderAndUIParamsByType(datas.get(i).getType(), cineViewRenderUIParams1);
            }
            if (datas.get(i).getType() == type) {
                datas.remove(i);
                // Stepping back after a removal makes the next pass read the element that slid
                // into this slot; e.g. deleting 5 from [3,5,5,7] removes both 5s and leaves [3,7].
                i--;
            }
        }
        // Sorts ascending by type, e.g. types [9,2,5] become [2,5,9], before the adapter is
        // refreshed and the types are collected.
        Collections.sort(datas, new Comparator<IData>() {
            @Override
            public int compare(IData o1, IData o2) {
                return o1.getType() - o2.getType();
            }
        });
        if (dataManagerObserver != null) {
            dataManagerObserver.notifyAdapterUpdateData(filterDataByIsDetailView());
        }
        // The array holds every remaining type, so the reset below zeroes the index of every item,
        // not only those near the deleted one.
        int[] types = new int[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            types[i] = datas.get(i).getType();
        }
        if (onUpdateIndexLister != null) {
            onUpdateIndexLister.onItemEditComplete();
            resetImageArrayIndexByTypeArray(types);
        }
    }

    /**
     * Sets index 0 on each item whose type appears in the array; a null array is ignored and an
     * empty one changes nothing.
     */
    public void resetImageArrayIndexByTypeArray(int[] types) {
        if (types == null) {
            return;
        }
        for (int index = 0; index < datas.size(); index++) {
            for (int type : types) {
                if (datas.get(index).getType() == type) {
                    // 重置图片索引
                    datas.get(index).setCurrentImageIndex(0);
                }
            }
        }
    }

    public void setOnUpdateIndexLister(OnUpdateIndexLister updateIndexLister) {
        onUpdateIndexLister = updateIndexLister;
    }

    /**
     * Drops duplicates within the input using equals and hashCode, keeping first-seen order, then
     * appends to whatever the list already holds; a null input is ignored.
     */
    public void initData(List<IData> initDate) {
        if (initDate == null) {
            return;
        }
        Set<IData> set = new LinkedHashSet<>();
        set.addAll(initDate);
        datas.addAll(set);
    }

    /**
     * Sets the given index on every item of the type with no range check, so the caller must pass
     * a valid position in the image array.
     */
    public void updateImageArrayIndexByType(int type, int currentImageIndex) {
        for (int index = 0; index < datas.size(); index++) {
            if (datas.get(index).getType() == type) {
                datas.get(index).setCurrentImageIndex(currentImageIndex);
            }
        }
    }

    /**
     * Advances cyclically: with three images an index of 2 becomes 0. An item with an empty image
     * array makes the modulo throw ArithmeticException.
     */
    public void updateImageArrayIndexByType(int type) {
        for (int index = 0; index < datas.size(); index++) {
            if (datas.get(index).getType() == type) {
                IData data = datas.get(index);
                List<String> imgArray = data.getImgArray();
                data.setCurrentImageIndex((data.getCurrentImageIndex() + 1) % imgArray.size());
            }
        }
    }

    /**
     * Lists the type of every item in list order, returning an empty list rather than null.
     */
    public List<Integer> getRenderTypes() {
        List<Integer> types = new ArrayList<>();
        if (datas == null) {
            return types;
        }
        for (int i = 0; i < datas.size(); i++) {
            types.add(datas.get(i).getType());
        }
        return types;
    }

    /**
     * For the listed types the params must be an Integer, since they are cast and unboxed; types
     * 7, 10, 11, 14 and 17 store the value as it is.
     */
    @Override
    public void notifyBottomUIChangedByType(int type, Object params) {
        switch (type) {
            case 7:
                updateImageArrayIndexByType(7, (int) params);
                break;
            case 10:
                updateImageArrayIndexByType(10, (int) params);
                break;
            case 11:
                updateImageArrayIndexByType(11, (int) params);
                break;
            case 12:
                // Type 12 stores one more than the given value, e.g. 0 becomes index 1.
                updateImageArrayIndexByType(12, (int) params + 1);
                break;
            case 14:
                updateImageArrayIndexByType(14, (int) params);
                break;
            case 17:
                updateImageArrayIndexByType(17, (int) params);
                break;
        }
        // The listener hears about every type, including those that changed no index.
        if (onUpdateIndexLister != null) {
            onUpdateIndexLister.onNotifyAdapterUpdate(type);
        }
    }

    public void addDataManagerObserver(Observer.AdapterObserver observer) {
        dataManagerObserver = observer;
    }

    /**
     * 这里展示添加元素的过程
     */
    public void addItemData1(int type) {
        // Returns early on an empty list, so this path can only add to a list that already holds
        // items.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        boolean exist = false;
        // Checks only the type, so an existing item of that type blocks the factory call and no
        // second item of it is added.
        for (IData data : datas) {
            if (data.getType() == type) {
                exist = true;
            }
        }
        if (!exist) {
            datas.add(IDataFactory.createIData1(type));
        }
        Collections.sort(datas, new Comparator<IData>() {
            @Override
            public int compare(IData o1, IData o2) {
                return o1.getType() - o2.getType();
            }
        });
        int[] types = new int[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            types[i] = datas.get(i).getType();
        }
        if (dataManagerObserver != null) {
            dataManagerObserver.notifyAdapterUpdateData(filterDataByIsDetailView());
        }
        // Edit completion is signalled before the indices are reset, and both steps are skipped
        // when no listener is set.
        if (onUpdateIndexLister != null) {
            onUpdateIndexLister.onItemEditComplete();
            resetImageArrayIndexByTypeArray(types);
        }
    }

    /**
     * Differs from addItemData1 by closing the render of every existing type first and by building
     * the new item with createIData2.
     */
    public void addItemData2(int type) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        boolean exist = false;
        for (IData data : datas) {
            if (onUpdateIndexLister != null) {
                onUpdateIndexLister.onCloseRenderAndUIParamsByType(data.getType(), cineViewRenderUIParams1);
            }
            if (data.getType() == type) {
                exist = true;
            }
        }
        if (!exist) {
            datas.add(IDataFactory.createIData2(type));
        }
        Collections.sort(datas, new Comparator<IData>() {
            @Override
            public int compare(IData o1, IData o2) {
                return o1.getType() - o2.getType();
            }
        });
        int[] types = new int[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            types[i] = datas.get(i).getType();
        }
        if (dataManagerObserver != null) {
            dataManagerObserver.notifyAdapterUpdateData(filterDataByIsDetailView());
        }
        if (onUpdateIndexLister != null) {
            onUpdateIndexLister.onItemEditComplete();
            resetImageArrayIndexByTypeArray(types);
        }
    }

    /**
     * Clears any custom screen height, reports the pre-advance index with the params, then
     * advances; e.g. for an advancing type at index 1 of three images the listener gets 1 while
     * the open state is updated with 2.
     */
    public void updateImageArrayIndexByPositionAndUIRenderParams(int position) {
        IData data = getDataByPosition(position);
        if (data == null) {
            return;
        }
        int dataType = data.getType();
        CineViewRenderUIParams1 params = getCineViewRenderParams1();
        // Without render params nothing is reset or advanced, yet the adapter below is still
        // notified, with null params.
        if (onUpdateIndexLister != null && params != null) {
            params.changeCustomScreenHeightSetData(false, 0f);
            onUpdateIndexLister.onUpdateRenderUIParams(dataType, data.getCurrentImageIndex(), params);
            updateImageArrayIndexStrategyByTypeAndUIParams(data.getType(), data, params);
        }
        if (dataManagerObserver != null) {
            dataManagerObserver.notifyItemSelectedAndUpdateUIParamsByType(data.getType(), params);
        }
    }

    /**
     * Covers types 1 to 15 with type 7 kept in place, then records the item's updated index as
     * open state when the params are render params.
     */
    private void updateImageArrayIndexStrategyByTypeAndUIParams(int type, IData data, Object params) {
        switch (type) {
            case 1:
                updateImageArrayIndexByType(type);
                break;
            case 2:
                updateImageArrayIndexByType(type);
                break;
            case 3:
                updateImageArrayIndexByType(type);
                break;
            case 4:
                updateImageArrayIndexByType(type);
                break;
            case 5:
                updateImageArrayIndexByType(type);
                break;
            case 6:
                updateImageArrayIndexByType(type);
                break;
            case 7:
                updateImageArrayIndexByType(type, data.getCurrentImageIndex());
                break;
            case 8:
                updateImageArrayIndexByType(type);
                break;
            case 9:
                updateImageArrayIndexByType(type);
                break;
            case 10:
                updateImageArrayIndexByType(type);
                break;
            case 11:
                updateImageArrayIndexByType(type);
                break;
            case 12:
                updateImageArrayIndexByType(type);
                break;
            case 13:
                updateImageArrayIndexByType(type);
                break;
            case 14:
                updateImageArrayIndexByType(type);
                break;
            case 15:
                updateImageArrayIndexByType(type);
                break;
            default:
                break;
        }
        if (params instanceof CineViewRenderUIParams1) {
            ((CineViewRenderUIParams1) params).updateOpenStateByIndex(type, data.getCurrentImageIndex());
        }
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        boolean isOpen();
    }

    /**
     * On the edit paths onCloseRenderAndUIParamsByType runs before the list changes and
     * onItemEditComplete after it.
     */
    public interface OnUpdateIndexLister {
        void onUpdateIndex(int type, int currentImageIndex);

        void onItemEditComplete();

        void onUpdateRenderUIParams(int type, int currentImageIndex, Object param);

        void onCloseRenderAndUIParamsByType(int type, CineViewRenderUIParams1 params);

        void onNotifyAdapterUpdate(int type);
    }

    /**
     * Returns a new list holding the same item objects, so reordering it leaves the manager
     * untouched but changing an item does not.
     */
    public List<IData> getUserDataArray() {
        List<IData> list = new ArrayList<>();
        if (datas != null) {
            list.addAll(datas);
        }
        return list;
    }

    /**
     * Rejects null with a RuntimeException, so the getter can return null only if this was never
     * called.
     */
    public void addCineViewRenderParams(CineViewRenderUIParams1 params) {
        if (params == null) {
            throw new RuntimeException("DataManager " + "CineViewRenderParams not find");
        }
        cineViewRenderUIParams1 = params;
    }

    public com.cyronex.andybain.activity.ui.CineViewRenderUIParams1 getCineViewRenderParams1() {
        return cineViewRenderUIParams1;
    }
}
