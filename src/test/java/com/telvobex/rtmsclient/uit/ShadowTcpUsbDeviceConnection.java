package com.telvobex.rtmsclient.uit;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Test shadow: a USB connection whose bulk transfers go over TCP to the stand-in UIT04 device
 * (claiming the interface connects to 127.0.0.1:{@link #port}).
 */
@Implements(UsbDeviceConnection.class)
public class ShadowTcpUsbDeviceConnection {
    public static volatile int port;
    private Socket mSocket;

    @Implementation
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
        return connect();
    }

    private boolean connect() {
        try {
            mSocket = new Socket("127.0.0.1", port);
            mSocket.setTcpNoDelay(true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A link whose device went away is carried to the device now at {@link #port} on the next
     * transfer, as a device plugged in again on the same connection.
     */
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if ((mSocket == null || mSocket.isClosed()) && !connect()) {
            idle(timeout);
            return -1;
        }
        try {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                mSocket.getOutputStream().write(buffer, 0, length);
                return length;
            }
            mSocket.setSoTimeout(Math.max(timeout, 1));
            int read = mSocket.getInputStream().read(buffer, 0, length);
            if (read < 0) {
                close();
                idle(timeout);
            }
            return read;
        } catch (SocketTimeoutException e) {
            return 0;
        } catch (IOException e) {
            close();
            idle(timeout);
            return -1;
        }
    }

    /**
     * A read on a link that is gone waits out its timeout, as a USB read does, instead of spinning.
     */
    private static void idle(int timeout) {
        try {
            Thread.sleep(Math.max(timeout, 1));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Implementation
    protected void close() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
