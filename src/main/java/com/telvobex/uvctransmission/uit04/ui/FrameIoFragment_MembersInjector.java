/*
 * Fills a FrameIoFragment's client service and frame-io manager fields from two providers. create
 * wraps the providers. injectMembers takes one value from each provider and assigns them in that
 * order through the static setters. The setters write the package-visible fields directly and can
 * also be used one at a time.
 */
package com.telvobex.uvctransmission.uit04.ui;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FrameIoFragment_MembersInjector implements MembersInjector<FrameIoFragment> {
  private final Provider<IClientService> clientServiceProvider;

  private final Provider<FrameIoManager> frameIoManagerProvider;

  public FrameIoFragment_MembersInjector(Provider<IClientService> clientServiceProvider,
      Provider<FrameIoManager> frameIoManagerProvider) {
    this.clientServiceProvider = clientServiceProvider;
    this.frameIoManagerProvider = frameIoManagerProvider;
  }

  public static MembersInjector<FrameIoFragment> create(
      Provider<IClientService> clientServiceProvider, Provider<FrameIoManager> frameIoManagerProvider) {
    return new FrameIoFragment_MembersInjector(clientServiceProvider, frameIoManagerProvider);
  }

  @Override
  public void injectMembers(FrameIoFragment instance) {
    // Each injection calls get() again, so each fragment gets whatever the providers return at
    // that moment.
    injectClientService(instance, clientServiceProvider.get());
    injectFrameIoManager(instance, frameIoManagerProvider.get());
  }

  public static void injectClientService(FrameIoFragment instance, IClientService clientService) {
    instance.clientService = clientService;
  }

  public static void injectFrameIoManager(FrameIoFragment instance, FrameIoManager frameIoManager) {
    instance.frameIoManager = frameIoManager;
  }
}
