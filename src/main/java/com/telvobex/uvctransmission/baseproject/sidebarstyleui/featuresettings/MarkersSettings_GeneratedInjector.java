/*
 * Declares one method that receives a MarkersSettings instance to inject.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

public interface MarkersSettings_GeneratedInjector {
  void injectMarkersSettings(MarkersSettings markersSettings);
}
