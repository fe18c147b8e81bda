/*
 * Hilt entry point installed in the fragment component, whose single method lets that component
 * inject an OverlaySettings instance's fields.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OverlaySettings.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OverlaySettings_GeneratedInjector {
  void injectOverlaySettings(OverlaySettings overlaySettings);
}
