/*
 * Supplies LivePlatformDataProvider. Each get takes the focused Product from its provider and
 * calls ActivityModule.providerLiveDateProvider, which wraps that product in a new provider
 * object.
 */
package com.telvobex.uvctransmission.di;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatformDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for methods of type {@link Provides @Provides}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ActivityModule_ProviderLiveDateProviderFactory implements Factory<LivePlatformDataProvider> {
  private final ActivityModule module;

  private final Provider<ProductManager.Product> productProvider;

  public ActivityModule_ProviderLiveDateProviderFactory(ActivityModule module,
      Provider<ProductManager.Product> productProvider) {
    this.module = module;
    this.productProvider = productProvider;
  }

  @Override
  public LivePlatformDataProvider get() {
    // Fetches the product at call time, so each new data provider is tied to the product in focus
    // at that moment.
    return providerLiveDateProvider(module, productProvider.get());
  }

  public static ActivityModule_ProviderLiveDateProviderFactory create(ActivityModule module,
      Provider<ProductManager.Product> productProvider) {
    // Static entry point the injector uses to pair the module with the product provider.
    return new ActivityModule_ProviderLiveDateProviderFactory(module, productProvider);
  }

  public static LivePlatformDataProvider providerLiveDateProvider(ActivityModule instance,
      ProductManager.Product product) {
    // The module method always uses new, so the null check passes.
    return Preconditions.checkNotNullFromProvides(instance.providerLiveDateProvider(product));
  }
}
