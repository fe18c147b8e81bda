package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LimitedColorSettings_MembersInjector implements MembersInjector<LimitedColorSettings> {
  private final Provider<FeatureManager> mManagerProvider;

  private final Provider<FeatureManager> mFeatureManagerProvider;

  public LimitedColorSettings_MembersInjector(Provider<FeatureManager> mManagerProvider,
      Provider<FeatureManager> mFeatureManagerProvider) {
    this.mManagerProvider = mManagerProvider;
    this.mFeatureManagerProvider = mFeatureManagerProvider;
  }

  public static MembersInjector<LimitedColorSettings> create(
      Provider<FeatureManager> mManagerProvider, Provider<FeatureManager> mFeatureManagerProvider) {
    return new LimitedColorSettings_MembersInjector(mManagerProvider, mFeatureManagerProvider);
  }

  @Override
  public void injectMembers(LimitedColorSettings instance) {
    SettingsFragment_MembersInjector.injectMManager(instance, mManagerProvider.get());
    injectMFeatureManager(instance, mFeatureManagerProvider.get());
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.fosui.featuresettings.LimitedColorSettings.mFeatureManager")
  public static void injectMFeatureManager(LimitedColorSettings instance,
      FeatureManager mFeatureManager) {
    instance.mFeatureManager = mFeatureManager;
  }
}
