/*
 * Checks and upgrades firmware on a device reached through the Wit client service. The device
 * version is asked for once and kept in an atomic field. A reply counts only if its product maps
 * to the same type as this delegate's mPtype. An upgrade runs as a chain of asynchronous steps:
 * the device is told to get ready, the image is uploaded over FTP to a fixed remote directory and
 * file name, and then the device is told to upgrade. Any failing step ends the chain with the
 * listener's onFailed.
 */
package com.telvobex.uvctransmission.wit04.update;

import android.content.Context;
import android.os.ConditionVariable;
import android.util.Log;

import com.telvobex.rtmsclient.wit.ITcpRequestCallback;
import com.telvobex.rtmsclient.wit.WitClientService;
import com.telvobex.rtmsclient.wit.core.bean.VersionBean;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.update.FTPUtils;
import com.telvobex.uvctransmission.baseproject.update.OnUpdateResultCallback;
import com.telvobex.uvctransmission.baseproject.update.UpdateDelegate;
import com.telvobex.uvctransmission.common.VersionConversionUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class Wit04UpdateDelegate extends UpdateDelegate {
    /**
     * Upload target: the image is written under this name in this directory on the device's FTP
     * server, and both values are passed to hostToFile.
     */
    private static final String UPDATE_FILENAME = "wit04-update.bin";
    private static final String SERVER_REMOTE_FILEPATH = "/tmp";

    // -3: not queried yet, -2: product type mismatch or parse error, -1: connection failed
    private final AtomicInteger deviceVersionCode = new AtomicInteger(-3);

    public Wit04UpdateDelegate(Context context, ProductManager.Product product) {
        super(context, product);
    }

    @Override
    protected int getDeviceVersionCode() {
        // A new one is created for each call and only this call's callbacks open it, so block()
        // returns once the version request has answered either way.
        final ConditionVariable conditionVariable = new ConditionVariable();
        // Only the first lookup queries the device. Any later call returns the stored result, even
        // -1 or -2, without asking again, unless checkWifiConnectStatus has overwritten it.
        if (deviceVersionCode.get() == -3) {
            // 此处一定要保证 getVersion 方法不在主线程中调用, 否则直接导致应用卡死
            WitClientService.getInstance().getVersion(
                    new ITcpRequestCallback() {
                        @Override
                        public void onSuccess(byte[] data) {
                            try {
                                String dataString = new String(data, StandardCharsets.UTF_8);
                                Gson gson = new Gson();

                                VersionBean versionBean = gson.fromJson(dataString, VersionBean.class);
                                Log.d(TAG, "onSuccess: connected device " + versionBean.toString());
                                // The reported product is mapped to a type and compared by enum
                                // name with this delegate's type. A different product stores -2
                                // instead of its version.
                                if (VersionConversionUtils.productType2Ptype(versionBean.getProduct()).name()
                                        .equals(mPtype.name())) {
                                    deviceVersionCode.set(versionBean.getVersion());
                                } else {
                                    deviceVersionCode.set(-2);
                                }
                            } catch (Exception e) {
                                // This catches any exception from decoding, parsing or mapping,
                                // and the result is treated the same as a product mismatch.
                                Log.e(TAG, "onSuccess: " + e.getMessage());
                                deviceVersionCode.set(-2);
                            }
                            // The condition is opened only after the field is set, so the blocked
                            // caller reads the new value.
                            conditionVariable.open();
                        }

                        @Override
                        public void onFailed(int errCode) {
                            Log.d(TAG, "onFailed: Wit04ConnectClient");
                            deviceVersionCode.set(-1);
                            conditionVariable.open();
                        }
                    }
            );
            // The calling thread waits here until onSuccess or onFailed has run.
            conditionVariable.block();
        }
        return deviceVersionCode.get();
    }

    @Override
    protected String getCurrentProductName() {
        return contextRef.get().getString(R.string.CineView);
    }

    @Override
    protected void checkWifiConnectStatus(WifiConnectStatusListener listener) {
        // Unlike getDeviceVersionCode, this always queries the device and never blocks. The
        // listener is called from the request callback.
        WitClientService.getInstance().getVersion(new ITcpRequestCallback() {
            @Override
            public void onSuccess(byte[] data) {
                try {
                    String dataString = new String(data, StandardCharsets.UTF_8);
                    Gson gson = new Gson();

                    VersionBean versionBean = gson.fromJson(dataString, VersionBean.class);
                    Log.d(TAG, "checkWifiConnectStatus onSuccess: connected device " + versionBean.toString());
                    if (VersionConversionUtils.productType2Ptype(versionBean.getProduct()).name()
                            .equals(mPtype.name())) {
                        // This also refreshes the stored version, so a later getDeviceVersionCode
                        // returns it without sending a new request.
                        deviceVersionCode.set(versionBean.getVersion());
                        listener.onVailDeviceWifi();
                    } else {
                        deviceVersionCode.set(-2);
                        listener.onOther();
                    }
                } catch (Exception e) {
                    // A parse error here, or a failed request, leaves the stored value unchanged
                    // and only reports onOther.
                    Log.e(TAG, "checkWifiConnectStatus onSuccess but Exception: " + e.getMessage());
                    listener.onOther();
                }
            }

            @Override
            public void onFailed(int errCode) {
                Log.d(TAG, "checkWifiConnectStatus onFailed: Wit04ConnectClient");
                listener.onOther();
            }
        });
    }

    @Override
    protected void tryUpdateFirmware(int updateType, byte[] data, UpdateFirmwareStatusListener listener) {
        // Each step starts only from the previous step's success callback, so the upload never
        // begins before readyUpgrade has succeeded.
        WitClientService.getInstance().readyUpgrade(new ITcpRequestCallback() {
            @Override
            public void onSuccess(byte[] response) {
                Log.d(TAG, "onSuccessfulGetData: readyUpgrade");
                // hostToFile runs synchronously inside this callback, so the FTP upload happens on
                // whatever thread delivers the readyUpgrade reply.
                hostToFile(data, SERVER_REMOTE_FILEPATH, UPDATE_FILENAME, new OnUpdateResultCallback() {
                    @Override
                    public void onSuccessfulGetData(byte[] bytes) {
                        Log.d(TAG, "onSuccessfulGetData: hostToFile");
                        WitClientService.getInstance().upgrade(new ITcpRequestCallback() {
                            @Override
                            public void onSuccess(byte[] data) {
                                Log.d(TAG, "onSuccessfulGetData: upgrade");
                                // Success is reported once the upgrade request itself is
                                // acknowledged.
                                listener.onSuccess();
                            }

                            @Override
                            public void onFailed(int errCode) {
                                listener.onFailed();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        Log.d(TAG, "initContext: onFail");
                        listener.onFailed();
                    }

                    @Override
                    public void onError(String s) {
                        Log.d(TAG, "initContext: onError" + s);
                        listener.onFailed();
                    }
                });
            }

            @Override
            public void onFailed(int errCode) {
                listener.onFailed();
            }
        });
    }

    /**
     * Uploads the bytes in one FTP session and reports one result: onSuccessfulGetData with null
     * when the upload works, onFail when uploadFile returns false, or onError with the exception
     * message on any exception. A null callback is allowed.
     */
    public void hostToFile(byte[] data, String filedir, String filename, OnUpdateResultCallback resultCallback) {
        // Host and port come from system properties, with built-in defaults. A non-numeric port
        // property throws NumberFormatException here, before the try, so the exception reaches the
        // caller and not the callback.
        FTPUtils utils = new FTPUtils(System.getProperty("telvobex.wit.host", "10.0.0.1"), Integer.parseInt(System.getProperty("telvobex.wit.ftp.port", "21")), "FTP_USERNAME_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER");
        try {
            utils.openConnect();
            // The data is copied into an in-memory stream because uploadFile takes a
            // ByteArrayOutputStream. Closing that stream leaves its contents readable.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
            outputStream.write(data);
            outputStream.close();
            boolean isUploaded = utils.uploadFile(outputStream, filedir, filename);
            Log.d(TAG, "hostToFile:" + isUploaded);
            if (resultCallback != null) {
                if (isUploaded) {
                    resultCallback.onSuccessfulGetData(null);
                } else {
                    resultCallback.onFail();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "hostToFile: " + e.getMessage());
            if (resultCallback != null) {
                resultCallback.onError(e.getMessage());
            }
        } finally {
            // The connection is closed whether the upload succeeded or threw. A close error is
            // only logged and does not change the result already reported.
            try {
                utils.closeConnect();
            } catch (IOException e) {
                Log.e(TAG, "hostToFile: " + e.getMessage());
            }
        }
    }
}
