/*
 * Declares the method a generated component uses to inject the fragment.
 */
package com.telvobex.uvctransmission.uit04.ui;

public interface VideoSettingsDetailFragment_GeneratedInjector {
  void injectVideoSettingsDetailFragment(VideoSettingsDetailFragment videoSettingsDetailFragment);
}
