/*
 * Declares a Hilt entry point installed in FragmentComponent whose one method fills the @Inject
 * fields of Wit07LiveStreamingDetailFragment from that component's bindings.
 */
package com.telvobex.uvctransmission.wit07.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = Wit07LiveStreamingDetailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface Wit07LiveStreamingDetailFragment_GeneratedInjector {
  void injectWit07LiveStreamingDetailFragment(Wit07LiveStreamingDetailFragment fragment);
}
