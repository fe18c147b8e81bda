/*
 * Copies two provided values into MoreActivity's package-visible fields. injectMembers asks each
 * Provider once per call, in field order, and passes the result to a static setter that assigns
 * the field directly. The static setters and create let generated component code set one field or
 * build the injector without calling the constructor.
 */
package com.telvobex.uvctransmission.baseproject.ui;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.update.IUpdatable;

import dagger.MembersInjector;

import java.util.Optional;

import javax.inject.Provider;

/**
 * Dagger members injector for MoreActivity. It writes the fields directly, so they must stay
 * non-private.
 */
public final class MoreActivity_MembersInjector implements MembersInjector<MoreActivity> {
  /**
   * Asked again on every injectMembers call, so an unscoped binding gives each activity instance
   * its own value.
   */
  private final Provider<Optional<IUpdatable>> mUpdatableProvider;

  private final Provider<ProductManager> mProductManagerProvider;

  public MoreActivity_MembersInjector(Provider<Optional<IUpdatable>> mUpdatableProvider,
      Provider<ProductManager> mProductManagerProvider) {
    this.mUpdatableProvider = mUpdatableProvider;
    this.mProductManagerProvider = mProductManagerProvider;
  }

  public static MembersInjector<MoreActivity> create(
      Provider<Optional<IUpdatable>> mUpdatableProvider,
      Provider<ProductManager> mProductManagerProvider) {
    return new MoreActivity_MembersInjector(mUpdatableProvider, mProductManagerProvider);
  }

  @Override
  public void injectMembers(MoreActivity instance) {
    injectMUpdatable(instance, mUpdatableProvider.get());
    injectMProductManager(instance, mProductManagerProvider.get());
  }

  public static void injectMUpdatable(MoreActivity instance, Optional<IUpdatable> mUpdatable) {
    instance.mUpdatable = mUpdatable;
  }

  public static void injectMProductManager(MoreActivity instance, ProductManager mProductManager) {
    instance.mProductManager = mProductManager;
  }
}
