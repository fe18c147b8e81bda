package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the fragment component injects AudioSettings.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AudioSettings_GeneratedInjector {
  /**
   * The Hilt fragment component calls this to fill the injected fields of AudioSettings.
   */
  void injectAudioSettings(AudioSettings audioSettings);
}
