/*
 * Starts MainActivityX from a USB attach intent and checks where screenshot, recording and push
 * put their output. A screenshot becomes a JPEG row in the MediaStoreStandIn provider, a recording
 * an MP4 row in the same provider, and a push sends packets to a local RtmpIngest. GL frames are
 * drawn on demand on the test thread, and worker-thread results are polled with waitFor, which
 * keeps idling the main looper. Every test goes through start(), which records the controller so
 * the @After method can take the screen down.
 */
package com.fendavik.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStoreStandIn;
import com.fendavik.activity.main.capture.CaptureDelegate;
import com.fendavik.activity.main.event.InteractEnum;
import com.telvobex.standin.ingest.RtmpIngest;
import com.telvobex.uvctransmission.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Screenshot, recording and push on the USB-camera screen as Android starts it, with the GL
 * renderer driven on the test thread ({@link ShadowGLSurfaceViewOnTestThread}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLSurfaceViewOnTestThread.class, ShadowMediaCodecWithInputSurface.class})
public class MainActivityXCaptureTest {
    // The Robolectric application, used for permission grants, the USB manager, the cache
    // directory and string lookups.
    private final Application app = RuntimeEnvironment.getApplication();

    // Set by start(); it stays null in a test that failed before building the activity, hence the
    // check in closeScreen.
    private ActivityController<MainActivityX> controller;

    @Before
    public void encoders() {
        // Runs before each test, so the shadow MediaCodec offers the test encoders before any
        // activity is built.
        ShadowMediaCodecWithInputSurface.addTestEncoders();
    }

    /** Closing the screen stops the camera's players. */
    @After
    public void closeScreen() {
        if (controller != null) {
            // Takes the activity through pause, stop and destroy in that order, as the system does
            // when the screen closes.
            controller.pause().stop().destroy();
        }
    }

    private MainActivityX start() {
        // Grants camera, audio and video permissions up front so start-up has no pending
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
        // UsbDevice is made without running a constructor, and its name, class and subclass are
        // set by reflection; adding it with true grants the app USB permission for it.
        UsbDevice camera = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(camera, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(camera, "mClass", 239);
        ReflectionHelpers.setField(camera, "mSubclass", 2);
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(camera, true);
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, camera)
                .setClassName(app, MainActivityX.class.getName());
        // Only create() runs here, unlike setup(), so the first frame can be drawn and the lock
        // taken before the remaining lifecycle steps.
        controller = Robolectric.buildActivity(MainActivityX.class, attached).create();
        // The camera opens and starts its preview on the screen's worker under the USB delegate's
        // lock; held here, that waits for the preview display (the render helper's surface, made
        // once the GL view's surface exists), as on a device where the window comes first.
        synchronized (ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "featureDelegate"), "usbDelegate")) {
            drawFrame(controller.get());
            // Start, postCreate, resume and visible all run while the lock is still held, so the
            // worker cannot open the camera until the window and first frame are in place.
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    // Polls up to 1200 times, 50 ms apart (about 60 seconds), idling the main looper each time so
    // results posted back from worker threads get delivered; the final assert fails the test when
    // the condition never held.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void drawFrame(MainActivityX activity) {
        // Renders one 1280x720 frame on the test thread through the GL view's shadow, then idles
        // the main looper for any work the frame posted.
        ShadowGLSurfaceViewOnTestThread gl = Shadow.extract(activity.findViewById(R.id.cameraPreview_surfaceView));
        gl.drawFrame(1280, 720);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenshotLandsAsJpegInMediaStore() throws Exception {
        // The provider is registered under MediaStore's authority before start, so media inserts
        // made by the screen reach it.
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        MainActivityX activity = start();
        // A frame is drawn after start so the renderer has content before the screenshot event
        // arrives.
        drawFrame(activity);
        activity.handleInteractEvent(InteractEnum.RenderTriggerScreenShot, 0);
        // Up to 40 tries 50 ms apart, each drawing another frame, until the provider holds a row.
        for (int i = 0; i < 40 && mediaStore.rows.isEmpty(); i++) {
            Thread.sleep(50);
            drawFrame(activity);
        }
        assertEquals(1, mediaStore.rows.size());
        // With exactly one row, the first value is the screenshot's.
        ContentValues row = mediaStore.rows.values().iterator().next();
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(mediaStore.fileOf(1))) {
            assertEquals(2, in.read(head));
        }
        // 0xFF followed by 0xD8 is the start-of-image marker that begins every JPEG file.
        assertTrue(head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
    }

    /**
     * The record button starts the shared encoder (frames from the camera's capture surface, PCM
     * from its microphone) and an MP4 in MediaStore; pressed again, the file is finished and the
     * encoder ends its stream and is released.
     */
    @Test
    public void recordingLandsAsMp4InMediaStore() throws Exception {
        File pcm = new File(app.getCacheDir(), "mic.pcm");
        // Writes 48000 * 4 / 10 = 19200 zero bytes to the file that the uvccamera.audio property
        // then names; the finally block clears the property so it does not reach later tests.
        Files.write(pcm.toPath(), new byte[48000 * 4 / 10]);
        System.setProperty("uvccamera.audio", pcm.getPath());
        try {
            MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
            MainActivityX activity = start();
            // Kept so the capture delegate can be reached after recording stops.
            Object feature = ReflectionHelpers.getField(activity, "featureDelegate");
            View record = activity.findViewById(R.id.save_video_btn);
            record.performClick();
            // The first click must both create the row and start writing; a zero-length file would
            // mean no data yet.
            waitFor(() -> mediaStore.rows.size() == 1 && mediaStore.fileOf(1).length() > 0);
            ContentValues row = mediaStore.rows.get(1L);
            assertEquals("video/mp4", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
            assertEquals(Environment.DIRECTORY_MOVIES + "/" + app.getString(R.string.app_name),
                    row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            // IS_PENDING 1 marks the file as still being written.
            assertEquals(1, (int) row.getAsInteger(MediaStore.MediaColumns.IS_PENDING));

            record.performClick();
            // The second click finishes the file, after which IS_PENDING reads 0.
            waitFor(() -> row.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0);
            CaptureDelegate capture = ReflectionHelpers.getField(feature, "captureDelegate");
            // The file is read only after the encoder has stopped, so its head is final.
            waitFor(() -> !capture.isEncoding());
            byte[] head = new byte[5];
            try (FileInputStream in = new FileInputStream(mediaStore.fileOf(1))) {
                assertEquals(5, in.read(head));
            }
            // the first sample is the encoder's first key frame
            assertArrayEquals(new byte[]{0, 0, 0, 1, 0x65}, head);
        } finally {
            System.clearProperty("uvccamera.audio");
        }
    }

    // Opens the push dialog from the live button, fills in the URL and room7, and confirms;
    // returns that dialog so callers can tell it apart from any later one.
    private static Dialog startPush(MainActivityX activity, String url) {
        activity.findViewById(R.id.push_video_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.urlText)).setText(url);
        ((EditText) dialog.findViewById(R.id.roomID)).setText("room7");
        dialog.findViewById(R.id.comfir_start).performClick();
        return dialog;
    }

    /**
     * The live button's dialog starts the push of the shared encoder's stream to the URL and
     * room; the stop dialog ends it and the encoder.
     */
    @Test
    public void pushGoesToTheIngestUntilStopped() throws Exception {
        // The ingest is built on port 0 and its actual port is read back with getPort; the try
        // block closes it at the end.
        try (RtmpIngest ingest = new RtmpIngest("127.0.0.1", 0, null)) {
            MainActivityX activity = start();
            String url = "rtmp://127.0.0.1:" + ingest.getPort() + "/live";
            startPush(activity, url);
            // Waits until a video packet marked as a key frame has arrived.
            waitFor(() -> ingest.getPackets().stream().anyMatch(p -> p.type == 'V' && p.key));
            // The first packet is the hello, whose data is the URL with the room appended after a
            // slash.
            RtmpIngest.Packet hello = ingest.getPackets().get(0);
            assertEquals('H', hello.type);
            assertEquals(url + "/room7", new String(hello.data, StandardCharsets.UTF_8));
            TextView live = activity.findViewById(R.id.push_video_btn);
            // The button reads "living" once the push is under way.
            waitFor(() -> "living".contentEquals(live.getText()));

            live.performClick();
            // The stop dialog is the latest one shown after the button click.
            ShadowDialog.getLatestDialog().findViewById(R.id.comfir_stop).performClick();
            waitFor(() -> "live".contentEquals(live.getText()));
            CaptureDelegate capture = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "featureDelegate"), "captureDelegate");
            waitFor(() -> !capture.isEncoding());
            // Counts packets after the encoder stops, waits half a second and expects no new ones,
            // so sending has really ended.
            int sent = ingest.getPackets().size();
            Thread.sleep(500);
            assertEquals(sent, ingest.getPackets().size());
        }
    }

    @Test
    public void pushWithNothingListeningReportsTheFailure() throws Exception {
        int closedPort;
        // Opening and closing a server socket on port 0 gives a port that was just free and now
        // has no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        MainActivityX activity = start();
        Dialog push = startPush(activity, "rtmp://127.0.0.1:" + closedPort + "/live");
        // Done when a new dialog, not the push dialog, shows the 连接失败 string as its title.
        waitFor(() -> ShadowDialog.getLatestDialog() != push && app.getString(R.string.连接失败).contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText()));
        CaptureDelegate capture = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "featureDelegate"), "captureDelegate");
        // The failed push must also stop the shared encoder.
        waitFor(() -> !capture.isEncoding());
    }
}
