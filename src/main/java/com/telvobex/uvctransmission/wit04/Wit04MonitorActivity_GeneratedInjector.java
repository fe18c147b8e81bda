/*
 * Component contract that fills the injected fields of a Wit04MonitorActivity.
 */
package com.telvobex.uvctransmission.wit04;

public interface Wit04MonitorActivity_GeneratedInjector {
    void injectWit04MonitorActivity(Wit04MonitorActivity p0);
}
