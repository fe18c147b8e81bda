/*
 * Sets DevicesFragment's projectManager field through Dagger's MembersInjector contract. Each
 * injectMembers call takes one instance from the stored provider and passes it to the static
 * setter, which assigns the package-visible field directly.
 */
package com.telvobex.uvctransmission.baseproject.ui.devices;

import com.telvobex.uvctransmission.ProductManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DevicesFragment_MembersInjector implements MembersInjector<DevicesFragment> {
  private final Provider<ProductManager> projectManagerProvider;

  public DevicesFragment_MembersInjector(Provider<ProductManager> projectManagerProvider) {
    this.projectManagerProvider = projectManagerProvider;
  }

  public static MembersInjector<DevicesFragment> create(
      Provider<ProductManager> projectManagerProvider) {
    return new DevicesFragment_MembersInjector(projectManagerProvider);
  }

  @Override
  public void injectMembers(DevicesFragment instance) {
    // If the provider is scoped, every fragment gets the same ProductManager; otherwise each call
    // yields whatever the provider returns.
    injectProjectManager(instance, projectManagerProvider.get());
  }

  public static void injectProjectManager(DevicesFragment instance,
      ProductManager projectManager) {
    instance.projectManager = projectManager;
  }
}
