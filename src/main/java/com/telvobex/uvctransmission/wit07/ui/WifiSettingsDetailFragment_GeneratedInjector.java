/*
 * Hilt entry point, installed in the fragment component, through which the generated
 * Hilt_WifiSettingsDetailFragment base class injects the fragment's @Inject fields, here
 * iClientService.
 */
package com.telvobex.uvctransmission.wit07.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WifiSettingsDetailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WifiSettingsDetailFragment_GeneratedInjector {
  void injectWifiSettingsDetailFragment(WifiSettingsDetailFragment wifiSettingsDetailFragment);
}
