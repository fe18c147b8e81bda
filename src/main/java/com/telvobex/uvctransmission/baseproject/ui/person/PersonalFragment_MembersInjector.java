/*
 * Sets PersonalFragment's package-private douYinLiveController field from a Provider. create wraps
 * the provider, and injectMembers takes one instance per call and assigns it through the static
 * injectDouYinLiveController. Because the field is package-private, this class in the same package
 * can write it directly.
 */
package com.telvobex.uvctransmission.baseproject.ui.person;

import com.telvobex.uvctransmission.baseproject.media.douyin.DouYinLiveController;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PersonalFragment_MembersInjector implements MembersInjector<PersonalFragment> {
  private final Provider<DouYinLiveController> douYinLiveControllerProvider;

  public PersonalFragment_MembersInjector(Provider<DouYinLiveController> douYinLiveControllerProvider) {
    this.douYinLiveControllerProvider = douYinLiveControllerProvider;
  }

  public static MembersInjector<PersonalFragment> create(
      Provider<DouYinLiveController> douYinLiveControllerProvider) {
    return new PersonalFragment_MembersInjector(douYinLiveControllerProvider);
  }

  @Override
  public void injectMembers(PersonalFragment instance) {
    // get is called on every injection, so whether instances are shared depends on the provider's
    // scope.
    injectDouYinLiveController(instance, douYinLiveControllerProvider.get());
  }

  // The annotation records the fully qualified field that this method writes.
  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.ui.person.PersonalFragment.douYinLiveController")
  public static void injectDouYinLiveController(PersonalFragment instance,
      DouYinLiveController douYinLiveController) {
    instance.douYinLiveController = douYinLiveController;
  }
}
