/*
 * Dagger members injector that fills the fragment's two package-visible @Inject fields from
 * providers. injectMembers calls get() on each provider every time it runs and assigns the results
 * directly to the fields. The static inject methods perform the same assignments without needing
 * an instance of this class.
 */
package com.telvobex.uvctransmission.wit07.ui;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VideoSettingsDetailFragment_MembersInjector implements MembersInjector<VideoSettingsDetailFragment> {
  private final Provider<IClientService> iClientServiceProvider;

  private final Provider<MediaManager> mediaManagerProvider;

  // Providers are stored rather than values, so nothing is resolved until injectMembers runs.
  public VideoSettingsDetailFragment_MembersInjector(Provider<IClientService> iClientServiceProvider,
      Provider<MediaManager> mediaManagerProvider) {
    this.iClientServiceProvider = iClientServiceProvider;
    this.mediaManagerProvider = mediaManagerProvider;
  }

  public static MembersInjector<VideoSettingsDetailFragment> create(
      Provider<IClientService> iClientServiceProvider,
      Provider<MediaManager> mediaManagerProvider) {
    return new VideoSettingsDetailFragment_MembersInjector(iClientServiceProvider, mediaManagerProvider);
  }

  @Override
  public void injectMembers(VideoSettingsDetailFragment instance) {
    // The client service is assigned before the media manager. Neither assignment depends on the
    // other.
    injectIClientService(instance, iClientServiceProvider.get());
    injectMediaManager(instance, mediaManagerProvider.get());
  }

  public static void injectIClientService(VideoSettingsDetailFragment instance,
      IClientService iClientService) {
    instance.iClientService = iClientService;
  }

  public static void injectMediaManager(VideoSettingsDetailFragment instance,
      MediaManager mediaManager) {
    instance.mediaManager = mediaManager;
  }
}
