package com.fendavik.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.provider.MediaStore;

import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStoreStandIn;
import com.fendavik.activity.main.event.InteractEnum;
import com.telvobex.uvctransmission.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;

/**
 * Screenshot, recording and push on the USB-camera screen as Android starts it, with the GL
 * renderer driven on the test thread ({@link ShadowGLSurfaceViewOnTestThread}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLSurfaceViewOnTestThread.class)
public class MainActivityXCaptureTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivityX start() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
        UsbDevice camera = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(camera, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(camera, "mClass", 239);
        ReflectionHelpers.setField(camera, "mSubclass", 2);
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(camera, true);
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, camera)
                .setClassName(app, MainActivityX.class.getName());
        return Robolectric.buildActivity(MainActivityX.class, attached).setup().get();
    }

    private static void drawFrame(MainActivityX activity) {
        ShadowGLSurfaceViewOnTestThread gl = Shadow.extract(activity.findViewById(R.id.cameraPreview_surfaceView));
        gl.drawFrame(1280, 720);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenshotLandsAsJpegInMediaStore() throws Exception {
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        MainActivityX activity = start();
        drawFrame(activity);
        activity.handleInteractEvent(InteractEnum.RenderTriggerScreenShot, 0);
        for (int i = 0; i < 40 && mediaStore.rows.isEmpty(); i++) {
            Thread.sleep(50);
            drawFrame(activity);
        }
        assertEquals(1, mediaStore.rows.size());
        ContentValues row = mediaStore.rows.values().iterator().next();
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(mediaStore.fileOf(1))) {
            assertEquals(2, in.read(head));
        }
        assertTrue(head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
    }
}
