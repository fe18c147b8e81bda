package com.serenegiant.usb;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.usb.UsbDevice;

import com.serenegiant.common.R;

import java.util.List;

/**
 * Stand-in for the UVCCamera library's CameraDialog: lists the USB devices of the parent's
 * USBMonitor; picking one asks for its permission (USBMonitor.requestPermission). The parent
 * hears onDialogResult(false) after a pick, onDialogResult(true) when the dialog is cancelled.
 */
public class CameraDialog {
    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();

        void onDialogResult(boolean canceled);
    }

    /** parent must implement CameraDialogParent. */
    public static void showDialog(Activity parent) {
        CameraDialogParent dialogParent = (CameraDialogParent) parent;
        USBMonitor monitor = dialogParent.getUSBMonitor();
        List<UsbDevice> devices = monitor.getDeviceList(null);
        AlertDialog.Builder builder = new AlertDialog.Builder(parent)
                .setTitle(R.string.serenegiant_camera_select)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> dialogParent.onDialogResult(true));
        if (devices.isEmpty()) {
            builder.setMessage(R.string.serenegiant_no_camera);
        } else {
            String[] names = new String[devices.size()];
            for (int i = 0; i < names.length; i++) {
                UsbDevice device = devices.get(i);
                names[i] = device.getProductName() != null ? device.getProductName() : device.getDeviceName();
            }
            builder.setItems(names, (dialog, which) -> {
                monitor.requestPermission(devices.get(which));
                dialogParent.onDialogResult(false);
            });
        }
        builder.show();
    }
}
