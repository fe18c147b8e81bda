/*
 * Fills WifiSettingsFragment's injected fields from two providers: the FeatureManager field
 * inherited from the settings base class and the fragment's own clientService.
 */
package com.telvobex.uvctransmission.baseproject.fosui.controllercenter;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WifiSettingsFragment_MembersInjector implements MembersInjector<WifiSettingsFragment> {
  private final Provider<FeatureManager> mManagerProvider;

  private final Provider<IClientService> clientServiceProvider;

  public WifiSettingsFragment_MembersInjector(Provider<FeatureManager> mManagerProvider,
      Provider<IClientService> clientServiceProvider) {
    this.mManagerProvider = mManagerProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  public static MembersInjector<WifiSettingsFragment> create(
      Provider<FeatureManager> mManagerProvider, Provider<IClientService> clientServiceProvider) {
    return new WifiSettingsFragment_MembersInjector(mManagerProvider, clientServiceProvider);
  }

  @Override
  public void injectMembers(WifiSettingsFragment instance) {
    // The inherited field is set first, through the base class's injector, and then this class's
    // own field; each provider is asked for a value on every call.
    SettingsFragment_MembersInjector.injectMManager(instance, mManagerProvider.get());
    injectClientService(instance, clientServiceProvider.get());
  }

  // Writes the field directly, so clientService must stay non-private and in this package.
  public static void injectClientService(WifiSettingsFragment instance, IClientService clientService) {
    instance.clientService = clientService;
  }
}
