/*
 * Supplies ProductManager by calling AppModule.provideProductManager, which needs no inputs, so
 * the factory holds only the module.
 */
package com.telvobex.uvctransmission.di;

import com.telvobex.uvctransmission.ProductManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for methods of type {@link Provides @Provides}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideProductManagerFactory implements Factory<ProductManager> {
  private final AppModule module;

  public AppModule_ProvideProductManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ProductManager get() {
    // Each call goes through the module to ProductManager.getInstance; this class caches nothing
    // itself.
    return provideProductManager(module);
  }

  public static AppModule_ProvideProductManagerFactory create(AppModule module) {
    return new AppModule_ProvideProductManagerFactory(module);
  }

  public static ProductManager provideProductManager(AppModule instance) {
    // Throws if getInstance returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideProductManager());
  }
}
