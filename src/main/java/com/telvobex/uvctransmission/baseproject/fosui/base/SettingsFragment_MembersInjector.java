/*
 * Member injector for SettingsFragment. It keeps a FeatureManager provider and, on each
 * injectMembers call, fetches an instance from it and writes it into the fragment's mManager
 * field. Subclass injectors also call the static injectMManager, so the base field is set in one
 * place.
 */
package com.telvobex.uvctransmission.baseproject.fosui.base;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<FeatureManager> mManagerProvider;

  public SettingsFragment_MembersInjector(Provider<FeatureManager> mManagerProvider) {
    this.mManagerProvider = mManagerProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<FeatureManager> mManagerProvider) {
    return new SettingsFragment_MembersInjector(mManagerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // get() is called once per injection, so whether fragments share one FeatureManager depends on
    // the provider's scope.
    injectMManager(instance, mManagerProvider.get());
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment.mManager")
  public static void injectMManager(SettingsFragment instance, FeatureManager mManager) {
    instance.mManager = mManager;
  }
}
