package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the fragment component injects DeformationSettings.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeformationSettings_GeneratedInjector {
  /**
   * The Hilt fragment component calls this to fill the injected fields of DeformationSettings.
   */
  void injectDeformationSettings(DeformationSettings deformationSettings);
}
