/*
 * Fills the four @Inject fields of Wit07LiveStreamingDetailFragment. It keeps one Provider per
 * field, and injectMembers asks each Provider for a value and passes it to a static per-field
 * method that assigns it directly. Direct assignment works because the fragment's fields are
 * package-private and this class is in the same package.
 */
package com.telvobex.uvctransmission.wit07.ui;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatformDataProvider;

import dagger.MembersInjector;
import dagger.hilt.codegen.OriginatingElement;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@OriginatingElement(
    topLevelClass = Wit07LiveStreamingDetailFragment.class
)
public final class Wit07LiveStreamingDetailFragment_MembersInjector implements MembersInjector<Wit07LiveStreamingDetailFragment> {
  /**
   * Providers are stored instead of values, so every injectMembers call asks them again; whether
   * that yields a new or a shared object depends on each binding's scope.
   */
  private final Provider<ProductManager.Product> mProductProvider;

  private final Provider<IClientService> clientServiceProvider;

  private final Provider<MediaManager> mediaManagerProvider;

  private final Provider<LivePlatformDataProvider> livePlatformDataProvider;

  public Wit07LiveStreamingDetailFragment_MembersInjector(
      Provider<ProductManager.Product> mProductProvider,
      Provider<IClientService> clientServiceProvider, Provider<MediaManager> mediaManagerProvider,
      Provider<LivePlatformDataProvider> livePlatformDataProvider) {
    this.mProductProvider = mProductProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.mediaManagerProvider = mediaManagerProvider;
    this.livePlatformDataProvider = livePlatformDataProvider;
  }

  /**
   * Static factory that does the same as the constructor; its parameters are in the same order as
   * the fields.
   */
  public static MembersInjector<Wit07LiveStreamingDetailFragment> create(
      Provider<ProductManager.Product> mProductProvider,
      Provider<IClientService> clientServiceProvider, Provider<MediaManager> mediaManagerProvider,
      Provider<LivePlatformDataProvider> livePlatformDataProvider) {
    return new Wit07LiveStreamingDetailFragment_MembersInjector(mProductProvider, clientServiceProvider, mediaManagerProvider, livePlatformDataProvider);
  }

  @Override
  public void injectMembers(Wit07LiveStreamingDetailFragment instance) {
    // Fields are assigned in declaration order: mProduct, clientService, mediaManager, then
    // livePlatformDataProvider. If a provider throws, the later fields stay unset.
    injectMProduct(instance, mProductProvider.get());
    injectClientService(instance, clientServiceProvider.get());
    injectMediaManager(instance, mediaManagerProvider.get());
    injectLivePlatformDataProvider(instance, livePlatformDataProvider.get());
  }

  /**
   * The annotation names the fully qualified field this method writes. The method can also be
   * called on its own to set only mProduct on an instance.
   */
  @InjectedFieldSignature("com.telvobex.uvctransmission.wit07.ui.Wit07LiveStreamingDetailFragment.mProduct")
  public static void injectMProduct(Wit07LiveStreamingDetailFragment instance,
      ProductManager.Product mProduct) {
    instance.mProduct = mProduct;
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.wit07.ui.Wit07LiveStreamingDetailFragment.clientService")
  public static void injectClientService(Wit07LiveStreamingDetailFragment instance,
      IClientService clientService) {
    instance.clientService = clientService;
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.wit07.ui.Wit07LiveStreamingDetailFragment.mediaManager")
  public static void injectMediaManager(Wit07LiveStreamingDetailFragment instance,
      MediaManager mediaManager) {
    instance.mediaManager = mediaManager;
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.wit07.ui.Wit07LiveStreamingDetailFragment.livePlatformDataProvider")
  public static void injectLivePlatformDataProvider(Wit07LiveStreamingDetailFragment instance,
      LivePlatformDataProvider livePlatformDataProvider) {
    instance.livePlatformDataProvider = livePlatformDataProvider;
  }
}
