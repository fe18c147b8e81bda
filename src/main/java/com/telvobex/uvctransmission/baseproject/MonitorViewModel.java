/*
 * Holds one MutableLiveData of String per integer action type. A type must be registered with
 * addLiveData before it can be used. getLiveData returns null for an unregistered type, and
 * updateLiveData silently drops data for one. Registering a type twice keeps the first instance,
 * so existing observers stay attached.
 */
package com.telvobex.uvctransmission.baseproject;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

public class MonitorViewModel extends ViewModel {
    private final Map<Integer, MutableLiveData<String>> mLiveDataMap   = new HashMap<>();

    public LiveData<String> getLiveData(int actionType) {
        return mLiveDataMap.get(actionType);
    }

    public void addLiveData(int actionType) {
        if (!mLiveDataMap.containsKey(actionType)) {
            MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
            mLiveDataMap.put(actionType, mutableLiveData);
        }
    }

    public void updateLiveData(int actionType, String data) {
        if (mLiveDataMap.containsKey(actionType)) {
            MutableLiveData<String> mutableLiveData = mLiveDataMap.get(actionType);
            if (mutableLiveData == null) {
                return;
            }
            // postValue can be called from any thread; values posted again before the main thread
            // applies them collapse to the last one.
            mutableLiveData.postValue(data);
        }
    }
}
