/*
 * Fills the injected fields of Wit07MonitorActivity from three Providers. The media and frame IO
 * managers are set through MonitorActivity_MembersInjector's static setters, while the
 * FeatureManager field declared in the activity itself is written directly here.
 */
package com.telvobex.uvctransmission.wit07;

import com.telvobex.uvctransmission.baseproject.MonitorActivity_MembersInjector;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class Wit07MonitorActivity_MembersInjector implements MembersInjector<Wit07MonitorActivity> {
  // get() is called on each provider at every injectMembers call, so the provider's scope decides
  // whether instances are shared.
  private final Provider<MediaManager> mMediaManagerProvider;

  private final Provider<FrameIoManager> mFrameIoManagerProvider;

  private final Provider<FeatureManager> mFeatureManagerProvider;

  public Wit07MonitorActivity_MembersInjector(Provider<MediaManager> mMediaManagerProvider,
      Provider<FrameIoManager> mFrameIoManagerProvider,
      Provider<FeatureManager> mFeatureManagerProvider) {
    this.mMediaManagerProvider = mMediaManagerProvider;
    this.mFrameIoManagerProvider = mFrameIoManagerProvider;
    this.mFeatureManagerProvider = mFeatureManagerProvider;
  }

  public static MembersInjector<Wit07MonitorActivity> create(
      Provider<MediaManager> mMediaManagerProvider, Provider<FrameIoManager> mFrameIoManagerProvider,
      Provider<FeatureManager> mFeatureManagerProvider) {
    return new Wit07MonitorActivity_MembersInjector(mMediaManagerProvider, mFrameIoManagerProvider, mFeatureManagerProvider);
  }

  @Override
  public void injectMembers(Wit07MonitorActivity instance) {
    // Base-class fields are set first, then the subclass field; each is assigned exactly once per
    // call.
    MonitorActivity_MembersInjector.injectMMediaManager(instance, mMediaManagerProvider.get());
    MonitorActivity_MembersInjector.injectMFrameIoManager(instance, mFrameIoManagerProvider.get());
    injectMFeatureManager(instance, mFeatureManagerProvider.get());
  }

  // The annotation string names the field this setter writes; the direct write works because
  // mFeatureManager is package-private and in the same package.
  @InjectedFieldSignature("com.telvobex.uvctransmission.wit07.Wit07MonitorActivity.mFeatureManager")
  public static void injectMFeatureManager(Wit07MonitorActivity instance,
      FeatureManager mFeatureManager) {
    instance.mFeatureManager = mFeatureManager;
  }
}
