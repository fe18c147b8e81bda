/*
 * Fills a FrameIoConfigureFragment's frame-io manager and media manager fields from two providers.
 * The constructor or create keeps the providers. injectMembers then takes one value from each
 * provider and assigns the fields through the static setters, frame-io manager first and media
 * manager second. Each static setter can also be called alone to set just its own field, without
 * going through the providers.
 */
package com.telvobex.uvctransmission.uit04.ui;

import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FrameIoConfigureFragment_MembersInjector implements MembersInjector<FrameIoConfigureFragment> {
  private final Provider<FrameIoManager> mFrameIoManagerProvider;

  private final Provider<MediaManager> mediaManagerProvider;

  public FrameIoConfigureFragment_MembersInjector(
      Provider<FrameIoManager> mFrameIoManagerProvider,
      Provider<MediaManager> mediaManagerProvider) {
    this.mFrameIoManagerProvider = mFrameIoManagerProvider;
    this.mediaManagerProvider = mediaManagerProvider;
  }

  public static MembersInjector<FrameIoConfigureFragment> create(
      Provider<FrameIoManager> mFrameIoManagerProvider,
      Provider<MediaManager> mediaManagerProvider) {
    return new FrameIoConfigureFragment_MembersInjector(mFrameIoManagerProvider, mediaManagerProvider);
  }

  @Override
  public void injectMembers(FrameIoConfigureFragment instance) {
    // Each injection calls get() again, so the fragment receives whatever instance the provider
    // returns at that moment.
    injectMFrameIoManager(instance, mFrameIoManagerProvider.get());
    injectMediaManager(instance, mediaManagerProvider.get());
  }

  /**
   * Assigns the field directly, which only compiles because the field is visible within this
   * package.
   */
  public static void injectMFrameIoManager(FrameIoConfigureFragment instance,
      FrameIoManager mFrameIoManager) {
    instance.mFrameIoManager = mFrameIoManager;
  }

  public static void injectMediaManager(FrameIoConfigureFragment instance,
      MediaManager mediaManager) {
    instance.mediaManager = mediaManager;
  }
}
