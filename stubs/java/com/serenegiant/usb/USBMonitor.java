package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the UVCCamera library's USBMonitor: the USB devices Android reports, through its
 * UsbManager. register() reports the devices already attached, then each attach and detach;
 * requestPermission connects at once when the app holds the permission, else asks the UsbManager
 * and connects when it is granted (onCancel when it is denied). Connecting opens the device and
 * hands its UsbControlBlock to onConnect. Listeners are called on the main thread.
 */
public final class USBMonitor {
    private static final String TAG = "USBMonitor";

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /**
     * An opened USB device: its connection, which UVCCamera.open uses (null when the device could
     * not be opened).
     */
    public static final class UsbControlBlock {
        private final UsbDevice mDevice;
        private UsbDeviceConnection mConnection;

        private UsbControlBlock(UsbDevice device, UsbDeviceConnection connection) {
            mDevice = device;
            mConnection = connection;
        }

        public String getDeviceName() {
            return mDevice.getDeviceName();
        }

        /** Tells devices apart: vendor id, product id and the device's name. */
        public String getDeviceKeyName() {
            return mDevice.getVendorId() + "#" + mDevice.getProductId() + "#" + mDevice.getDeviceName();
        }

        UsbDevice getDevice() {
            return mDevice;
        }

        synchronized UsbDeviceConnection getConnection() {
            return mConnection;
        }

        synchronized void close() {
            if (mConnection != null) {
                mConnection.close();
                mConnection = null;
            }
        }
    }

    private final Context mContext;
    private final UsbManager mUsbManager;
    private final OnDeviceConnectListener mListener;
    private final String mPermissionAction;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Connected devices by device name. */
    private final Map<String, UsbControlBlock> mCtrlBlocks = new HashMap<>();
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            String action = intent.getAction();
            if (mPermissionAction.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    connect(device);
                } else {
                    mListener.onCancel(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                mListener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbControlBlock ctrlBlock;
                synchronized (USBMonitor.this) {
                    ctrlBlock = mCtrlBlocks.remove(device.getDeviceName());
                }
                if (ctrlBlock != null) {
                    mListener.onDisconnect(device, ctrlBlock);
                    ctrlBlock.close();
                }
                mListener.onDettach(device);
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        mContext = context;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mListener = listener;
        mPermissionAction = context.getPackageName() + ".USB_PERMISSION";
    }

    public synchronized void register() {
        if (mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(mPermissionAction);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
        mRegistered = true;
        // A device attached before register sent its broadcast to nobody: report it now.
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            mHandler.post(() -> {
                if (isRegistered()) {
                    mListener.onAttach(device);
                }
            });
        }
    }

    public synchronized void unregister() {
        if (!mRegistered) {
            return;
        }
        mRegistered = false;
        mHandler.removeCallbacksAndMessages(null);
        mContext.unregisterReceiver(mReceiver);
    }

    private synchronized boolean isRegistered() {
        return mRegistered;
    }

    /** Unregisters and closes every connected device. */
    public void destroy() {
        unregister();
        List<UsbControlBlock> ctrlBlocks;
        synchronized (this) {
            ctrlBlocks = new ArrayList<>(mCtrlBlocks.values());
            mCtrlBlocks.clear();
        }
        for (UsbControlBlock ctrlBlock : ctrlBlocks) {
            ctrlBlock.close();
        }
    }

    /** The attached devices that filter matches (all of them when filter is null). */
    public List<UsbDevice> getDeviceList(DeviceFilter filter) {
        List<UsbDevice> devices = new ArrayList<>();
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            if (filter == null || filter.matches(device)) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Returns nothing in this stub, while the library's requestPermission returns a boolean that
     * is true when the request could not be made.
     */
    public void requestPermission(UsbDevice device) {
        if (mUsbManager.hasPermission(device)) {
            // When the permission is already held, connect runs here on the caller's thread, so
            // onConnect reaches the listener on that thread; the library's USBMonitor does its
            // connect work on its own background handler thread instead, so there onConnect does
            // not arrive on the caller's thread.
            connect(device);
            return;
        }
        Intent intent = new Intent(mPermissionAction).setPackage(mContext.getPackageName());
        PendingIntent permissionIntent = PendingIntent.getBroadcast(mContext, 0, intent,
                Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        mUsbManager.requestPermission(device, permissionIntent);
    }

    private void connect(UsbDevice device) {
        UsbControlBlock ctrlBlock;
        boolean createNew;
        synchronized (this) {
            ctrlBlock = mCtrlBlocks.get(device.getDeviceName());
            createNew = ctrlBlock == null;
            if (createNew) {
                UsbDeviceConnection connection = mUsbManager.openDevice(device);
                ctrlBlock = new UsbControlBlock(device, connection);
                if (connection != null) {
                    mCtrlBlocks.put(device.getDeviceName(), ctrlBlock);
                } else {
                    Log.w(TAG, "connect: could not open " + device.getDeviceName());
                }
            }
        }
        mListener.onConnect(device, ctrlBlock, createNew);
    }
}
