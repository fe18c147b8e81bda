/*
 * Injection entry point that fills the injected fields of a Uit04MonitorActivity.
 */
package com.telvobex.uvctransmission.uit04;

public interface Uit04MonitorActivity_GeneratedInjector {
  void injectUit04MonitorActivity(Uit04MonitorActivity uit04MonitorActivity);
}
