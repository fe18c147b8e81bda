/*
 * Member injector for VideoSettingsFragment, holding providers for FeatureManager, MediaManager
 * and IClientService. Each injectMembers call fetches one value from each provider and writes the
 * fields in a fixed order: the inherited mManager through SettingsFragment_MembersInjector, then
 * mediaManager, then clientService.
 */
package com.telvobex.uvctransmission.baseproject.fosui.controllercenter;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment_MembersInjector;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;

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
public final class VideoSettingsFragment_MembersInjector implements MembersInjector<VideoSettingsFragment> {
  private final Provider<FeatureManager> mManagerProvider;

  private final Provider<MediaManager> mediaManagerProvider;

  private final Provider<IClientService> clientServiceProvider;

  public VideoSettingsFragment_MembersInjector(Provider<FeatureManager> mManagerProvider,
      Provider<MediaManager> mediaManagerProvider,
      Provider<IClientService> clientServiceProvider) {
    this.mManagerProvider = mManagerProvider;
    this.mediaManagerProvider = mediaManagerProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  public static MembersInjector<VideoSettingsFragment> create(
      Provider<FeatureManager> mManagerProvider, Provider<MediaManager> mediaManagerProvider,
      Provider<IClientService> clientServiceProvider) {
    return new VideoSettingsFragment_MembersInjector(mManagerProvider, mediaManagerProvider, clientServiceProvider);
  }

  @Override
  public void injectMembers(VideoSettingsFragment instance) {
    // The base field is written first, using the same static setter as the SettingsFragment
    // injector.
    SettingsFragment_MembersInjector.injectMManager(instance, mManagerProvider.get());
    injectMediaManager(instance, mediaManagerProvider.get());
    injectClientService(instance, clientServiceProvider.get());
  }

  // Assigns directly to the package-private field, which works because this class shares the
  // fragment's package.
  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.fosui.controllercenter.VideoSettingsFragment.mediaManager")
  public static void injectMediaManager(VideoSettingsFragment instance, MediaManager mediaManager) {
    instance.mediaManager = mediaManager;
  }

  // The fragment later casts clientService to WitClientService, so the provided IClientService has
  // to be that type for the panel to work.
  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.fosui.controllercenter.VideoSettingsFragment.clientService")
  public static void injectClientService(VideoSettingsFragment instance,
      IClientService clientService) {
    instance.clientService = clientService;
  }
}
