/*
 * Supplies the focused Product. Each get takes the ProductManager from its provider and calls
 * ActivityModule.provideProduct, which returns getFocusProduct. Every other product-based factory
 * reads its Product through this path.
 */
package com.telvobex.uvctransmission.di;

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
public final class ActivityModule_ProvideProductFactory implements Factory<ProductManager.Product> {
  private final ActivityModule module;

  private final Provider<ProductManager> productManagerProvider;

  public ActivityModule_ProvideProductFactory(ActivityModule module,
      Provider<ProductManager> productManagerProvider) {
    this.module = module;
    this.productManagerProvider = productManagerProvider;
  }

  @Override
  public ProductManager.Product get() {
    // Reads the focus anew each time, so two calls can return different products if focus changed
    // between them.
    return provideProduct(module, productManagerProvider.get());
  }

  public static ActivityModule_ProvideProductFactory create(ActivityModule module,
      Provider<ProductManager> productManagerProvider) {
    return new ActivityModule_ProvideProductFactory(module, productManagerProvider);
  }

  public static ProductManager.Product provideProduct(ActivityModule instance,
      ProductManager productManager) {
    // Throws when getFocusProduct returns null, meaning no product is in focus.
    return Preconditions.checkNotNullFromProvides(instance.provideProduct(productManager));
  }
}
