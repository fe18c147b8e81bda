package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

/**
 * Hook through which the injection graph fills a LutsSettings' injected fields.
 */
public interface LutsSettings_GeneratedInjector {
  void injectLutsSettings(LutsSettings lutsSettings);
}
