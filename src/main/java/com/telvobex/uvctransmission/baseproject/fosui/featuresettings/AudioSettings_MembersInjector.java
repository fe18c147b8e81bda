package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment_MembersInjector;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;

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
public final class AudioSettings_MembersInjector implements MembersInjector<AudioSettings> {
  private final Provider<FeatureManager> mManagerProvider;

  private final Provider<MediaManager> mediaManagerProvider;

  public AudioSettings_MembersInjector(Provider<FeatureManager> mManagerProvider,
      Provider<MediaManager> mediaManagerProvider) {
    this.mManagerProvider = mManagerProvider;
    this.mediaManagerProvider = mediaManagerProvider;
  }

  public static MembersInjector<AudioSettings> create(Provider<FeatureManager> mManagerProvider,
      Provider<MediaManager> mediaManagerProvider) {
    return new AudioSettings_MembersInjector(mManagerProvider, mediaManagerProvider);
  }

  @Override
  public void injectMembers(AudioSettings instance) {
    SettingsFragment_MembersInjector.injectMManager(instance, mManagerProvider.get());
    injectMediaManager(instance, mediaManagerProvider.get());
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.fosui.featuresettings.AudioSettings.mediaManager")
  public static void injectMediaManager(AudioSettings instance, MediaManager mediaManager) {
    instance.mediaManager = mediaManager;
  }
}
