/*
 * Hilt entry point used to inject VideoSettingsDetailFragment's fields.
 */
package com.telvobex.uvctransmission.wit07.ui;

public interface VideoSettingsDetailFragment_GeneratedInjector {
  void injectVideoSettingsDetailFragment(VideoSettingsDetailFragment videoSettingsDetailFragment);
}
