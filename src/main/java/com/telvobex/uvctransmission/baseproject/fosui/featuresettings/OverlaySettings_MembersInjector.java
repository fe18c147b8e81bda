/*
 * Dagger members injector that fills the two FeatureManager fields of OverlaySettings from
 * providers. injectMembers first sets the inherited mManager field through the parent's injector,
 * then sets the class's own mFeatureManager. Each injection calls get() on each provider, so
 * whether both fields hold the same object depends on how the providers are bound.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OverlaySettings_MembersInjector implements MembersInjector<OverlaySettings> {
  // Feeds the mManager field declared in the parent settings fragment.
  private final Provider<FeatureManager> mManagerProvider;

  private final Provider<FeatureManager> mFeatureManagerProvider;

  public OverlaySettings_MembersInjector(Provider<FeatureManager> mManagerProvider,
      Provider<FeatureManager> mFeatureManagerProvider) {
    this.mManagerProvider = mManagerProvider;
    this.mFeatureManagerProvider = mFeatureManagerProvider;
  }

  public static MembersInjector<OverlaySettings> create(Provider<FeatureManager> mManagerProvider,
      Provider<FeatureManager> mFeatureManagerProvider) {
    return new OverlaySettings_MembersInjector(mManagerProvider, mFeatureManagerProvider);
  }

  @Override
  public void injectMembers(OverlaySettings instance) {
    SettingsFragment_MembersInjector.injectMManager(instance, mManagerProvider.get());
    injectMFeatureManager(instance, mFeatureManagerProvider.get());
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.fosui.featuresettings.OverlaySettings.mFeatureManager")
  public static void injectMFeatureManager(OverlaySettings instance,
      FeatureManager mFeatureManager) {
    // A direct field write, which is why mFeatureManager must not be private.
    instance.mFeatureManager = mFeatureManager;
  }
}
