package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;


import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_AudioSettings extends SettingsFragment {
  /**
   * Guards inject() so the fields are set at most once per fragment instance.
   */
  private boolean injected = false;

  Hilt_AudioSettings() {
    super();
  }

  @Override
  protected void inject() {
    // Replaces the base class's injection: this injector fills the inherited fields too.
    if (!injected) {
      injected = true;
      ((AudioSettings_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent())
          .injectAudioSettings(UnsafeCasts.<AudioSettings>unsafeCast(this));
    }
  }
}
