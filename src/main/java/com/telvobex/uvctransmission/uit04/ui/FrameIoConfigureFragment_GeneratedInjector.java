/*
 * The component method through which Hilt injects a FrameIoConfigureFragment's fields.
 */
package com.telvobex.uvctransmission.uit04.ui;

public interface FrameIoConfigureFragment_GeneratedInjector {
  void injectFrameIoConfigureFragment(FrameIoConfigureFragment frameIoConfigureFragment);
}
