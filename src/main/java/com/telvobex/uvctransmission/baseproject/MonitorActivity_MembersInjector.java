/*
 * Dagger members injector for MonitorActivity. Each injectMembers call takes a value from the
 * MediaManager and FrameIoManager providers and assigns it straight to the activity's field. The
 * static inject methods perform the same assignment on any instance, which is why those fields
 * cannot be private.
 */
package com.telvobex.uvctransmission.baseproject;

import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MonitorActivity_MembersInjector implements MembersInjector<MonitorActivity> {
  private final Provider<MediaManager> mMediaManagerProvider;

  private final Provider<FrameIoManager> mFrameIoManagerProvider;

  public MonitorActivity_MembersInjector(Provider<MediaManager> mMediaManagerProvider,
      Provider<FrameIoManager> mFrameIoManagerProvider) {
    this.mMediaManagerProvider = mMediaManagerProvider;
    this.mFrameIoManagerProvider = mFrameIoManagerProvider;
  }

  public static MembersInjector<MonitorActivity> create(
      Provider<MediaManager> mMediaManagerProvider,
      Provider<FrameIoManager> mFrameIoManagerProvider) {
    return new MonitorActivity_MembersInjector(mMediaManagerProvider, mFrameIoManagerProvider);
  }

  @Override
  public void injectMembers(MonitorActivity instance) {
    // Provider.get() runs on each injection, so the providers' scoping decides whether activities
    // share the same managers.
    injectMMediaManager(instance, mMediaManagerProvider.get());
    injectMFrameIoManager(instance, mFrameIoManagerProvider.get());
  }

  public static void injectMMediaManager(MonitorActivity instance, MediaManager mMediaManager) {
    instance.mMediaManager = mMediaManager;
  }

  public static void injectMFrameIoManager(MonitorActivity instance,
      FrameIoManager mFrameIoManager) {
    instance.mFrameIoManager = mFrameIoManager;
  }
}
