/*
 * Sets NavigationActivity's connectStatusManager field through Dagger's MembersInjector contract.
 * The provider given to create or the constructor is stored, and each injectMembers call takes one
 * instance from it and hands it to the static setter.
 */
package com.telvobex.uvctransmission.baseproject.ui;

import com.telvobex.uvctransmission.logic.connect.ConnectStatusManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationActivity_MembersInjector implements MembersInjector<NavigationActivity> {
  private final Provider<ConnectStatusManager> connectStatusManagerProvider;

  public NavigationActivity_MembersInjector(
      Provider<ConnectStatusManager> connectStatusManagerProvider) {
    this.connectStatusManagerProvider = connectStatusManagerProvider;
  }

  public static MembersInjector<NavigationActivity> create(
      Provider<ConnectStatusManager> connectStatusManagerProvider) {
    return new NavigationActivity_MembersInjector(connectStatusManagerProvider);
  }

  @Override
  public void injectMembers(NavigationActivity instance) {
    injectConnectStatusManager(instance, connectStatusManagerProvider.get());
  }

  /**
   * Writes straight to the field, so connectStatusManager must stay non-private and in this
   * package for the assignment to compile.
   */
  public static void injectConnectStatusManager(NavigationActivity instance,
      ConnectStatusManager connectStatusManager) {
    instance.connectStatusManager = connectStatusManager;
  }
}
