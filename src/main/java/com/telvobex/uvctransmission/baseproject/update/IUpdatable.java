/*
 * Two ways to start an upgrade: formal channel or developer mode.
 */
package com.telvobex.uvctransmission.baseproject.update;

public interface IUpdatable {
    void startFormalUpgrade();

    void startDevModeUpgrade();
}
