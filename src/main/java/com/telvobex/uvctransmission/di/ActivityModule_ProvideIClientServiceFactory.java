/*
 * Supplies IClientService by reading the clientService field of the focused Product. Each get
 * takes the product from its provider and calls ActivityModule.provideIClientService.
 */
package com.telvobex.uvctransmission.di;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.ProductManager;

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
public final class ActivityModule_ProvideIClientServiceFactory implements Factory<IClientService> {
  private final ActivityModule module;

  private final Provider<ProductManager.Product> productProvider;

  public ActivityModule_ProvideIClientServiceFactory(ActivityModule module,
      Provider<ProductManager.Product> productProvider) {
    this.module = module;
    this.productProvider = productProvider;
  }

  @Override
  public IClientService get() {
    // Fetches the product on every call, so the service returned belongs to the product in focus
    // at that moment.
    return provideIClientService(module, productProvider.get());
  }

  public static ActivityModule_ProvideIClientServiceFactory create(ActivityModule module,
      Provider<ProductManager.Product> productProvider) {
    return new ActivityModule_ProvideIClientServiceFactory(module, productProvider);
  }

  public static IClientService provideIClientService(ActivityModule instance,
      ProductManager.Product product) {
    // The module returns the field unchanged, so a product whose clientService is null makes
    // checkNotNullFromProvides throw here.
    return Preconditions.checkNotNullFromProvides(instance.provideIClientService(product));
  }
}
