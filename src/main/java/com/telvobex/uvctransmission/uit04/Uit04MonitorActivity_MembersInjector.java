/*
 * Fills the injected fields of a Uit04MonitorActivity from four Dagger providers that are held
 * from construction on. injectMembers pulls one value from each provider on every call. It assigns
 * the media and FrameIo managers through the base MonitorActivity_MembersInjector helpers, then
 * the feature manager and the product through this class's own static setters. Whether two
 * injected activities share an instance depends on each provider's scope, since get() is called
 * afresh for each injection.
 */
package com.telvobex.uvctransmission.uit04;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.MonitorActivity_MembersInjector;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Uit04MonitorActivity_MembersInjector implements MembersInjector<Uit04MonitorActivity> {
  private final Provider<MediaManager> mMediaManagerProvider;

  private final Provider<FrameIoManager> mFrameIoManagerProvider;

  private final Provider<FeatureManager> mFeatureManagerProvider;

  private final Provider<ProductManager.Product> mProductProvider;

  public Uit04MonitorActivity_MembersInjector(Provider<MediaManager> mMediaManagerProvider,
      Provider<FrameIoManager> mFrameIoManagerProvider,
      Provider<FeatureManager> mFeatureManagerProvider,
      Provider<ProductManager.Product> mProductProvider) {
    this.mMediaManagerProvider = mMediaManagerProvider;
    this.mFrameIoManagerProvider = mFrameIoManagerProvider;
    this.mFeatureManagerProvider = mFeatureManagerProvider;
    this.mProductProvider = mProductProvider;
  }

  /**
   * Static factory with the same effect as the constructor; it returns the interface type so
   * callers only see MembersInjector.
   */
  public static MembersInjector<Uit04MonitorActivity> create(
      Provider<MediaManager> mMediaManagerProvider,
      Provider<FrameIoManager> mFrameIoManagerProvider,
      Provider<FeatureManager> mFeatureManagerProvider,
      Provider<ProductManager.Product> mProductProvider) {
    return new Uit04MonitorActivity_MembersInjector(mMediaManagerProvider, mFrameIoManagerProvider, mFeatureManagerProvider, mProductProvider);
  }

  @Override
  public void injectMembers(Uit04MonitorActivity instance) {
    // The two fields declared on the base activity are set through the base injector, and the two
    // declared for this activity are set below.
    MonitorActivity_MembersInjector.injectMMediaManager(instance, mMediaManagerProvider.get());
    MonitorActivity_MembersInjector.injectMFrameIoManager(instance, mFrameIoManagerProvider.get());
    injectMFeatureManager(instance, mFeatureManagerProvider.get());
    injectMProduct(instance, mProductProvider.get());
  }

  /**
   * Static, so it can be called without an injector instance; it writes the field directly and
   * does no null check.
   */
  public static void injectMFeatureManager(Uit04MonitorActivity instance,
      FeatureManager mFeatureManager) {
    instance.mFeatureManager = mFeatureManager;
  }

  public static void injectMProduct(Uit04MonitorActivity instance, ProductManager.Product mProduct) {
    instance.mProduct = mProduct;
  }
}
