/*
 * A Dagger members injector that fills PropertyListFragment's featureManager field. create wraps a
 * Provider. Each call to injectMembers asks that Provider for a FeatureManager and passes it to
 * the static injectFeatureManager, which assigns the field.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class PropertyListFragment_MembersInjector implements MembersInjector<PropertyListFragment> {
  private final Provider<FeatureManager> featureManagerProvider;

  public PropertyListFragment_MembersInjector(Provider<FeatureManager> featureManagerProvider) {
    this.featureManagerProvider = featureManagerProvider;
  }

  public static MembersInjector<PropertyListFragment> create(
      Provider<FeatureManager> featureManagerProvider) {
    return new PropertyListFragment_MembersInjector(featureManagerProvider);
  }

  @Override
  public void injectMembers(PropertyListFragment instance) {
    // Whether this returns a shared or a fresh FeatureManager depends on the Provider's binding,
    // not on this class.
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.PropertyListFragment.featureManager")
  public static void injectFeatureManager(PropertyListFragment instance,
      FeatureManager featureManager) {
    // Direct assignment works because the field is package-private and this class is in the same
    // package.
    instance.featureManager = featureManager;
  }
}
