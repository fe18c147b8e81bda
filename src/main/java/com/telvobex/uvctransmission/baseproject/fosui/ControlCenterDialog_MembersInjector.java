/*
 * Sets ControlCenterDialog's injected FeatureManager field. The component creates this injector
 * with a provider. Each injectMembers call asks the provider for an instance and writes it into
 * the field through the static helper, which can be called without an injector instance.
 */
package com.telvobex.uvctransmission.baseproject.fosui;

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
public final class ControlCenterDialog_MembersInjector implements MembersInjector<ControlCenterDialog> {
  private final Provider<FeatureManager> mFeatureManagerProvider;

  public ControlCenterDialog_MembersInjector(Provider<FeatureManager> mFeatureManagerProvider) {
    this.mFeatureManagerProvider = mFeatureManagerProvider;
  }

  public static MembersInjector<ControlCenterDialog> create(
      Provider<FeatureManager> mFeatureManagerProvider) {
    return new ControlCenterDialog_MembersInjector(mFeatureManagerProvider);
  }

  @Override
  public void injectMembers(ControlCenterDialog instance) {
    // Calls get on every injection; whether that yields a new or a shared FeatureManager depends
    // on the provider's binding.
    injectMFeatureManager(instance, mFeatureManagerProvider.get());
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.fosui.ControlCenterDialog.mFeatureManager")
  public static void injectMFeatureManager(ControlCenterDialog instance, FeatureManager mFeatureManager) {
    // Writes the package-private field directly, which is why this class sits in the same package.
    instance.mFeatureManager = mFeatureManager;
  }
}
