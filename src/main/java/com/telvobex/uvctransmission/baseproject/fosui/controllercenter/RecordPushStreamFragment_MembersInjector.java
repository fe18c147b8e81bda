/*
 * Member injector for RecordPushStreamFragment that fills both the inherited FeatureManager field
 * and its own MediaManager field from two providers. injectMembers sets the base field first
 * through SettingsFragment_MembersInjector.injectMManager, then sets mediaManager. Each call
 * fetches a value from each provider.
 */
package com.telvobex.uvctransmission.baseproject.fosui.controllercenter;

import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment_MembersInjector;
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
public final class RecordPushStreamFragment_MembersInjector implements MembersInjector<RecordPushStreamFragment> {
  private final Provider<FeatureManager> mManagerProvider;

  private final Provider<MediaManager> mediaManagerProvider;

  public RecordPushStreamFragment_MembersInjector(Provider<FeatureManager> mManagerProvider,
      Provider<MediaManager> mediaManagerProvider) {
    this.mManagerProvider = mManagerProvider;
    this.mediaManagerProvider = mediaManagerProvider;
  }

  public static MembersInjector<RecordPushStreamFragment> create(
      Provider<FeatureManager> mManagerProvider, Provider<MediaManager> mediaManagerProvider) {
    return new RecordPushStreamFragment_MembersInjector(mManagerProvider, mediaManagerProvider);
  }

  @Override
  public void injectMembers(RecordPushStreamFragment instance) {
    // Reuses the base class's static setter, so the inherited mManager field is written the same
    // way as for a plain SettingsFragment.
    SettingsFragment_MembersInjector.injectMManager(instance, mManagerProvider.get());
    injectMediaManager(instance, mediaManagerProvider.get());
  }

  // The annotation names the field this method writes. The assignment is direct, so mediaManager
  // must stay visible to this package.
  @InjectedFieldSignature("com.telvobex.uvctransmission.baseproject.fosui.controllercenter.RecordPushStreamFragment.mediaManager")
  public static void injectMediaManager(RecordPushStreamFragment instance,
      MediaManager mediaManager) {
    instance.mediaManager = mediaManager;
  }
}
