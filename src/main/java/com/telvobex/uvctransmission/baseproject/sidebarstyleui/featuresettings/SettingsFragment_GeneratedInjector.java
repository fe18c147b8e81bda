/*
 * A Hilt entry point in the fragment component. Its injectSettingsFragment method is how a
 * SettingsFragment, and any subclass, receives its FeatureManager.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
