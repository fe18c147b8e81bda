package com.telvobex.uvctransmission.wit07.ui;

import com.telvobex.rtmsclient.IClientService;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@QualifierMetadata
@ScopeMetadata
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal"
})
public final class WifiSettingsDetailFragment_MembersInjector implements MembersInjector<WifiSettingsDetailFragment> {
  private final Provider<IClientService> iClientServiceProvider;

  public WifiSettingsDetailFragment_MembersInjector(Provider<IClientService> iClientServiceProvider) {
    this.iClientServiceProvider = iClientServiceProvider;
  }

  public static MembersInjector<WifiSettingsDetailFragment> create(
      Provider<IClientService> iClientServiceProvider) {
    return new WifiSettingsDetailFragment_MembersInjector(iClientServiceProvider);
  }

  @Override
  public void injectMembers(WifiSettingsDetailFragment instance) {
    injectIClientService(instance, iClientServiceProvider.get());
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.wit07.ui.WifiSettingsDetailFragment.iClientService")
  public static void injectIClientService(WifiSettingsDetailFragment instance,
      IClientService iClientService) {
    instance.iClientService = iClientService;
  }
}
