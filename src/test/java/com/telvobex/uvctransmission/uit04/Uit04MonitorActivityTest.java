package com.telvobex.uvctransmission.uit04;

import static com.telvobex.uvctransmission.wit07.MonitorLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.media.MediaFormat;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStoreStandIn;
import com.fendavik.activity.main.ShadowMediaCodecWithInputSurface;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.rtmsclient.uit.ShadowTcpUsbDeviceConnection;
import com.telvobex.rtmsclient.uit.UitClientServiceTest;
import com.telvobex.standin.device.Uit04Device;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ShadowPaintWithTextMetrics;
import com.telvobex.uvctransmission.baseproject.config.CommonUserConfig;
import com.telvobex.uvctransmission.baseproject.feature.Audio;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.ControllerCenterDialogFragment;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.RecordPushStreamFragment;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;
import com.telvobex.uvctransmission.uit04.ui.VideoSettingsDetailFragment;
import com.telvobex.uvctransmission.wit07.LiveFeed;
import com.telvobex.uvctransmission.wit07.MonitorLaunch;
import com.telvobex.uvctransmission.wit07.RecordingCodecs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The UIT04 monitor as the Devices tab opens it, with the stand-in UIT04 device plugged in over
 * USB (its bulk link carried to 127.0.0.1 by the test shadow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTcpUsbDeviceConnection.class, ShadowPaintWithTextMetrics.class})
public class Uit04MonitorActivityTest {
    // Fragment tag under which the monitor shows its device-not-detected dialog; notDetected looks
    // it up.
    private static final String NOT_DETECTED = "checkDeviceConnectDialog";
    private Uit04Device mDevice;
    // Stays null until openMonitor runs, which tearDown checks before destroying anything.
    private ActivityController<Uit04MonitorActivity> mController;

    @Before
    public void setUp() throws IOException {
        AppTestEnvironment.useClosedLocalPorts();
        // Binding port 0 gets a free port from the system, and closing the socket at once leaves
        // that port with no listener. Without plugInDevice, any connection the shadow makes
        // therefore fails instead of reaching a device.
        try (ServerSocket closed = new ServerSocket(0)) {
            ShadowTcpUsbDeviceConnection.port = closed.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        if (mController != null) {
            // A control center still open is closed through MonitorLaunch before pause, stop and
            // destroy run on the activity.
            if (MonitorLaunch.find(mController.get().getSupportFragmentManager(), ControllerCenterDialogFragment.class) != null) {
                MonitorLaunch.closeControlCenter(mController.get());
            }
            mController.pause().stop().destroy();
        }
        if (mDevice != null) {
            mDevice.close();
        }
        // CommonUserConfig is a singleton shared by all tests, so the record rotation turned on by
        // the rotation test is put back to off and angle 90 here.
        CommonUserConfig.getInstance().setRecordStreamRotationEnable(false);
        CommonUserConfig.getInstance().setRecordStreamRotationAngle(90);
    }

    private void plugInDevice() throws IOException {
        // Port 0 lets the device take a free port, which openMonitor reads back with getPort and
        // gives to the shadow.
        mDevice = new Uit04Device("127.0.0.1", 0, 300);
        Context app = RuntimeEnvironment.getApplication();
        // The UIT04 is registered with the application's UsbManager shadow with permission
        // granted, so the monitor's client can find and claim it.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(UitClientServiceTest.uit04(), true);
    }

    /**
     * Opens the monitor; a plugged-in device can be claimed when the monitor's client runs. The
     * client of an earlier test may still hold the USB connection, so the device drops its link
     * once the monitor listens and the link comes up again, as a device plugged in again does.
     */
    private Uit04MonitorActivity openMonitor() {
        if (mDevice != null) {
            // The shadow is pointed at the device only now, just before the activity is built.
            ShadowTcpUsbDeviceConnection.port = mDevice.getPort();
        }
        // setup takes the activity through create, start and resume with the Devices-tab intent.
        mController = Robolectric.buildActivity(Uit04MonitorActivity.class,
                MonitorLaunch.fromDevicesTab(Uit04MonitorActivity.class)).setup();
        if (mDevice != null) {
            mDevice.getLink().dropConnections();
        }
        return mController.get();
    }

    private static DialogFragment notDetected(Uit04MonitorActivity monitor) {
        return (DialogFragment) monitor.getSupportFragmentManager().findFragmentByTag(NOT_DETECTED);
    }

    @Test
    public void thePluggedInStationIsReportedAndNoWarningFollows() throws Exception {
        plugInDevice();
        Uit04MonitorActivity monitor = openMonitor();
        // A sticky battery broadcast with level 57 is sent after the monitor opens; the phone
        // battery bar must show 57.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));

        // Waits up to 15000 for the client to report the station connected.
        assertTrue(await(() -> monitor.mProduct.clientService.isConnectStation(), 15000));
        // A condition that is never true makes await simply wait 6000, longer than the warning's
        // delay, before checking that no warning was shown.
        await(() -> false, 6000);
        assertNull("no 'device not detected' once the station is up", notDetected(monitor));
        assertEquals("the phone's battery", 57,
                ((ProgressBar) monitor.findViewById(R.id.android_battery_level).findViewById(R.id.pbBatteryLevel)).getProgress());
        assertEquals("a USB device has no battery of its own", View.GONE, monitor.findViewById(R.id.devBatteryInfo).getVisibility());
    }

    @Test
    public void withoutTheDeviceTheWarningComesAfterFiveSeconds() throws Exception {
        Uit04MonitorActivity monitor = openMonitor();

        // With no device plugged in, the warning must be absent at 4000 and must then appear
        // within a further 10000.
        await(() -> false, 4000);
        assertNull(notDetected(monitor));
        assertTrue(await(() -> notDetected(monitor) != null, 10000));
        DialogFragment dialog = notDetected(monitor);
        // Title and content must be the two strings for the undetected device.
        assertEquals(monitor.getString(R.string.not_detecte_seemo_4k),
                ((TextView) dialog.requireView().findViewById(R.id.title)).getText().toString());
        assertEquals(monitor.getString(R.string.seemo_4k_not_detect_warning),
                ((TextView) dialog.requireView().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void theWarningStillShowingIsNotShownAgainAfterAPauseAndResume() throws Exception {
        Uit04MonitorActivity monitor = openMonitor();
        assertTrue(await(() -> notDetected(monitor) != null, 10000));
        DialogFragment dialog = notDetected(monitor);

        // Pausing, resuming and then running the main looper for 6 seconds gives the warning timer
        // time to fire again. assertSame requires the same dialog object, not a new one shown
        // under the tag.
        mController.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(dialog, notDetected(monitor));
    }

    @Test
    public void aHeightWithoutANameShowsTheFrameRateAlone() throws Exception {
        Uit04MonitorActivity monitor = openMonitor();
        // A 2560x1440 H.264 stream at 30 is reported, and the label must read just 30.
        monitor.onVideoStreamChange(true, new VideoCodecParams(VideoCodecParams.MEDIA_TYPE_PT_H264, 2560, 1440, 30));
        // Idled before reading the label so the stream report has been applied.
        MonitorLaunch.idle();
        assertEquals("30", text(monitor, R.id.resolution_fps));
    }

    @Test
    public void liveVideoAndAudioReachTheDecodersTheLabelsAndTheMeter() throws Exception {
        // Created before the monitor opens and later handed to assertShown, which checks what
        // reached the codecs.
        RecordingCodecs codecs = new RecordingCodecs();
        plugInDevice();
        Uit04MonitorActivity monitor = openMonitor();
        assertTrue(await(() -> monitor.mProduct.clientService.isConnectStation(), 15000));
        // The render view's surface is shown and Audio enabled before the feed starts; LiveFeed
        // then sends over the device link until the try block closes it.
        LiveFeed.showSurface(monitor.findViewById(R.id.render_view));
        monitor.mFeatureManager.getFeature(Audio.class).setEnable(true);

        try (LiveFeed ignored = new LiveFeed(mDevice.getLink())) {
            LiveFeed.assertShown(monitor, codecs);
        }
    }

    @Test
    public void recordingStartsAndStopsIntoTheAppsMovies() throws Exception {
        // The MediaStore authority is served by MediaStoreStandIn for this test, so the
        // recording's entry can be checked in mediaStore.
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        new RecordingCodecs();
        plugInDevice();
        Uit04MonitorActivity monitor = openMonitor();
        assertTrue(await(() -> monitor.mProduct.clientService.isConnectStation(), 15000));
        LiveFeed.showSurface(monitor.findViewById(R.id.render_view));
        try (LiveFeed ignored = new LiveFeed(mDevice.getLink())) {
            // Recording is tried only once the codec label reads H264, which shows the stream has
            // arrived.
            assertTrue(await(() -> "H264".equals(text(monitor, R.id.video_code_type)), 15000));
            LiveFeed.assertRecordsIntoTheAppsMovies(monitor, mediaStore);
        }
    }

    @Test
    @Config(shadows = {ShadowMediaCodecWithInputSurface.class, ShadowPaintWithTextMetrics.class})
    public void theRecordRotationChosenOnThePageTurnsTheRecordedVideoAndIsKept() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        new RecordingCodecs();
        // The returned array receives the recording encoder's format; encoder[0] stays null until
        // an encoder is configured, which the later await relies on.
        MediaFormat[] encoder = ShadowMediaCodecWithInputSurface.addTestEncodersKeepingTheVideoFormat();
        plugInDevice();
        Uit04MonitorActivity monitor = openMonitor();
        assertTrue(await(() -> monitor.mProduct.clientService.isConnectStation(), 15000));
        LiveFeed.showSurface(monitor.findViewById(R.id.render_view));
        try (LiveFeed ignored = new LiveFeed(mDevice.getLink())) {
            assertTrue(await(() -> "H264".equals(text(monitor, R.id.video_code_type)), 15000));
            RecordPushStreamFragment page = MonitorLaunch.openControlCenterPage(monitor, "RecordPushStreamFragment", RecordPushStreamFragment.class);
            CompoundButton rotation = page.requireView().findViewById(R.id.swRecordStreamRotation);
            assertTrue("the rotation switch shows while off", rotation.isShown());
            rotation.performClick();
            RecyclerView angles = page.requireView().findViewById(R.id.rvRecordStreamRotation);
            // A RecyclerView binds view holders only after measure and layout, so
            // findViewHolderForAdapterPosition would return null without these two calls; position
            // 2 is the 270-degree entry.
            angles.measure(0, 0);
            angles.layout(0, 0, 1000, 300);
            angles.findViewHolderForAdapterPosition(2).itemView.performClick();
            MonitorLaunch.closeControlCenter(monitor);

            CompoundButton record = monitor.findViewById(R.id.swRecord);
            // Setting the switch off and then on inside await retries the recording start until
            // recordLayout becomes visible, for up to 15000.
            assertTrue(await(() -> {
                record.setChecked(false);
                record.setChecked(true);
                return monitor.findViewById(R.id.recordLayout).getVisibility() == View.VISIBLE;
            }, 15000));
            assertTrue("the recording's encoder takes the 1920x1080 feed turned by 270 degrees",
                    await(() -> encoder[0] != null, 15000));
            // A 1920x1080 feed turned by 270 degrees gives an encoder width of 1080 and a height
            // of 1920.
            assertEquals(1080, encoder[0].getInteger(MediaFormat.KEY_WIDTH));
            assertEquals(1920, encoder[0].getInteger(MediaFormat.KEY_HEIGHT));
            record.setChecked(false);

            // Reopening the page must show the switch still on and position 2 still selected.
            RecordPushStreamFragment again = MonitorLaunch.openControlCenterPage(monitor, "RecordPushStreamFragment", RecordPushStreamFragment.class);
            assertTrue(((CompoundButton) again.requireView().findViewById(R.id.swRecordStreamRotation)).isChecked());
            RecyclerView shown = again.requireView().findViewById(R.id.rvRecordStreamRotation);
            shown.measure(0, 0);
            shown.layout(0, 0, 1000, 300);
            assertTrue("270 kept", shown.findViewHolderForAdapterPosition(2).itemView.isSelected());
        }
    }

    @Test
    public void landscapeControlCenterSetsTheEncoderBitrateAndReadsItBack() throws Exception {
        plugInDevice();
        Uit04MonitorActivity monitor = openMonitor();
        assertTrue(await(() -> monitor.mProduct.clientService.isConnectStation(), 15000));
        VideoSettingsDetailFragment video = MonitorLaunch.openControlCenterPage(monitor, "VideoSettingsDetailFragment", VideoSettingsDetailFragment.class);
        SeekBar bar = video.requireView().findViewById(R.id.sbVideoBitrate).findViewById(R.id.seekbar);
        // The test waits for the bar to be enabled before changing it.
        assertTrue(await(bar::isEnabled, 15000));

        // The value is committed by calling onStopTrackingTouch on the listener the shadow
        // captured, as a finished drag would; progress 8 must reach the device as 15 * 1024.
        bar.setProgress(8);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue("15 Mbps reaches the device", await(() -> mDevice.getVideoBitrate() == 15 * 1024, 15000));

        MonitorLaunch.closeControlCenter(monitor);
        VideoSettingsDetailFragment again = MonitorLaunch.openControlCenterPage(monitor, "VideoSettingsDetailFragment", VideoSettingsDetailFragment.class);
        SeekBar shown = again.requireView().findViewById(R.id.sbVideoBitrate).findViewById(R.id.seekbar);
        assertTrue("a new view of the page", shown != bar);
        // The freshly built page must get progress 8 back from the device, the value that matches
        // 15 * 1024.
        assertTrue("read back from the device", await(() -> shown.getProgress() == 8, 15000));
    }

    @Test
    public void aBitrateTheDeviceNoLongerAnswersEndsWithoutAnUnhandledError() throws Exception {
        plugInDevice();
        Uit04MonitorActivity monitor = openMonitor();
        assertTrue(await(() -> monitor.mProduct.clientService.isConnectStation(), 15000));
        VideoSettingsDetailFragment video = MonitorLaunch.openControlCenterPage(monitor, "VideoSettingsDetailFragment", VideoSettingsDetailFragment.class);
        SeekBar bar = video.requireView().findViewById(R.id.sbVideoBitrate).findViewById(R.id.seekbar);
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        // RxJavaPlugins' error handler is global, so it collects into unhandled for this test only
        // and is reset to null in finally.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            // The device is closed before the stop-tracking call, so the bitrate request gets no
            // answer; after up to 7000, nothing may have reached the global handler.
            mDevice.close();
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            await(() -> !unhandled.isEmpty(), 7000);
            assertEquals(List.of(), unhandled);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void portraitControlCenterSetsTheDisplayRotationAndReadsItBack() throws Exception {
        Uit04MonitorActivity monitor = openMonitor();
        // The rotation to portrait is undone in finally, so the activity is back in landscape for
        // tearDown even when an assertion fails.
        MonitorLaunch.rotate(mController, "port");
        try {
            // In portrait, bt_controller opens the vertical dialog tagged uit04Vertical, which
            // holds VideoSettingsDetailFragment.
            monitor.findViewById(R.id.bt_controller).performClick();
            MonitorLaunch.idle();
            assertTrue(await(() -> MonitorLaunch.find(monitor.getSupportFragmentManager(), VideoSettingsDetailFragment.class) != null, 10000));
            VideoSettingsDetailFragment video = MonitorLaunch.find(monitor.getSupportFragmentManager(), VideoSettingsDetailFragment.class);
            assertEquals(View.VISIBLE, video.requireView().findViewById(R.id.lyRotationAngle).getVisibility());
            RecyclerView angles = video.requireView().findViewById(R.id.rvRecordStreamRotation);
            angles.measure(0, 0);
            angles.layout(0, 0, 1000, 300);
            // Position 1 is selected while no rotation has been saved.
            assertTrue("90 degrees until set", angles.findViewHolderForAdapterPosition(1).itemView.isSelected());

            angles.findViewHolderForAdapterPosition(2).itemView.performClick();
            // Position 2 must be saved under DISPLAY_ROTATION as 3; getInt's default of 1 would
            // come back only if nothing were stored.
            assertEquals("270 degrees kept for the product", 3, (int) monitor.mProduct.config.getInt("DISPLAY_ROTATION", 1).blockingGet());

            ((DialogFragment) monitor.getSupportFragmentManager().findFragmentByTag("uit04Vertical")).dismiss();
            MonitorLaunch.idle();
            // Dismissing and opening again builds a new page, which must read position 2 back.
            monitor.findViewById(R.id.bt_controller).performClick();
            MonitorLaunch.idle();
            assertTrue(await(() -> MonitorLaunch.find(monitor.getSupportFragmentManager(), VideoSettingsDetailFragment.class) != null, 10000));
            RecyclerView shown = MonitorLaunch.find(monitor.getSupportFragmentManager(), VideoSettingsDetailFragment.class)
                    .requireView().findViewById(R.id.rvRecordStreamRotation);
            shown.measure(0, 0);
            shown.layout(0, 0, 1000, 300);
            assertTrue("read back", await(() -> shown.findViewHolderForAdapterPosition(2).itemView.isSelected(), 10000));
            ((DialogFragment) monitor.getSupportFragmentManager().findFragmentByTag("uit04Vertical")).dismiss();
            MonitorLaunch.idle();
        } finally {
            MonitorLaunch.rotate(mController, "land");
        }
    }

    // Throws ClassCastException if the view with that id is not a TextView.
    private static String text(Uit04MonitorActivity monitor, int id) {
        return ((TextView) monitor.findViewById(id)).getText().toString();
    }
}
