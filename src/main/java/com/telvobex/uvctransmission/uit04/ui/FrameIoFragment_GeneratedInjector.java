/*
 * Declares the entry point that injects the fields of a FrameIoFragment.
 */
package com.telvobex.uvctransmission.uit04.ui;

public interface FrameIoFragment_GeneratedInjector {
  void injectFrameIoFragment(FrameIoFragment frameIoFragment);
}
