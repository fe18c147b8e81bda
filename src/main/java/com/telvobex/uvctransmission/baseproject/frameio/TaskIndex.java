package com.telvobex.uvctransmission.baseproject.frameio;

/**
 * An upload task and the index of the next part to upload; the list of them is stored as JSON.
 */
public class TaskIndex {
    private final String uuid;
    private int index;

    public TaskIndex(String uuid, int index) {
        this.uuid = uuid;
        this.index = index;
    }

    public String getUuid() {
        return uuid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
