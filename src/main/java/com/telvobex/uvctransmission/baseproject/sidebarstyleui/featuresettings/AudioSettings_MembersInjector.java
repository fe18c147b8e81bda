/*
 * Fills the injectable fields of an AudioSettings instance from two providers. injectMembers
 * passes the FeatureManager to SettingsFragment_MembersInjector for mManager, then assigns
 * mediaManager through injectMediaManager. Each provider is queried on every injectMembers call.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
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
    // Both fields must be filled before onCreateView, which reads mediaManager directly and reads
    // mManager through getAudioFeature.
    SettingsFragment_MembersInjector.injectMManager(instance, mManagerProvider.get());
    injectMediaManager(instance, mediaManagerProvider.get());
  }

  // Writes the field directly, which requires mediaManager in AudioSettings to stay non-private.
  public static void injectMediaManager(AudioSettings instance, MediaManager mediaManager) {
    instance.mediaManager = mediaManager;
  }
}
