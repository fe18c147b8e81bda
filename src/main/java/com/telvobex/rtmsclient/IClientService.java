/*
 * Extends the client contract with device reboot, firmware version reads and an optional device
 * id.
 */
package com.telvobex.rtmsclient;

import io.reactivex.rxjava3.core.Single;

public interface IClientService extends IRtmsClient {
    boolean reboot();

    short getFirmwareVersion();
    Single<Short> queryFirmwareVersion();

    default String getDeviceId() { return ""; }
}
