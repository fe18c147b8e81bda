/*
 * Supplies FeatureManager to the injector. Each get takes the focused Product from its provider
 * and calls ActivityModule.provideFeatureManager, which builds the product's feature manager class
 * by reflection. This class caches nothing.
 */
package com.telvobex.uvctransmission.di;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;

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
public final class ActivityModule_ProvideFeatureManagerFactory implements Factory<FeatureManager> {
  private final ActivityModule module;

  private final Provider<ProductManager.Product> productProvider;

  public ActivityModule_ProvideFeatureManagerFactory(ActivityModule module,
      Provider<ProductManager.Product> productProvider) {
    this.module = module;
    this.productProvider = productProvider;
  }

  @Override
  public FeatureManager get() {
    // The product is read at each call, so the class chosen follows whatever product is in focus
    // at that moment.
    return provideFeatureManager(module, productProvider.get());
  }

  public static ActivityModule_ProvideFeatureManagerFactory create(ActivityModule module,
      Provider<ProductManager.Product> productProvider) {
    return new ActivityModule_ProvideFeatureManagerFactory(module, productProvider);
  }

  public static FeatureManager provideFeatureManager(ActivityModule instance,
      ProductManager.Product product) {
    // provideFeatureManager returns null when reflection fails, and in that case
    // checkNotNullFromProvides throws here.
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureManager(product));
  }
}
