package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

/**
 * Hook through which the injection graph fills a MarkersSettings' injected fields.
 */
public interface MarkersSettings_GeneratedInjector {
  void injectMarkersSettings(MarkersSettings markersSettings);
}
