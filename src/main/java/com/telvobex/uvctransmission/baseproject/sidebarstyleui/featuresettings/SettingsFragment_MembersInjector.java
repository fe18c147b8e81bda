/*
 * A Dagger members injector for SettingsFragment's protected mManager field. create wraps a
 * Provider. Each call to injectMembers takes one FeatureManager from that Provider and passes it
 * to the static injectMManager, which assigns the field directly.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<FeatureManager> mManagerProvider;

  public SettingsFragment_MembersInjector(Provider<FeatureManager> mManagerProvider) {
    this.mManagerProvider = mManagerProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<FeatureManager> mManagerProvider) {
    return new SettingsFragment_MembersInjector(mManagerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Because the field is declared on the base class, injecting any settings subclass fills
    // mManager the same way.
    injectMManager(instance, mManagerProvider.get());
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.SettingsFragment.mManager")
  public static void injectMManager(SettingsFragment instance, FeatureManager mManager) {
    instance.mManager = mManager;
  }
}
