/*
 * Supplies the product-specific steps that the base update delegate calls for this device. It
 * reads the firmware version from the client service and asks it whether it is connected as a
 * station. To flash, it configures the client service's update starter, registers a listener and
 * starts the update. The listener passes the outcome back to the caller's listener, rebooting the
 * device first on success.
 */
package com.telvobex.uvctransmission.wit07.update;

import android.content.Context;
import android.text.TextUtils;

import com.telvobex.rtmsclient.wit07.Wit07ClientService;
import com.telvobex.rtmsclient.wit07.Wit07FirmwareUpdateStarter;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.update.UpdateDelegate;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PchannelEnum;

public class Wit07UpdateDelegate extends UpdateDelegate {
    /**
     * Cast from the product's client service in the constructor, so a product whose service is not
     * a Wit07ClientService fails there with a ClassCastException.
     */
    private final Wit07ClientService clientService;

    public Wit07UpdateDelegate(Context context, ProductManager.Product product) {
        super(context, product);
        clientService = (Wit07ClientService) product.clientService;
    }

    @Override
    protected int getDeviceVersionCode() {
        // Any exception while querying is turned into -1, so callers get -1 instead of a throw
        // when the version cannot be read.
        try {
            return clientService.getFirmwareVersion();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected String getCurrentProductName() {
        return contextRef.get().getString(R.string.CineViewMaster);
    }

    @Override
    protected void checkWifiConnectStatus(UpdateDelegate.WifiConnectStatusListener listener) {
        // Only a station connection reports onVailDeviceWifi; every other state, whatever its
        // cause, reports onOther.
        if (clientService.isConnectStation()) {
            listener.onVailDeviceWifi();
        } else {
            listener.onOther();
        }
    }

    @Override
    protected void tryUpdateFirmware(int firmwareVersion, byte[] firmware, UpdateFirmwareStatusListener listener) {
        LogUtil.d(TAG, "tryUpdateFirmware: " + firmwareVersion);
        // Debug mode is on only when mPchannel is informal and mSubChannel is not "testFormal".
        // For example, informal with a null sub-channel gives true, and informal with "testFormal"
        // gives false. Firmware, flags and listener are all set before beginUpdate is called.
        clientService.getUpdateStarter()
                .setFirmware(firmware)
                .setDebug(mPchannel == PchannelEnum.informal && !TextUtils.equals(mSubChannel, "testFormal"))
                .setFirmWareVersion(firmwareVersion)
                .registerUpdateListener(new Wit07FirmwareUpdateStarter.UpdateListener() {
                    @Override
                    public void onUpdateProgress(int filePos, int fileLength) {
                        LogUtil.d(TAG, "onUpdateProgress:" + filePos + " : " + fileLength);
                    }

                    @Override
                    public void onUpdateFail(Wit07FirmwareUpdateStarter.FailCause failCause) {
                        LogUtil.e(TAG, "onUpdateFail：" + failCause.name());
                        // The listener is unregistered before the caller is told, so the starter
                        // no longer holds this callback once the caller reacts.
                        clientService.getUpdateStarter().unregisterUpdateListener();
                        listener.onFailed();
                    }

                    @Override
                    public void onUpdateComplete() {
                        LogUtil.i(TAG, "---------------------------------------onUpdateComplete----------------------------------");
                        // The reboot is requested before unregistering and before onSuccess, so
                        // the caller hears of success only after the reboot call returns.
                        clientService.reboot();
                        clientService.getUpdateStarter().unregisterUpdateListener();
                        listener.onSuccess();
                    }
                });
        clientService.getUpdateStarter().beginUpdate();
    }
}
