/*
 * Immutable event object that carries the AbstractFeature whose settings should be shown, readable
 * both through the public final field and through the getter.
 */
package com.telvobex.uvctransmission.baseproject.fosui.event;

import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;

public class ShowFeatureSettingsEvent {
    public final AbstractFeature feature;

    public ShowFeatureSettingsEvent(AbstractFeature feature) {
        this.feature = feature;
    }

    public AbstractFeature getFeature() {
        return feature;
    }
}
