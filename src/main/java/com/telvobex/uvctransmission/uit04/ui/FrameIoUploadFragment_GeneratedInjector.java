/*
 * Hilt entry point installed in FragmentComponent, through which that component injects the fields
 * of FrameIoUploadFragment; OriginatingElement ties it to that fragment class.
 */
package com.telvobex.uvctransmission.uit04.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for a {@link FragmentComponent}.
 *
 * @see InstallIn
 */
@OriginatingElement(
    topLevelClass = FrameIoUploadFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FrameIoUploadFragment_GeneratedInjector {
  void injectFrameIoUploadFragment(FrameIoUploadFragment frameIoUploadFragment);
}
