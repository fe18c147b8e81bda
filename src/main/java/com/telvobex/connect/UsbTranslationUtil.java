/*
 * Connects to the first USB device the system lists, asking for permission when needed, claims its
 * interface 0 and exchanges raw bytes over its bulk endpoints. Nearly all work runs as tasks on
 * one single-thread executor: start, stop, broadcast handling, sends, and a receive loop that
 * re-queues itself after each 50 ms read, so these never overlap. Connection changes go out as
 * true or false on one subject and each received chunk on another, both exposed as read-only
 * Observables. A receiver registered in start sets up the device after permission is granted,
 * retries on attach and disconnects on detach.
 */
package com.telvobex.connect;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbTranslationUtil {
    private static final String TAG = UsbTranslationUtil.class.getSimpleName();
    private static final String ACTION_USB_PERMISSION = "com.telvobex.uitclient.USB_PERMISSION";
    private final WeakReference<Context> mContextRef;
    private final UsbManager mUsbManager;
    private UsbDevice mUsbDevice;
    private UsbDeviceConnection mConnection;
    private UsbEndpoint mInEndpoint = null;
    private UsbEndpoint mOutEndpoint = null;
    /**
     * True between a start task and a stop task; it is only touched on the executor thread.
     */
    private boolean mStart = false;

    private final PublishSubject<Boolean> mConnectPublish = PublishSubject.create();
    private final PublishSubject<byte[]> mDatePublish = PublishSubject.create();

    /**
     * Single thread: every queued task, including each pass of the receive loop, runs one after
     * another.
     */
    ExecutorService mExecutors = Executors.newSingleThreadExecutor();

    public UsbTranslationUtil(Context context) {
        mContextRef = new WeakReference<>(context);
        mUsbManager = (UsbManager) mContextRef.get().getSystemService(Context.USB_SERVICE);
    }

    public void start() {
        mExecutors.execute(() -> {
            // A repeated start only retries device discovery when no connection is open.
            if (mStart) {
                if (mConnection == null) {
                    findTargetUsbDevice();
                }
                return;
            }
            mStart = true;
            IntentFilter intentFilter = new IntentFilter(ACTION_USB_PERMISSION);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            // On API 33 and later the overload that takes an export flag is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContextRef.get().registerReceiver(mUsbReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                mContextRef.get().registerReceiver(mUsbReceiver, intentFilter);
            }
            findTargetUsbDevice();
        });
    }

    public void stop() {
        mExecutors.execute(() -> {
            Log.d(TAG, "stop:");
            if (!mStart) {
                return;
            }
            mStart = false;
            // Unregisters first and then disconnects; clearing the endpoints ends the receive loop
            // at its next pass.
            mContextRef.get().unregisterReceiver(mUsbReceiver);
            disconnect();
        });
    }

    public String getDeviceId() {
        // Reads the field once, so a concurrent disconnect cannot null it between the check and
        // the call; returns an empty string when no device is set.
        UsbDevice usbDevice = mUsbDevice;
        if (usbDevice == null) {
            return "";
        }
        return usbDevice.getSerialNumber();
    }

    public boolean sendMessage(byte[] data) {
        // The transfer runs later on the executor with a 20 ms timeout; a failure is only logged.
        mExecutors.execute(() -> {
            if (mConnection == null) {
                return;
            }
            int result = mConnection.
                    bulkTransfer(mOutEndpoint, data, data.length, 20);
            if (result <= 0) {
                /*
                 * 传输失败，发送失败
                 */
                Log.d(TAG, "send message fail：" + result);
            }
        });
        // Reports whether a connection existed at call time, not whether the bytes were sent.
        return mConnection != null;
    }

    /**
     * Shared read buffer; each chunk is copied out before publishing because the next read
     * overwrites it.
     */
    byte[] buffer = new byte[8192];

    private void receiveMessage() {
        if (mInEndpoint == null || mConnection == null) {
            Log.d(TAG, "receiveMessage finish");
            return;
        }
        // Reads up to 8192 bytes with a 50 ms timeout; a zero or negative result publishes nothing
        // and the loop just re-queues.
        int ret = mConnection.bulkTransfer(mInEndpoint, buffer, buffer.length, 50);
        if (ret > 0) {
            byte[] response = new byte[ret];
            System.arraycopy(buffer, 0, response, 0, ret);
            mDatePublish.onNext(response);
        }
        // Re-queuing instead of looping lets other executor tasks run between reads.
        mExecutors.execute(this::receiveMessage);
    }

    private void findTargetUsbDevice() {
        synchronized (this) {
            HashMap<String, UsbDevice> map = mUsbManager.getDeviceList();
            if (map.isEmpty()) {
                Log.d(TAG, "can`t find USB devices");
                return;
            }
            Collection<UsbDevice> list = map.values();
            // Only the first device in the map's iteration order is tried: it is either set up or
            // sent a permission request, and the loop breaks either way.
            for (UsbDevice usbDevice : list) {
                Log.d(TAG, "find:" + usbDevice);
                //获取 UsbDevice
                mUsbDevice = usbDevice;
                // mUsbDevice is kept even without permission, so the permission broadcast can set
                // it up later.
                if (mUsbManager.hasPermission(usbDevice)) {
                    Log.d(TAG, "productName: has Permission");
                    setupDevice(mUsbDevice);
                    break;
                } else {
                    Log.d(TAG, "productName: has no Permission");
                    //请求权限
                    requestPermission(mUsbDevice);
                    break;

                }
            }
        }
    }

    private boolean checkDeviceExist(UsbDevice device) {
        HashMap<String, UsbDevice> map = mUsbManager.getDeviceList();
        if (map.isEmpty()) {
            Log.d(TAG, "can`t find USB devices");
            return false;
        }
        Collection<UsbDevice> list = map.values();
        for (UsbDevice usbDevice : list) {
            // Matches by device ID, so if the stored device is still listed, the detach was for
            // some other device.
            if (usbDevice.getDeviceId() == device.getDeviceId()) {
                return true;
            }
        }
        return false;
    }

    private void requestPermission(UsbDevice usbDevice) {

        int flag;

        // Immutable PendingIntent with request code 0; the user's answer comes back as an
        // ACTION_USB_PERMISSION broadcast handled by mUsbReceiver.
        flag = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent permissionIntent = PendingIntent
                .getBroadcast(mContextRef.get(), 0,
                        new Intent(ACTION_USB_PERMISSION), flag);
        mUsbManager.requestPermission(usbDevice, permissionIntent);


    }

    private void setupDevice(UsbDevice usbDevice) {
        int interfaceCount = usbDevice.getInterfaceCount();

        Log.d(TAG, "setupDevice: interfaceCount:" + interfaceCount);
        for (int i = 0; i < interfaceCount; i++) {
            UsbInterface usbInterface = usbDevice.getInterface(i);
            Log.d(TAG, "setupDevice: usbInterface" + i + ": " + usbInterface);
        }
        // Only interface 0 is used; the loop above just logs the others.
        UsbInterface usbInterface = usbDevice.getInterface(0);
        //获取 UsbDeviceConnection
        mConnection = mUsbManager.openDevice(usbDevice);
        if (mConnection == null) {
            Log.e(TAG, "open usb device fail");
            return;
        }

        // force=true lets the claim detach a kernel driver bound to the interface; on failure the
        // connection is closed and nulled, so later calls see no connection.
        if (!mConnection.claimInterface(usbInterface, true)) {
            Log.e(TAG, "claim usb interface fail");
            mConnection.close();
            mConnection = null;
            return;
        }
        Log.d(TAG, "connect usb success");

        // Success is published before the endpoints are looked up.
        mConnectPublish.onNext(true);

        //获取端点
        int endPoints = usbInterface.getEndpointCount();
        for (int i = 0; i < endPoints; i++) {
            UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
            Log.d(TAG, String.format(Locale.CHINA, "endpoint%d: %s", i, usbEndpoint.toString()));
            // If several endpoints share a direction, the last one listed wins.
            if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                Log.d(TAG, "find input end point");
                mInEndpoint = usbEndpoint;
                continue;
            }
            if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                Log.d(TAG, "find output end point");
                mOutEndpoint = usbEndpoint;
            }
        }
        if (mInEndpoint != null) {
            Log.d(TAG, "start  receiveMessage");
            mExecutors.execute(this::receiveMessage);
        } else {
            Log.e(TAG, "no input end point");
        }
    }

    private void disconnect() {
        Log.d(TAG, "disconnect: ");
        // Clears the device first; false is published only when a connection was open, so repeated
        // calls publish it once.
        mUsbDevice = null;
        if (mConnection != null) {
            mConnection.close();
            Log.d(TAG, "disconnect: Connection.close()");
            mConnection = null;
            mConnectPublish.onNext(false);
        }
        mOutEndpoint = null;
        mInEndpoint = null;

    }


    /**
     * Each broadcast is handed to the executor, so it is handled in order with the other tasks.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mExecutors.execute(() -> {
                String action = intent.getAction();
                Log.d(TAG, "onReceive: " + action);
                if (action == null) {
                    return;
                }
                switch (action) {
                    //接受到存取权限的广播之后，初始化
                    case ACTION_USB_PERMISSION:
                        Log.d(TAG, "ACTION_USB_PERMISSION");
                        // Inside this lambda, this is the receiver object, not the outer instance,
                        // so this lock differs from the one in findTargetUsbDevice; both run on
                        // the executor thread anyway.
                        synchronized (this) {
                            // Sets up only when nothing is connected and the stored device now has
                            // permission; a denied request changes nothing.
                            if (mConnection == null && mUsbDevice != null
                                    && mUsbManager.hasPermission(mUsbDevice)) {
                                setupDevice(mUsbDevice);
                            }
                        }
                        break;
                    //接收到 USB设备插入广播
                    case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                        Log.d(TAG, "ACTION_USB_DEVICE_ATTACHED");
                        synchronized (this) {
                            if (mConnection == null) {
                                findTargetUsbDevice();
                            }
                        }
                        break;
                    //接收到 USB设备拔出广播，停止 USB读写线程，设为 null
                    case UsbManager.ACTION_USB_DEVICE_DETACHED:
                        Log.d(TAG, "ACTION_USB_DEVICE_DETACHED");
                        // Keeps the connection when the stored device is still listed; otherwise,
                        // including when no device is stored, it disconnects.
                        if (mUsbDevice != null && checkDeviceExist(mUsbDevice)) {
                            break;
                        } else {
                            disconnect();
                        }
                        break;
                    default:
                        Log.d(TAG, action);
                        break;
                }
            });
        }
    };

    public Observable<Boolean> getConnectObservable() {
        // hide() returns a plain Observable, so subscribers cannot push events into the subject; a
        // PublishSubject replays nothing, so subscribers see only changes after they subscribe.
        return mConnectPublish
                .doOnError(e ->
                {
                })
                .hide();
    }

    public Observable<byte[]> getUsbDataObservable() {
        // Each emission is one copied bulk-read chunk, delivered on the executor thread in read
        // order.
        return mDatePublish
                .doOnError(e ->
                        Log.e(TAG, "getUsbDataObservable", e)
                )
                .hide();
    }

}
