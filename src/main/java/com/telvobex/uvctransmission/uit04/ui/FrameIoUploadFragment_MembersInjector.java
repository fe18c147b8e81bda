/*
 * Dagger members injector that fills FrameIoUploadFragment.mFrameIoManger: injectMembers takes a
 * FrameIoManager from the stored Provider and assigns it through the static injectMFrameIoManger,
 * which depends on the field being non-private and in the same package.
 */
package com.telvobex.uvctransmission.uit04.ui;

import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FrameIoUploadFragment_MembersInjector implements MembersInjector<FrameIoUploadFragment> {
  private final Provider<FrameIoManager> mFrameIoMangerProvider;

  public FrameIoUploadFragment_MembersInjector(Provider<FrameIoManager> mFrameIoMangerProvider) {
    this.mFrameIoMangerProvider = mFrameIoMangerProvider;
  }

  public static MembersInjector<FrameIoUploadFragment> create(
      Provider<FrameIoManager> mFrameIoMangerProvider) {
    return new FrameIoUploadFragment_MembersInjector(mFrameIoMangerProvider);
  }

  @Override
  public void injectMembers(FrameIoUploadFragment instance) {
    // get() is called on each injection, so whether fragments share one manager depends on the
    // provider's scope.
    injectMFrameIoManger(instance, mFrameIoMangerProvider.get());
  }

  public static void injectMFrameIoManger(FrameIoUploadFragment instance,
      FrameIoManager mFrameIoManger) {
    instance.mFrameIoManger = mFrameIoManger;
  }
}
