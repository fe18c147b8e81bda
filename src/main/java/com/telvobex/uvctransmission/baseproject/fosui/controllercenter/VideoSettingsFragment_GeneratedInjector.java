/*
 * Hilt entry point installed in FragmentComponent. Its single method lets the component inject the
 * @Inject fields of a VideoSettingsFragment.
 */
package com.telvobex.uvctransmission.baseproject.fosui.controllercenter;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VideoSettingsFragment_GeneratedInjector {
  void injectVideoSettingsFragment(VideoSettingsFragment videoSettingsFragment);
}
