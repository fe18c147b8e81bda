/*
 * Entry point through which Hilt injects a Wit08MonitorActivity's fields.
 */
package com.telvobex.uvctransmission.wit08;

public interface Wit08MonitorActivity_GeneratedInjector {

    void injectWit08MonitorActivity(Wit08MonitorActivity wit08MonitorActivity);
}
