/*
 * Firmware-update delegate for one product type; it reaches the device through WitClientService.
 * getDeviceVersionCode and checkWifiConnectStatus both request the device's version JSON and match
 * its product against mPtype. Both write their result to the shared deviceVersionCode cache.
 * tryUpdateFirmware chains three steps: readyUpgrade, an FTP upload of the image by hostToFile,
 * then upgrade. It ends by reporting one onSuccess or onFailed to its listener.
 */
package com.telvobex.uvctransmission.wit08.update;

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
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class Wit08UpdateDelegate extends UpdateDelegate {

    // -3: 尚未获取设备版本
    private final AtomicInteger deviceVersionCode = new AtomicInteger(-3);
    /**
     * upgrade() is called with no file argument, so these two constants alone fix where the image
     * is uploaded.
     */
    private static final String WIT08_UPDATE_FILENAME = "wit08-update.bin";
    private static final String SERVER_REMOTE_FILEPATH = "/tmp";

    public Wit08UpdateDelegate(Context context, ProductManager.Product product) {
        super(context, product);
    }

    /**
     * Blocks the calling thread with no timeout until the device answers, but only while the cache
     * holds -3. Any other value is returned at once and never fetched again by this method,
     * including -1 after a failed request and -2 after a mismatch. Codes: -1 request failed, -2
     * wrong product or unreadable reply, otherwise the device version.
     */
    @Override
    protected int getDeviceVersionCode() {
        // Created per call. Both callbacks open it, so block() below returns whichever way the
        // request ends.
        ConditionVariable variable = new ConditionVariable();
        if (deviceVersionCode.get() == -3) {
            WitClientService.getInstance().getVersion(new ITcpRequestCallback() {
                @Override
                public void onSuccess(byte[] bytes) {
                    try {
                        String s = new String(bytes, StandardCharsets.UTF_8);
                        VersionBean versionBean = new Gson().fromJson(s, VersionBean.class);
                        Log.d(TAG, "onSuccess: connected device " + versionBean.toString());
                        // Products are matched by enum name. Any exception while parsing or
                        // matching, such as a null product mapping, lands in the catch and caches
                        // -2.
                        PtypeEnum product = VersionConversionUtils.productType2Ptype(versionBean.getProduct());
                        if (product.name().equals(mPtype.name())) {
                            deviceVersionCode.set(versionBean.getVersion());
                        } else {
                            // 产品型号不正或者不匹配
                            deviceVersionCode.set(-2);
                        }
                    } catch (Exception exception) {
                        Log.e(TAG, "onSuccess: " + exception.getMessage());
                        deviceVersionCode.set(-2);
                    }
                    // Opened after the cache is written, so the get() after block() sees the new
                    // value.
                    variable.open();
                }

                @Override
                public void onFailed(int i) {
                    Log.d(TAG, "onFailed: Wit08ConnectClient");
                    // 获取版本失败
                    deviceVersionCode.set(-1);
                    variable.open();
                }
            });
            variable.block();
        }
        return deviceVersionCode.get();
    }

    @Override
    protected String getCurrentProductName() {
        return contextRef.get().getString(R.string.CineView2);
    }

    /**
     * Sends its own getVersion request whatever the cache holds and calls exactly one of
     * onVailDeviceWifi or onOther. Unlike getDeviceVersionCode, a parse error or a failed request
     * leaves the cache unchanged, so a cache still at -3 is fetched later by getDeviceVersionCode.
     */
    @Override
    protected void checkWifiConnectStatus(WifiConnectStatusListener listener) {
        WitClientService.getInstance().getVersion(new ITcpRequestCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    String s = new String(bytes, StandardCharsets.UTF_8);
                    VersionBean versionBean = new Gson().fromJson(s, VersionBean.class);
                    Log.d(TAG, "onSuccess: connected device " + versionBean.toString());
                    PtypeEnum product = VersionConversionUtils.productType2Ptype(versionBean.getProduct());
                    if (product.name().equals(mPtype.name())) {
                        // 正确的产品
                        // Caches the version only when the product matched, so a later
                        // getDeviceVersionCode returns this version rather than -2.
                        deviceVersionCode.set(versionBean.getVersion());
                        listener.onVailDeviceWifi();
                    } else {
                        // 产品型号不正或者不匹配
                        deviceVersionCode.set(-2);
                        listener.onOther();
                    }
                } catch (Exception exception) {
                    Log.e(TAG, "onSuccess: " + exception.getMessage());
                    listener.onOther();
                }
            }

            @Override
            public void onFailed(int i) {
                Log.d(TAG, "onFailed: Wit08ConnectClient");
                listener.onOther();
            }
        });
    }

    @Override
    protected void tryUpdateFirmware(int type, byte[] data, UpdateFirmwareStatusListener listener) {
        // The upload starts only after the device accepts readyUpgrade. Each later stage runs
        // inside the previous stage's callback, and a failure at any stage ends the chain with
        // listener.onFailed.
        WitClientService.getInstance().readyUpgrade(new ITcpRequestCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                // hostToFile runs synchronously on the thread that delivers this callback, so the
                // FTP connection and upload happen on that thread.
                hostToFile(data, SERVER_REMOTE_FILEPATH, WIT08_UPDATE_FILENAME, new OnUpdateResultCallback() {
                    @Override
                    public void onSuccessfulGetData(byte[] data) {
                        Log.d(TAG, "onSuccessfulGetData: hostToFile");
                        WitClientService.getInstance().upgrade(new ITcpRequestCallback() {
                            @Override
                            public void onSuccess(byte[] bytes) {
                                Log.d(TAG, "onSuccessfulGetData: startUpdate");
                                listener.onSuccess();
                            }

                            @Override
                            public void onFailed(int i) {
                                listener.onFailed();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        Log.d(TAG, "hostToFile: onFail");
                        listener.onFailed();
                    }

                    @Override
                    public void onError(String message) {
                        Log.d(TAG, "hostToFile: onError" + message);
                        listener.onFailed();
                    }
                });
            }

            @Override
            public void onFailed(int i) {
                // 准备升级失败
                listener.onFailed();
            }
        });
    }

    /**
     * Uploads the bytes over FTP and reports through the callback. It calls
     * onSuccessfulGetData(null) when uploadFile returns true, onFail when it returns false, and
     * onError with the message on any exception. A null callback just means nothing is reported.
     */
    private void hostToFile(byte[] data, String remoteFilePath, String remoteFileName, OnUpdateResultCallback onUpdateResultCallback) {
        // The host and port come from system properties and fall back to built-in defaults.
        String wifiIp = System.getProperty("telvobex.wit.host", "10.0.0.1");
        String userName = "update_user";
        String password = "FTP_PASSWORD_PLACEHOLDER";
        // Parsed before the try block, so a non-numeric port property throws NumberFormatException
        // to the caller instead of reaching onError.
        int port = Integer.parseInt(System.getProperty("telvobex.wit.ftp.port", "21"));
        FTPUtils ftpUtils = new FTPUtils(wifiIp, port, userName, password);
        try {
            // 1 登陆连接
            ftpUtils.openConnect();
            // A null data array throws here, inside the try, and so reaches onError. Closing a
            // ByteArrayOutputStream has no effect, so uploadFile can still read its contents.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
            //输出到流中
            outputStream.write(data);
            outputStream.close();
            //上传文件
            boolean ret = ftpUtils.uploadFile(outputStream, remoteFilePath, remoteFileName);
            Log.d(TAG, "hostToFile:" + ret);
            if (onUpdateResultCallback != null) {
                if (ret) {
                    onUpdateResultCallback.onSuccessfulGetData(null);
                } else {
                    onUpdateResultCallback.onFail();
                }
            }
        } catch (Exception e) {
            if (onUpdateResultCallback != null) {
                onUpdateResultCallback.onError(e.getMessage());
            }
        } finally {
            //结束上传
            try {
                // Runs even when openConnect or the upload failed. A close error is only logged
                // and does not change what the callback was told.
                ftpUtils.closeConnect();
            } catch (IOException e) {
                Log.e(TAG, "hostToFile: " + e.getMessage());
            }
        }
    }

}
