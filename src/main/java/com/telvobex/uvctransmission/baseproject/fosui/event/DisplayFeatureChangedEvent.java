/*
 * Immutable event object that carries the AbstractFeature whose display changed, readable both
 * through the public final field and through the getter.
 */
package com.telvobex.uvctransmission.baseproject.fosui.event;

import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;

public class DisplayFeatureChangedEvent {
    public final AbstractFeature feature;

    public DisplayFeatureChangedEvent(AbstractFeature feature) {
        this.feature = feature;
    }

    public AbstractFeature getFeature() {
        return feature;
    }
}
