/*
 * Declares the method Hilt uses to inject a MonitorActivity's fields.
 */
package com.telvobex.uvctransmission.baseproject;

public interface MonitorActivity_GeneratedInjector {
  void injectMonitorActivity(MonitorActivity monitorActivity);
}
