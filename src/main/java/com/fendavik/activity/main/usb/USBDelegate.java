/*
 * Turns a USB device that matches the app's device filter into a UVC camera and streams its
 * preview. prepare registers the USB monitor. An attach event requests permission for the first
 * matching device. onConnect then queues work on the task scheduler. Holding this object's lock,
 * that work opens the camera, installs a frame callback that forwards audio and video buffers to
 * IUsbDelegateCallback, picks the widest supported size and starts preview on the injected
 * Surface. A disconnect releases the camera, and destroying the lifecycle owner also destroys the
 * monitor for good.
 */
package com.fendavik.activity.main.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telvobex.uvctransmission.R;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.IButtonCallback;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.IStatusCallback;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.fendavik.activity.main.ITaskScheduler;

import java.nio.ByteBuffer;
import java.util.List;

public class USBDelegate implements DefaultLifecycleObserver {
    private final static String TAG = USBDelegate.class.getSimpleName();
    /**
     * Negative codes handed to IUsbDelegateCallback.onError together with the causing exception.
     */
    public static final int ERROR_OPEN_CAMERA_FAILED = -1;
    public static final int ERROR_RELEASE_CAMERA_FAILED = -2, ERROR_SET_PREVIEW_SIZE_FAILED = -3;
    private USBMonitor mUSBMonitor;
    private IUvcCameraSurfaceInject surfaceInject;
    private IUsbDelegateCallback usbCallback;
    private final Object mLock = new Object();
    /**
     * True only between a successful open and a completed release; openCamera skips a repeated
     * connect and releaseCamera skips a repeated release.
     */
    private boolean isOpenCameraSuccess = false;
    private UVCCamera mUVCCamera;

    public USBDelegate(Context context, ITaskScheduler taskScheduler) {
        mUSBMonitor = new USBMonitor(context, new USBMonitor.OnDeviceConnectListener() {
            @Override
            public void onAttach(UsbDevice device) {
                Log.d(TAG, "Usb device " + device.getDeviceName() + " attached.");
                // Ignores which device attached and rescans the filtered list, so the request goes
                // to the first matching device, not necessarily the new one.
                tryBindAsUvcCamera(context);
            }

            @Override
            public void onDettach(UsbDevice device) {
                Log.d(TAG, "Usb device " + device.getDeviceName() + " detached.");
            }

            @Override
            public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
                Log.d(TAG, "Uvc camera " + device.getDeviceName() + " connected.");
                if (usbCallback != null) {
                    // Sent before the camera is opened, since opening happens later on the
                    // scheduler, so the listener cannot assume frames or preview yet.
                    usbCallback.onUvcConnected();
                }
                taskScheduler.queueEvent(() -> {
                    // Same lock as the synchronized release and startCapture, so opening,
                    // releasing and capture start never interleave.
                    synchronized (USBDelegate.this) {
                        openCamera(ctrlBlock);
                        if (!isOpenCameraSuccess) {
                            return;
                        }
                        bindCameraCallback();
                        // setPreviewSize may destroy the camera and null the field; startPreview's
                        // null check then turns the next call into a no-op.
                        setPreviewSize();
                        startPreview();
                    }
                });
            }

            @Override
            public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
                Log.d(TAG, "Uvc camera " + device.getDeviceName() + " disconnected.");
                synchronized (USBDelegate.this) {
                    // The camera is released before the listener hears of the disconnect.
                    releaseCamera();
                }
                if (usbCallback != null) {
                    usbCallback.onUvcDisconnected();
                }
            }

            @Override
            public void onCancel(UsbDevice device) {
                Log.d(TAG, "Usb device permission denied.");
            }
        });
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        release();
    }

    /**
     * 设置UVC Camera得渲染目标Surface，UvcCamera将会把输出画面渲染到Surface上，用于预览
     * @param inject 提供目标Surface的实现
     */
    public void setUvcCameraPreviewSurfaceInject(IUvcCameraSurfaceInject inject) {
        this.surfaceInject = inject;
    }

    public void setUsbCallback(IUsbDelegateCallback usbCallback) {
        this.usbCallback = usbCallback;
    }

    public void prepare() {
        if (mUSBMonitor != null) {
            mUSBMonitor.register();
        }
    }

    /**
     * Preview stops first, unregistering ends further attach and connect events, then the camera
     * is released, and the monitor is destroyed and nulled so that prepare, tryBindAsUvcCamera and
     * getUSBMonitor see null afterwards.
     */
    private synchronized void release() {
        if (mUVCCamera != null) {
            Log.d(TAG, "Stop uvc camera preview.");
            mUVCCamera.stopPreview();
        }
        if (mUSBMonitor != null) {
            mUSBMonitor.unregister();
        }
        releaseCamera();
        if (mUSBMonitor != null) {
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
    }

    private void releaseCamera() {
        if (!isOpenCameraSuccess){
        Log.d(TAG, "releaseCamera: camera has released");
        return;
        }
        if (mUVCCamera != null) {
            // If close or destroy throws, the exception is only printed; the field and flag are
            // reset after those calls, so the camera stays marked open.
            try {
                Log.d(TAG, "uvc camera " + mUVCCamera.getDeviceName() + " try to release");
                mUVCCamera.setStatusCallback(null);
                mUVCCamera.setButtonCallback(null);
                mUVCCamera.close();
                mUVCCamera.destroy();
                mUVCCamera = null;
                Log.d(TAG, "uvc camera released.");
                 isOpenCameraSuccess = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 尝试打开USB设备到UVC Camera
     */
    private void openCamera(USBMonitor.UsbControlBlock usbControlBlock) {
        if (isOpenCameraSuccess){
        Log.d(TAG, "openCamera: camera has opened");
        return;
        }
        // 2、尝试打开USB设备
        mUVCCamera = new UVCCamera();
        try {
            mUVCCamera.open(usbControlBlock);
            Log.d(TAG, "Open uvc camera success " + usbControlBlock.getDeviceKeyName() + " " + usbControlBlock.getDeviceName());
            isOpenCameraSuccess = true;
        } catch (UnsupportedOperationException exception) {
            isOpenCameraSuccess=false;
            mUVCCamera.destroy();
            mUVCCamera = null;
            exception.printStackTrace();
            Log.e(TAG, "Open uvc camera failed" + usbControlBlock.getDeviceKeyName() + " " + usbControlBlock.getDeviceName());
            if (usbCallback != null) {
                usbCallback.onError(ERROR_OPEN_CAMERA_FAILED, exception);
            }
        }
    }

    private void bindCameraCallback() {
        // 3、为UVC Camera设置预览数据回调，获得预览帧画面
        IFrameCallback mCameraCallback = new IFrameCallback() {
            @Override
            public void onAudioFrame(ByteBuffer data) {
                if (usbCallback != null) {
                    usbCallback.onAudioFrame(data);
                }
            }

            // Video buffers reach the listener with the camera's presentation time in nanoseconds,
            // while getSystemTimestampMills answers with wall-clock milliseconds.
            @Override
            public void onVideoFrame(ByteBuffer data, long presentationTimeNanos) {
                if (usbCallback != null) {
                    usbCallback.requestEnqueueVideoCaptureData(data, presentationTimeNanos);
                }
            }

            @Override
            public long getSystemTimestampMills() {
                return System.currentTimeMillis();
            }
        };
        Log.v("tester  ","进入bindCameraCallback");
        mUVCCamera.setFrameCallback(mCameraCallback, 1);
        // Status and button events are accepted and ignored.
        mUVCCamera.setStatusCallback(new IStatusCallback() {
            @Override
            public void onStatus(int statusClass, int event, int selector, int statusAttribute, ByteBuffer data) {

            }
        });
        mUVCCamera.setButtonCallback(new IButtonCallback() {
            @Override
            public void onButton(int button, int state) {

            }
        });
    }

    /**
     * 设置UVC Camera的输出分辨率。 在已知的格式里挑选最大的一项，
     */
    private void setPreviewSize() {
        try {
            boolean result = setMaximumSupportedPreviewSize();
            // An empty size list leaves no resolution to set, so the camera is destroyed and
            // marked closed.
            if (!result) {
                Log.e("tester", "setPreviewSize: etMaximumSupportedPreviewSize 结果=" + result);
                mUVCCamera.destroy();
                mUVCCamera = null;
                isOpenCameraSuccess = false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e(TAG, "Retry to set supported Preview size.");
            // One retry; if it throws again, the camera is destroyed and
            // ERROR_SET_PREVIEW_SIZE_FAILED is reported with the first exception.
            try {
                setMaximumSupportedPreviewSize();
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
                Log.e(TAG, "Retry failed.");
                mUVCCamera.destroy();
                mUVCCamera = null;
                isOpenCameraSuccess = false;

                if (usbCallback != null) {
                    usbCallback.onError(ERROR_SET_PREVIEW_SIZE_FAILED, e);
                }
            }
        }
    }

    private boolean setMaximumSupportedPreviewSize() {
        List<Size> supportedSizeList = mUVCCamera.getSupportedSizeList();
        if (supportedSizeList.isEmpty()) {
            return false;
        }
        int width = 0, height = 0;
        // Keeps the widest entry, with the first one winning on ties, and takes the height from
        // that same entry; from 640x480, 1920x1080 and 1280x720 it picks 1920x1080.
        for (Size size : supportedSizeList) {
            Log.d(TAG, "uvc camera supported size: " + size.width + " * " + size.height);
            if (size.width > width) {
                width = size.width;
                height = size.height;
            }
        }
        mUVCCamera.setPreviewSize(width, height, 1);
       return true;
    }

    private void startPreview() {
        if (mUVCCamera != null && surfaceInject != null) {
            // Preview starts only if a Surface is available at connect time; nothing else in this
            // class starts it later.
            if (surfaceInject.uvcCameraPreviewSurface() != null) {
                mUVCCamera.setPreviewDisplay(surfaceInject.uvcCameraPreviewSurface());
                mUVCCamera.startPreview();
                Log.d(TAG, "Uvc Camera device:" + mUVCCamera.getDeviceName() + " start preview");
            }
        }
    }

    // 1、尝试把USB考虑作为一个UVC Camera设备进行使用
    private void tryBindAsUvcCamera(Context context) {
        // Uses only the first filter from the device_filter resource and the first matching
        // device; an empty filter list, a released monitor or no device ends the attempt without a
        // permission request.
        final List<DeviceFilter> filters = DeviceFilter.getDeviceFilters(context, R.xml.device_filter);
        if (filters.isEmpty()) {
            return;
        }
        if (mUSBMonitor == null) {
            return;
        }
        final List<UsbDevice> usbDevices = mUSBMonitor.getDeviceList(filters.get(0));
        if (usbDevices.isEmpty()) {
            Log.d(TAG, "No Device or OTG not open");
            return;
        }

        UsbDevice device = usbDevices.get(0);
        Log.d(TAG, "tryBindAsUvcCamera: requestPermission");
        mUSBMonitor.requestPermission(device);
    }

    // 启动视频输出
    public void startCapture(Surface surface) {
        // Shares the lock with connect and release work, and does nothing until a camera is open
        // or after it has been released.
        synchronized (this) {
            if (mUVCCamera != null) {
                mUVCCamera.startCapture(surface);
            }
        }

    }

    /**
     * Returns null once release has run on owner destruction.
     */
    public USBMonitor getUSBMonitor() {
        return mUSBMonitor;
    }


}
