/*
 * Supplies ConnectStatusManager to the injector. Each get takes the ProductManager from its
 * provider and passes it to ActivityModule.provideConnectStatusManager. Because that binding is
 * unscoped and the module method uses new, every get returns a fresh manager.
 */
package com.telvobex.uvctransmission.di;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.logic.connect.ConnectStatusManager;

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
public final class ActivityModule_ProvideConnectStatusManagerFactory implements Factory<ConnectStatusManager> {
  private final ActivityModule module;

  private final Provider<ProductManager> productManagerProvider;

  public ActivityModule_ProvideConnectStatusManagerFactory(ActivityModule module,
      Provider<ProductManager> productManagerProvider) {
    this.module = module;
    this.productManagerProvider = productManagerProvider;
  }

  @Override
  public ConnectStatusManager get() {
    // Resolves the ProductManager on every call, not when the factory is built.
    return provideConnectStatusManager(module, productManagerProvider.get());
  }

  public static ActivityModule_ProvideConnectStatusManagerFactory create(ActivityModule module,
      Provider<ProductManager> productManagerProvider) {
    // Static entry point the injector uses to build this factory from the module and the
    // ProductManager provider.
    return new ActivityModule_ProvideConnectStatusManagerFactory(module, productManagerProvider);
  }

  public static ConnectStatusManager provideConnectStatusManager(ActivityModule instance,
      ProductManager productManager) {
    // checkNotNullFromProvides throws when the module method returns null. Here the module always
    // builds a new object, so the check passes.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectStatusManager(productManager));
  }
}
