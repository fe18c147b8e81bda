/*
 * Dagger members injector that fills three fields of a VideoSettingsDetailFragment from providers.
 * injectMembers asks each provider for a value on every call, in the order client service, media
 * manager, product. It hands each value to a static setter that assigns the fragment field
 * directly, and those setters can also be called on their own.
 */
package com.telvobex.uvctransmission.uit04.ui;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoSettingsDetailFragment_MembersInjector implements MembersInjector<VideoSettingsDetailFragment> {
  private final Provider<IClientService> iClientServiceProvider;

  private final Provider<MediaManager> mediaManagerProvider;

  private final Provider<ProductManager.Product> productProvider;

  public VideoSettingsDetailFragment_MembersInjector(Provider<IClientService> iClientServiceProvider,
      Provider<MediaManager> mediaManagerProvider,
      Provider<ProductManager.Product> productProvider) {
    this.iClientServiceProvider = iClientServiceProvider;
    this.mediaManagerProvider = mediaManagerProvider;
    this.productProvider = productProvider;
  }

  /**
   * Stores the providers without calling them, so nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<VideoSettingsDetailFragment> create(
      Provider<IClientService> iClientServiceProvider, Provider<MediaManager> mediaManagerProvider,
      Provider<ProductManager.Product> productProvider) {
    return new VideoSettingsDetailFragment_MembersInjector(iClientServiceProvider, mediaManagerProvider, productProvider);
  }

  @Override
  public void injectMembers(VideoSettingsDetailFragment instance) {
    injectIClientService(instance, iClientServiceProvider.get());
    injectMediaManager(instance, mediaManagerProvider.get());
    injectProduct(instance, productProvider.get());
  }

  /**
   * Writes the field directly, so the fragment's field must not be private; this class shares the
   * fragment's package.
   */
  public static void injectIClientService(VideoSettingsDetailFragment instance,
      IClientService iClientService) {
    instance.iClientService = iClientService;
  }

  public static void injectMediaManager(VideoSettingsDetailFragment instance,
      MediaManager mediaManager) {
    instance.mediaManager = mediaManager;
  }

  public static void injectProduct(VideoSettingsDetailFragment instance,
      ProductManager.Product product) {
    instance.product = product;
  }
}
