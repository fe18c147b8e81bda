/*
 * Holds the list of LiveDetailData rows edited on the live-detail screen. Rows are appended by
 * addLiveDetailDatas and fetched by position. They are patched one field at a time as text is
 * edited, or overwritten with a factory preset when the service type changes. After a preset
 * change, the registered OnNotifyAdpaterUpdatelistener, which is the adapter, redraws. getUserData
 * hands out a copy of the list.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.live_view;

import android.text.Editable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LiveDetailDataManager {


    public OnServiceTypeUpdateCallback onServiceTypeUpdateCallback;

    private OnNotifyAdpaterUpdatelistener onNotifyAdpaterUpdatelistener;

    private List<LiveDetailData> liveDetailDatas = new ArrayList<>();


    /**
     * Duplicates within the incoming list are dropped by identity while first-seen order is kept.
     * Rows already held are not checked, so the same object added in two calls is stored twice. A
     * null list is ignored.
     */
    public void addLiveDetailDatas(List<LiveDetailData> addLiveDetailDatas) {
        if (addLiveDetailDatas == null) return;
        Set<LiveDetailData> linkedHasSet = new LinkedHashSet<>();
        linkedHasSet.addAll(addLiveDetailDatas);
        liveDetailDatas.addAll(linkedHasSet);
    }


    /**
     * Returns the row at index; an index outside 0..size-1 throws IndexOutOfBoundsException from
     * List.get.
     */
    public LiveDetailData getLiveDetailDataByPosition(int index) {
        if (liveDetailDatas == null || liveDetailDatas.size() < 0) return null;
        return liveDetailDatas.get(index);
    }


    /**
     * Stores the edited text with leading and trailing whitespace removed, so "  abc " becomes
     * "abc". The row at index must exist.
     */
    public void updateLiveURL(int index, Editable text) {
        getLiveDetailDataByPosition(index).setLiveURL(text.toString().trim());
    }

    public void updateLiveCode(int index, Editable text) {
        getLiveDetailDataByPosition(index).setLiveCode(text.toString().trim());
    }

    public void setOnServiceTypeUpdateCallback(OnServiceTypeUpdateCallback callback) {
        this.onServiceTypeUpdateCallback = callback;
    }

    /**
     * 根据类型 更新当前数据并通知UI层更新
     */
    public void updateCurrentLiveData(int position, int type, String serverType) {
        LiveDetailData currentLiveDetailData = getLiveDetailDataByPosition(position);

        // Choosing the label the row already has returns early, so the typed URL and code are kept
        // and no redraw happens.
        if (currentLiveDetailData.getServerType().equals(serverType)) { //如果点击相同的选项 跳过
            return;
        }

        // Copies every field of the preset into the existing row instead of replacing the list
        // entry, so the list keeps the same object. Switching to a named service clears the code
        // and sets that service's fixed URL.
        LiveDetailData liveDetailDataByService = LiveDetailDataFactory.createLiveDetailDataByService(type, serverType);
        currentLiveDetailData.setType(liveDetailDataByService.getType());
        currentLiveDetailData.setServerType(liveDetailDataByService.getServerType());
        currentLiveDetailData.setLiveURL(liveDetailDataByService.getLiveURL());
        currentLiveDetailData.setLiveCode(liveDetailDataByService.getLiveCode());
        currentLiveDetailData.setShowURL(liveDetailDataByService.isShowURL());


        // The adapter is notified only after all five fields are set, so the redraw sees a
        // complete row.
        if (onNotifyAdpaterUpdatelistener != null) {
            onNotifyAdpaterUpdatelistener.onCurrentServiceTypeUpdate();
        }
    }

    /**
     * Returns a new list, so callers can add or remove entries without touching the manager. The
     * LiveDetailData objects inside are shared.
     */
    public List<LiveDetailData> getUserData() {
        List<LiveDetailData> liveDetailData = new ArrayList<>();
        if (liveDetailDatas != null) liveDetailData.addAll(liveDetailDatas);
        return liveDetailData;
    }


    public interface OnServiceTypeUpdateCallback {

        void onServiceTypeUpdate(int position, int type, String serverType);

    }

    public void setOnNotifyAdpaterUpdatelistener(OnNotifyAdpaterUpdatelistener listener) {
        this.onNotifyAdpaterUpdatelistener = listener;
    }

    public interface OnNotifyAdpaterUpdatelistener {
        void onCurrentServiceTypeUpdate();
    }
}
