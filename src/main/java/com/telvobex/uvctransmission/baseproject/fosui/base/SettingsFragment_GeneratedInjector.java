/*
 * Hilt entry point installed in FragmentComponent. Its single method lets the component inject the
 * @Inject fields of a SettingsFragment.
 */
package com.telvobex.uvctransmission.baseproject.fosui.base;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
