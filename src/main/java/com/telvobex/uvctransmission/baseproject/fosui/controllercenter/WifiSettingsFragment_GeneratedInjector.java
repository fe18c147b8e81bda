/*
 * Declares the hook through which the Hilt component injects WifiSettingsFragment's fields.
 */
package com.telvobex.uvctransmission.baseproject.fosui.controllercenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public interface WifiSettingsFragment_GeneratedInjector {
  void injectWifiSettingsFragment(WifiSettingsFragment wifiSettingsFragment);
}
