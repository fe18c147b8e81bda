/*
 * Root of the stored live-stream JSON: an array of per-platform entries under the key data and an
 * integer under initIndex.
 */
package com.telvobex.uvctransmission.logic.livestream.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class LiveStreamingModel {
    @SerializedName("data")
    private LiveStreamingData[] data;
    @SerializedName("initIndex")
    private int initIndex;

    /**
     * With no no-argument constructor, Gson creates instances without running this one, so keys
     * missing from the JSON leave data null and initIndex 0.
     */
    public LiveStreamingModel(LiveStreamingData[] data, int initIndex) {
        this.data = data;
        this.initIndex = initIndex;
    }

    public LiveStreamingData[] getData() {
        return data;
    }

    public void setData(LiveStreamingData[] data) {
        this.data = data;
    }

    public int getInitIndex() {
        return initIndex;
    }

    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    @Override
    public String toString() {
        return "LiveStreamingModel{" +
                "data=" + Arrays.toString(data) +
                ", initIndex=" + initIndex +
                '}';
    }
}
