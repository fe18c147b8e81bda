/*
 * Holds a three-state setting choice: all off, a chosen preset on, or a custom value on. Both
 * values are kept whatever the status, so switching between preset and custom keeps the other one,
 * and toString gives the object as JSON through Gson.
 */
package com.telvobex.uvctransmission.baseproject.feature.data;

import com.google.gson.Gson;

public class UserSetMarker<T> {
    /**
     * Codes for status; the setter does not check that a value is one of these three.
     */
    public static final int STATUS_ALL_OFF = 0;
    public static final int STATUS_PRESETS_ON = 1;
    public static final int STATUS_CUSTOM_ON = 2;
    private int status;
    private T selectPresetValue;
    private T customValue;

    public UserSetMarker(int status, T selectPresetValue, T customValue) {
        this.status = status;
        this.selectPresetValue = selectPresetValue;
        this.customValue = customValue;
    }

    @Override
    public String toString() {
        // A new Gson writes status as its int code and both values; null values are left out under
        // Gson's default settings.
        return new Gson().toJson(this);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getSelectPresetValue() {
        return selectPresetValue;
    }

    public void setSelectPresetValue(T selectPresetValue) {
        this.selectPresetValue = selectPresetValue;
    }

    public T getCustomValue() {
        return customValue;
    }

    public void setCustomValue(T customValue) {
        this.customValue = customValue;
    }
}
