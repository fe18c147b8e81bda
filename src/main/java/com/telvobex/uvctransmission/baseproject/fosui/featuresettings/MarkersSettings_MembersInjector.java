/*
 * Fills both FeatureManager fields of a MarkersSettings from separate providers. injectMembers
 * first sets the inherited mManager through the SettingsFragment injector, then sets the
 * fragment's own mFeatureManager. The static create factory simply wraps the constructor.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarkersSettings_MembersInjector implements MembersInjector<MarkersSettings> {
  private final Provider<FeatureManager> mManagerProvider;

  private final Provider<FeatureManager> mFeatureManagerProvider;

  public MarkersSettings_MembersInjector(Provider<FeatureManager> mManagerProvider,
      Provider<FeatureManager> mFeatureManagerProvider) {
    this.mManagerProvider = mManagerProvider;
    this.mFeatureManagerProvider = mFeatureManagerProvider;
  }

  public static MembersInjector<MarkersSettings> create(
      Provider<FeatureManager> mManagerProvider,
      Provider<FeatureManager> mFeatureManagerProvider) {
    return new MarkersSettings_MembersInjector(mManagerProvider, mFeatureManagerProvider);
  }

  @Override
  public void injectMembers(MarkersSettings instance) {
    // Each provider is asked separately, so whether the two fields end up holding the same
    // FeatureManager depends on how those providers are bound.
    SettingsFragment_MembersInjector.injectMManager(instance, mManagerProvider.get());
    injectMFeatureManager(instance, mFeatureManagerProvider.get());
  }

  public static void injectMFeatureManager(MarkersSettings instance,
      FeatureManager mFeatureManager) {
    instance.mFeatureManager = mFeatureManager;
  }
}
