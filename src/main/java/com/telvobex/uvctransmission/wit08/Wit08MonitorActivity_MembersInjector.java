/*
 * Dagger members injector for Wit08MonitorActivity, holding one provider per injected field.
 * injectMembers takes a value from each provider and assigns it to the activity. The media and
 * frame-IO managers are set through MonitorActivity's injector, while the other four fields are
 * assigned directly by the static helpers here. Those helpers can do this only because the
 * activity's fields are visible to this class.
 */
package com.telvobex.uvctransmission.wit08;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.MonitorActivity_MembersInjector;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatformDataProvider;
import com.telvobex.uvctransmission.logic.connect.ConnectStatusManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Wit08MonitorActivity_MembersInjector implements MembersInjector<Wit08MonitorActivity> {
  /**
   * Providers are stored rather than values, so each injectMembers call asks for values at that
   * moment; whether the same instance comes back depends on the provider's binding.
   */
  private final Provider<MediaManager> mMediaManagerProvider;

  private final Provider<FrameIoManager> mFrameIoManagerProvider;

  private final Provider<ConnectStatusManager> connectStatusManagerProvider;

  private final Provider<FeatureManager> mFeatureManagerProvider;

  private final Provider<ProductManager.Product> mProductProvider;

  private final Provider<LivePlatformDataProvider> livePlatformDataProvider;

  public Wit08MonitorActivity_MembersInjector(
      Provider<MediaManager> mMediaManagerProvider,
      Provider<FrameIoManager> mFrameIoManagerProvider,
      Provider<ConnectStatusManager> connectStatusManagerProvider,
      Provider<FeatureManager> mFeatureManagerProvider,
      Provider<ProductManager.Product> mProductProvider,
      Provider<LivePlatformDataProvider> livePlatformDataProvider) {
    this.mMediaManagerProvider = mMediaManagerProvider;
    this.mFrameIoManagerProvider = mFrameIoManagerProvider;
    this.connectStatusManagerProvider = connectStatusManagerProvider;
    this.mFeatureManagerProvider = mFeatureManagerProvider;
    this.mProductProvider = mProductProvider;
    this.livePlatformDataProvider = livePlatformDataProvider;
  }

  /**
   * Static factory that does nothing beyond calling the constructor with the same six providers in
   * the same order.
   */
  public static MembersInjector<Wit08MonitorActivity> create(
      Provider<MediaManager> mMediaManagerProvider,
      Provider<FrameIoManager> mFrameIoManagerProvider,
      Provider<ConnectStatusManager> connectStatusManagerProvider,
      Provider<FeatureManager> mFeatureManagerProvider,
      Provider<ProductManager.Product> mProductProvider,
      Provider<LivePlatformDataProvider> livePlatformDataProvider) {
    return new Wit08MonitorActivity_MembersInjector(mMediaManagerProvider, mFrameIoManagerProvider, connectStatusManagerProvider, mFeatureManagerProvider, mProductProvider, livePlatformDataProvider);
  }

  @Override
  public void injectMembers(Wit08MonitorActivity instance) {
    // Base-class fields are set first, then this activity's own fields, one provider call each.
    MonitorActivity_MembersInjector.injectMMediaManager(instance, mMediaManagerProvider.get());
    MonitorActivity_MembersInjector.injectMFrameIoManager(instance, mFrameIoManagerProvider.get());
    injectConnectStatusManager(instance, connectStatusManagerProvider.get());
    injectMFeatureManager(instance, mFeatureManagerProvider.get());
    injectMProduct(instance, mProductProvider.get());
    injectLivePlatformDataProvider(instance, livePlatformDataProvider.get());
  }

  /**
   * Each helper sets a single field without touching providers, so a caller can inject one
   * dependency on its own.
   */
  public static void injectConnectStatusManager(Wit08MonitorActivity instance,
      ConnectStatusManager connectStatusManager) {
    instance.connectStatusManager = connectStatusManager;
  }

  public static void injectMFeatureManager(Wit08MonitorActivity instance,
      FeatureManager mFeatureManager) {
    instance.mFeatureManager = mFeatureManager;
  }

  public static void injectMProduct(Wit08MonitorActivity instance, ProductManager.Product mProduct) {
    instance.mProduct = mProduct;
  }

  public static void injectLivePlatformDataProvider(Wit08MonitorActivity instance,
      LivePlatformDataProvider livePlatformDataProvider) {
    instance.livePlatformDataProvider = livePlatformDataProvider;
  }
}
