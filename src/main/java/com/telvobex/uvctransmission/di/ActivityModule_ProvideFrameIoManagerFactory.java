/*
 * Supplies FrameIoManager by calling ActivityModule.provideFrameIoManager. That method takes no
 * inputs, so the factory holds only the module.
 */
package com.telvobex.uvctransmission.di;

import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for methods of type {@link Provides @Provides}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ActivityModule_ProvideFrameIoManagerFactory implements Factory<FrameIoManager> {
  private final ActivityModule module;

  public ActivityModule_ProvideFrameIoManagerFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public FrameIoManager get() {
    // Each call builds a new FrameIoManager; this class caches nothing itself.
    return provideFrameIoManager(module);
  }

  public static ActivityModule_ProvideFrameIoManagerFactory create(ActivityModule module) {
    return new ActivityModule_ProvideFrameIoManagerFactory(module);
  }

  public static FrameIoManager provideFrameIoManager(ActivityModule instance) {
    // The module method always uses new, so this null check always passes.
    return Preconditions.checkNotNullFromProvides(instance.provideFrameIoManager());
  }
}
