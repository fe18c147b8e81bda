/*
 * Dagger members injector for RecordPushStreamFragment: it holds a MediaManager provider and
 * assigns an instance from it to the fragment's mediaManager field.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter;

import com.telvobex.uvctransmission.baseproject.media.MediaManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"deprecation"})
public final class RecordPushStreamFragment_MembersInjector implements MembersInjector<RecordPushStreamFragment> {
  private final Provider<MediaManager> mediaManagerProvider;

  public RecordPushStreamFragment_MembersInjector(Provider<MediaManager> mediaManagerProvider) {
    this.mediaManagerProvider = mediaManagerProvider;
  }

  public static MembersInjector<RecordPushStreamFragment> create(
      Provider<MediaManager> mediaManagerProvider) {
    return new RecordPushStreamFragment_MembersInjector(mediaManagerProvider);
  }

  @Override
  public void injectMembers(RecordPushStreamFragment instance) {
    // get() is called on every injection, so the provider's scope decides whether fragments share
    // one MediaManager.
    injectMediaManager(instance, mediaManagerProvider.get());
  }

  public static void injectMediaManager(RecordPushStreamFragment instance,
      MediaManager mediaManager) {
    // Writes the field directly, so it must stay non-private and the class must stay in the
    // fragment's package.
    instance.mediaManager = mediaManager;
  }
}
