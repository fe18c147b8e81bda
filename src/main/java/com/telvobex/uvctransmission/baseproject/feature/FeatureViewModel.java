/*
 * Holds one enable-state LiveData per feature class, created on request and shared across
 * everything scoped to the same activity. Classes must be registered with addEnableLiveData before
 * getEnableLiveData returns a value or updateEnableLiveData has any effect.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

public class FeatureViewModel extends ViewModel {

    private final Map<Class<? extends AbstractFeature>, MutableLiveData<Boolean>> mEnableLiveDataMap = new HashMap<>();

    private final Map<String, MutableLiveData<Object>> mDataMap = new HashMap<>();


    public LiveData<Boolean> getEnableLiveData(Class<? extends AbstractFeature> clazz) {
        // Returns null for a class that was never registered.
        return mEnableLiveDataMap.get(clazz);
    }

    public void addEnableLiveData(Class<? extends AbstractFeature> clazz) {
        // Repeated calls keep the first instance, so existing observers stay attached.
        if (!mEnableLiveDataMap.containsKey(clazz)) {
            MutableLiveData<Boolean> data = new MutableLiveData<>();
            mEnableLiveDataMap.put(clazz, data);
        }
    }

    public void updateEnableLiveData(Class<? extends AbstractFeature> clazz, Boolean enable) {
        if (mEnableLiveDataMap.containsKey(clazz)) {
            MutableLiveData<Boolean> liveData = mEnableLiveDataMap.get(clazz);
            if (liveData != null) {
                // postValue delivers on the main thread, so callers may update from any thread.
                liveData.postValue(enable);
            }
        }
    }
}
