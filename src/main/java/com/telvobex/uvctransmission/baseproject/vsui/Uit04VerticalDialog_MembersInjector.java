package com.telvobex.uvctransmission.baseproject.vsui;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@Generated("dagger.internal.codegen.ComponentProcessor")
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Uit04VerticalDialog_MembersInjector implements MembersInjector<Uit04VerticalDialog> {
  private final Provider<FeatureManager> mFeatureManagerProvider;

  public Uit04VerticalDialog_MembersInjector(Provider<FeatureManager> mFeatureManagerProvider) {
    this.mFeatureManagerProvider = mFeatureManagerProvider;
  }

  public static MembersInjector<Uit04VerticalDialog> create(
      Provider<FeatureManager> mFeatureManagerProvider) {
    return new Uit04VerticalDialog_MembersInjector(mFeatureManagerProvider);
  }

  @Override
  public void injectMembers(Uit04VerticalDialog instance) {
    injectMFeatureManager(instance, mFeatureManagerProvider.get());
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.vsui.Uit04VerticalDialog.mFeatureManager")
  public static void injectMFeatureManager(Uit04VerticalDialog instance,
      FeatureManager mFeatureManager) {
    instance.mFeatureManager = mFeatureManager;
  }
}
