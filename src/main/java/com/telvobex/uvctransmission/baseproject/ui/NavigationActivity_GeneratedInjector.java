package com.telvobex.uvctransmission.baseproject.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects NavigationActivity.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface NavigationActivity_GeneratedInjector {
  void injectNavigationActivity(NavigationActivity navigationActivity);
}
