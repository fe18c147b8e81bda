package com.telvobex.uvctransmission.baseproject.fosui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the fragment component injects ControlCenterDialog.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ControlCenterDialog_GeneratedInjector {
  void injectControlCenterDialog(ControlCenterDialog controlCenterDialog);
}
