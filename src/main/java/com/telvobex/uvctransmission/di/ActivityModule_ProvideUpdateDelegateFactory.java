/*
 * Supplies the Optional update delegate. Each get takes the activity Context and the focused
 * Product from their providers and calls ActivityModule.provideUpdateDelegate, which builds the
 * delegate by reflection or yields empty.
 */
package com.telvobex.uvctransmission.di;

import android.content.Context;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.update.IUpdatable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Optional;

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
public final class ActivityModule_ProvideUpdateDelegateFactory implements Factory<Optional<IUpdatable>> {
  private final ActivityModule module;

  // Gives the Context that the module method receives through its ActivityContext qualifier.
  private final Provider<Context> contextProvider;

  private final Provider<ProductManager.Product> productProvider;

  public ActivityModule_ProvideUpdateDelegateFactory(ActivityModule module,
      Provider<Context> contextProvider, Provider<ProductManager.Product> productProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.productProvider = productProvider;
  }

  @Override
  public Optional<IUpdatable> get() {
    // Both values are resolved on each call, Context first, so the delegate is built against the
    // current product.
    return provideUpdateDelegate(module, contextProvider.get(), productProvider.get());
  }

  public static ActivityModule_ProvideUpdateDelegateFactory create(ActivityModule module,
      Provider<Context> contextProvider, Provider<ProductManager.Product> productProvider) {
    return new ActivityModule_ProvideUpdateDelegateFactory(module, contextProvider, productProvider);
  }

  public static Optional<IUpdatable> provideUpdateDelegate(ActivityModule instance, Context context,
      ProductManager.Product product) {
    // The module returns either Optional.empty or Optional.of with a constructed object and never
    // null, so this check does not throw.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateDelegate(context, product));
  }
}
