package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MarkersSettings extends SettingsFragment {
  /**
   * Guards inject() so the fields are set at most once per fragment instance.
   */
  private boolean injected = false;

  Hilt_MarkersSettings() {
    super();
  }

  @Override
  protected void inject() {
    // Replaces the base class's injection: this injector fills the inherited fields too.
    if (!injected) {
      injected = true;
      ((MarkersSettings_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent())
          .injectMarkersSettings(UnsafeCasts.<MarkersSettings>unsafeCast(this));
    }
  }
}
