/*
 * Declares the one hook through which the dependency graph fills this fragment's fields.
 */
package com.telvobex.uvctransmission.uit04.ui;

public interface Uit04LiveStreamingDetailFragment_GeneratedInjector {
  void injectUit04LiveStreamingDetailFragment(Uit04LiveStreamingDetailFragment uit04LiveStreamingDetailFragment);
}
