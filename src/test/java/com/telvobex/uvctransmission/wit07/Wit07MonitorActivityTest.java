package com.telvobex.uvctransmission.wit07;

import static com.telvobex.uvctransmission.wit07.MonitorLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Network;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvobex.rtmsclient.WifiNetworks;
import com.telvobex.standin.device.Wit07Device;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.Audio;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;
import com.telvobex.uvctransmission.baseproject.view.StereoLevelMeterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The WIT07 monitor as the Devices tab opens it, against the stand-in WIT07 device on 127.0.0.1
 * reached over the phone's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class Wit07MonitorActivityTest {
    private Wit07Device mDevice;
    private Network mWifi;
    private ActivityController<Wit07MonitorActivity> mController;

    @Before
    public void setUp() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        mWifi = WifiNetworks.connectWifi(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        if (mDevice != null) {
            mDevice.close();
        }
    }

    private void startDevice() throws Exception {
        mDevice = new Wit07Device("127.0.0.1", 0, 200);
        System.setProperty("telvobex.wit07.port", String.valueOf(mDevice.getPort()));
    }

    /**
     * Opens the monitor from the Devices tab and tells the network listeners about the Wi-Fi.
     */
    private Wit07MonitorActivity openMonitor() throws InterruptedException {
        mController = Robolectric.buildActivity(Wit07MonitorActivity.class,
                MonitorLaunch.fromDevicesTab(Wit07MonitorActivity.class)).setup();
        Application app = RuntimeEnvironment.getApplication();
        await(() -> {
            WifiNetworks.announce(app, mWifi);
            return mController.get().mService.isConnectStation() || mDevice == null;
        }, 5000);
        return mController.get();
    }

    @Test
    public void theStationsBatteryShowsOnceTheDeviceAnswers() throws Exception {
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        View battery = monitor.findViewById(R.id.devBatteryLevel);

        assertTrue(await(() -> battery.getVisibility() == View.VISIBLE, 5000));
        assertEquals(80, ((ProgressBar) battery.findViewById(R.id.pbBatteryLevel)).getProgress());
        assertEquals(View.GONE, monitor.findViewById(R.id.iv_dev_plugin).getVisibility());
        assertEquals("no video yet: the mask covers the view", View.VISIBLE, monitor.findViewById(R.id.lyMask).getVisibility());
    }

    @Test
    public void liveVideoAndAudioReachTheDecodersTheLabelsAndTheMeter() throws Exception {
        RecordingCodecs codecs = new RecordingCodecs();
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        LiveFeed.showSurface(monitor.findViewById(R.id.render_view));
        monitor.mFeatureManager.getFeature(Audio.class).setEnable(true);

        try (LiveFeed ignored = new LiveFeed(mDevice.getLink())) {
            assertTrue(await(() -> monitor.findViewById(R.id.lyMask).getVisibility() == View.GONE, 5000));
            assertTrue("the decoder gets the frames", await(() -> RecordingCodecs.contains(codecs.video, LiveFeed.FRAME), 5000));
            assertTrue("and draws into the render view's input surface", codecs.videoSurface.isValid());
            assertTrue("the audio decoder gets the frames", await(() -> RecordingCodecs.contains(codecs.audio, LiveFeed.ADTS), 5000));
            StereoLevelMeterView meter = monitor.findViewById(R.id.stereoLevelMeterView);
            assertTrue("the meter shows the decoded level",
                    await(() -> Math.abs(LiveFeed.meterLeftDb(meter) - 2.02f) < 0.05f, 5000));
            assertEquals("H264", text(monitor, R.id.video_code_type));
            assertEquals("1080p30", text(monitor, R.id.resolution_fps));
            assertEquals("AAC", text(monitor, R.id.audio_code_type));
            assertEquals("48K16bit", text(monitor, R.id.audio_sample_rate_bit_depth));
        }
    }

    private static String text(Wit07MonitorActivity monitor, int id) {
        return ((TextView) monitor.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutTheDeviceTheBatteryStaysHidden() throws Exception {
        Wit07MonitorActivity monitor = openMonitor();
        Thread.sleep(2500);
        MonitorLaunch.idle();

        assertTrue(!monitor.mService.isConnectStation());
        assertEquals(View.GONE, monitor.findViewById(R.id.devBatteryLevel).getVisibility());
        assertEquals(View.GONE, monitor.findViewById(R.id.iv_dev_plugin).getVisibility());
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.lyMask).getVisibility());
    }
}
