/*
 * Supplies MediaManager. Each get pulls a FrameIoManager and a live controller from their
 * providers and passes both to ActivityModule.provideMediaManager. The MediaManager is built over
 * those two objects, and any sharing of them comes from how the providers themselves are scoped.
 */
package com.telvobex.uvctransmission.di;

import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.media.douyin.DouYinLiveController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for methods of type {@link Provides @Provides}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ActivityModule_ProvideMediaManagerFactory implements Factory<MediaManager> {
  private final ActivityModule module;

  // Source of the FrameIoManager handed to each new MediaManager.
  private final Provider<FrameIoManager> frameIoManagerProvider;

  // Source of the live controller handed to each new MediaManager.
  private final Provider<DouYinLiveController> douYinLiveControllerProvider;

  public ActivityModule_ProvideMediaManagerFactory(ActivityModule module,
      Provider<FrameIoManager> frameIoManagerProvider,
      Provider<DouYinLiveController> douYinLiveControllerProvider) {
    this.module = module;
    this.frameIoManagerProvider = frameIoManagerProvider;
    this.douYinLiveControllerProvider = douYinLiveControllerProvider;
  }

  @Override
  public MediaManager get() {
    // Resolves both providers before calling the module, in argument order: the FrameIoManager
    // first, then the live controller.
    return provideMediaManager(module, frameIoManagerProvider.get(), douYinLiveControllerProvider.get());
  }

  public static ActivityModule_ProvideMediaManagerFactory create(ActivityModule module,
      Provider<FrameIoManager> frameIoManagerProvider,
      Provider<DouYinLiveController> douYinLiveControllerProvider) {
    return new ActivityModule_ProvideMediaManagerFactory(module, frameIoManagerProvider, douYinLiveControllerProvider);
  }

  public static MediaManager provideMediaManager(ActivityModule instance,
      FrameIoManager frameIoManager, DouYinLiveController douYinLiveController) {
    // provideMediaManager always uses new, so the null check passes.
    return Preconditions.checkNotNullFromProvides(instance.provideMediaManager(frameIoManager, douYinLiveController));
  }
}
