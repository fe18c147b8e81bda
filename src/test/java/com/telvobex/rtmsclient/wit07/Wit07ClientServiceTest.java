package com.telvobex.rtmsclient.wit07;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.telvobex.rtmsclient.WifiNetworks;
import com.telvobex.rtmsclient.wit07.cmd.Wit07ExtTransManager;
import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.EncodedVideoFrame;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.standin.device.Wit07Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.observers.TestObserver;

/**
 * WIT07 through Wit07ClientService, the stand-in libWIT07ClientJni and the stand-in device on
 * 127.0.0.1: the polled system info, a user-config change, the sliced firmware transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class Wit07ClientServiceTest {
    private Wit07Device mDevice;
    private Wit07ClientService mService;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the device pick a free port, which getPort() returns for the property below.
        mDevice = new Wit07Device("127.0.0.1", 0, 200);
        // Both properties are set before the service is constructed and started.
        System.setProperty("telvobex.wit07.host", "127.0.0.1");
        System.setProperty("telvobex.wit07.port", String.valueOf(mDevice.getPort()));
        Context context = RuntimeEnvironment.getApplication();
        Network network = WifiNetworks.connectWifi(context);
        mService = new Wit07ClientService(context);
        mService.start();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 10 ms for up to 5 s until the service has a registered network callback, so
        // the announce below has a listener to reach.
        while (Shadows.shadowOf(manager).getNetworkCallbacks().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        WifiNetworks.announce(context, network);
        // blockingFirst waits for the first true; the timeout makes setUp fail after 5 s instead
        // of hanging.
        assertTrue(mService.getStationObservable().filter(up -> up).timeout(5, TimeUnit.SECONDS).blockingFirst());
    }

    @After
    public void tearDown() {
        mService.stop();
        mDevice.close();
        System.clearProperty("telvobex.wit07.host");
        System.clearProperty("telvobex.wit07.port");
    }

    @Test
    public void polledSysInfoGivesPowerAndChannels() {
        // Skips the POWER_UNKNOWN values emitted before a poll has answered; the first known power
        // must be 80.
        assertEquals(80, (int) mService.getPowerObservable().filter(p -> p != Wit07ExtTransManager.POWER_UNKNOWN)
                .timeout(5, TimeUnit.SECONDS).blockingFirst());
        Wit07ExtTransManager.WifiChannelInfo channels = mService.getWifiChannelInfoObservable()
                .filter(info -> info.currentChanel != -1).timeout(5, TimeUnit.SECONDS).blockingFirst();
        assertEquals(149, channels.currentChanel);
        assertEquals(List.of(36, 40, 44, 48, 149, 153, 157, 161, 165), channels.channels);
        assertEquals(List.of(52, 56, 60, 64), channels.dfsChannels);
    }

    @Test
    public void userConfigChangeIsReadBackByTheNextPoll() throws Exception {
        assertEquals("WIT07-0001", mService.queryWifiSsid().timeout(5, TimeUnit.SECONDS).blockingGet());
        long deadline = System.currentTimeMillis() + 5000;
        // setSSID returns false while it cannot be sent, so it is retried every 50 ms until the 5
        // s deadline.
        while (!mService.setSSID("Set-07") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        String ssid = "";
        // The new SSID shows only after a later poll, so this re-queries every 200 ms, with up to
        // 5 s more past the first deadline.
        while (!"Set-07".equals(ssid) && System.currentTimeMillis() < deadline + 5000) {
            Thread.sleep(200);
            ssid = mService.queryWifiSsid().blockingGet();
        }
        assertEquals("Set-07", ssid);
        // Checks that the device itself stored the new SSID in its user config, not just that the
        // service reports it.
        assertTrue(mDevice.getUserConfig().contains("\"public_ssid\":\"Set-07\""));
    }

    @Test
    public void firmwareGoesInSlicesWithMd5() throws Exception {
        byte[] firmware = new byte[20_000];
        // Fills a known pattern for the byte-for-byte check, wrapped to a byte: for example, i =
        // 40 gives 283, stored as 27.
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i * 7 + 3);
        }
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        Wit07FirmwareUpdateStarter starter = mService.getUpdateStarter()
                .setFirmware(firmware).setFirmWareVersion(201);
        starter.registerUpdateListener(new Wit07FirmwareUpdateStarter.UpdateListener() {
            @Override
            public void onUpdateComplete() {
                done.complete(true);
            }

            @Override
            public void onUpdateFail(Wit07FirmwareUpdateStarter.FailCause cause) {
                // Turns a failure into an AssertionError named after the cause, which done.get
                // rethrows wrapped in an ExecutionException.
                done.completeExceptionally(new AssertionError(cause.name()));
            }

            @Override
            public void onUpdateProgress(int index, int remainCount) {
            }
        });
        // Waits up to 10 s for the device's firmware version to be answered before the update
        // begins.
        mService.queryFirmwareVersion().timeout(10, TimeUnit.SECONDS).blockingGet();
        starter.beginUpdate();

        assertTrue(done.get(20, TimeUnit.SECONDS));
        // The device must have received the 20,000 bytes as exactly 3 slices and reassembled them
        // unchanged.
        assertEquals(3, mDevice.getSliceCount());
        assertArrayEquals(firmware, mDevice.getFirmware());
    }

    @Test
    public void anUpdateEndingWithNoListenerLeavesTheDeviceAnswering() throws Exception {
        byte[] firmware = new byte[20_000];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i * 5 + 1);
        }
        Wit07FirmwareUpdateStarter starter = mService.getUpdateStarter()
                .setFirmware(firmware).setFirmWareVersion(201);
        mService.queryFirmwareVersion().timeout(10, TimeUnit.SECONDS).blockingGet();
        starter.beginUpdate();
        long deadline = System.currentTimeMillis() + 20_000;
        // No listener is registered, so completion is detected by polling until the device holds a
        // firmware.
        while (mDevice.getFirmware() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertArrayEquals(firmware, mDevice.getFirmware());

        // the device's answers still come through: a changed SSID is read back by the next poll
        deadline = System.currentTimeMillis() + 5000;
        // Repeats the SSID round trip to show that the service still handles the device's answers
        // after the update.
        while (!mService.setSSID("After-07") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        String ssid = "";
        while (!"After-07".equals(ssid) && System.currentTimeMillis() < deadline + 5000) {
            Thread.sleep(200);
            ssid = mService.queryWifiSsid().blockingGet();
        }
        assertEquals("After-07", ssid);
    }

    @Test
    public void mediaFormatsLandInTheirFields() {
        // The observers subscribe before the device sends anything, so no emission is missed.
        TestObserver<VideoCodecParams> videoFormats = mService.getVideoFormatObservable().test();
        TestObserver<EncodedVideoFrame> videoFrames = mService.getVideoEncodeDataObservable().test();
        TestObserver<AudioCodecParams> audioFormats = mService.getAudioFormatObservable().test();
        // An Annex B start code followed by NAL header 0x65, whose type bits give 5, an H.264 IDR
        // slice.
        byte[] idr = {0, 0, 0, 1, 0x65, 9, 9};
        mDevice.getLink().sendVideo(96, 1920, 1080, 50, 20_000_000, 40, true, idr);
        mDevice.getLink().sendAudio(37, 48000, 2, 16, 40, new byte[]{(byte) 0xff, (byte) 0xf1, 3});

        // Blocks until one video frame and one audio format have arrived.
        videoFrames.awaitCount(1);
        audioFormats.awaitCount(1);
        VideoCodecParams video = videoFormats.values().get(0);
        assertEquals(96, video.getVideoChCodecType());
        assertEquals(1920, video.getMaxWid());
        assertEquals(1080, video.getMaxHei());
        assertEquals(50f, video.getFrameRate(), 0f);
        assertArrayEquals(idr, videoFrames.values().get(0).payload);
        AudioCodecParams audio = audioFormats.values().get(0);
        assertEquals(AudioCodecParams.CODE_TYPE_PT_AAC, audio.getCodecType());
        assertEquals(2, audio.getChannelCount());
        assertEquals(48000, audio.getSmpRate());
        assertEquals(16, audio.getBitDepth());
    }
}
