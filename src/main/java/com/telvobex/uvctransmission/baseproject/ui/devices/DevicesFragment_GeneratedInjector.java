package com.telvobex.uvctransmission.baseproject.ui.devices;

/**
 * Declares the one method that supplies a DevicesFragment with its injected fields.
 */
public interface DevicesFragment_GeneratedInjector {
  void injectDevicesFragment(DevicesFragment devicesFragment);
}
