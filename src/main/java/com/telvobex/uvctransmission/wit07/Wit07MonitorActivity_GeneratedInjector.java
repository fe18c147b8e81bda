/*
 * Declares the Hilt ActivityComponent entry point whose single method injects the fields of
 * Wit07MonitorActivity.
 */
package com.telvobex.uvctransmission.wit07;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = Wit07MonitorActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface Wit07MonitorActivity_GeneratedInjector {
  void injectWit07MonitorActivity(Wit07MonitorActivity activity);
}
