/*
 * Single-method interface whose implementers supply a float array.
 */
package com.fendavik.activity.main.feature;

public interface IAudioPlayVolumeRangeInject {
    float[] volumeRangeInject();
}
