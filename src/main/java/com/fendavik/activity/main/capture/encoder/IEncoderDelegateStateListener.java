/*
 * EncoderDelegate's lifecycle events: created, prepared with the video input Surface, both formats
 * ready, released.
 */
package com.fendavik.activity.main.capture.encoder;

import android.view.Surface;

/**
 * The interface for {@link EncoderDelegate}.
 */
public interface IEncoderDelegateStateListener {
  void onEncoderCreated();

  void onEncoderPrepared(Surface surface);

  void onStarted();

  void onEncoderRelease();
}
