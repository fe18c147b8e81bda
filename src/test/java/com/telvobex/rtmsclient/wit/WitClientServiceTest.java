/*
 * Tests WitClientService against a WitDevice on 127.0.0.1. setUp starts the device and hands its
 * control and media ports to the service through telvobex.wit.* system properties. It also
 * registers a connected Wi-Fi network and builds the service, and tearDown clears the properties
 * again. request and await turn the callback API into a future that fails with the error code, and
 * WitFrameRulesTest reuses both. The tests cover version, network config, bitrate strategy, a
 * firmware upgrade with an FTP upload between its two commands, and media frames after the service
 * is started and the network announced.
 */
package com.telvobex.rtmsclient.wit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.EncodedAudioFrame;
import com.telvobex.bean.EncodedVideoFrame;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.rtmsclient.WifiNetworks;
import com.telvobex.rtmsclient.wit.core.bean.NetCfgBean;
import com.telvobex.rtmsclient.wit.core.bean.ProductTypeEnum;
import com.telvobex.rtmsclient.wit.core.bean.VersionBean;
import com.telvobex.rtmsclient.wit.core.bean.VideoBitrateStrategyEnum;
import com.telvobex.standin.device.WitDevice;
import com.telvobex.uvctransmission.baseproject.update.FTPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.reactivex.rxjava3.observers.TestObserver;

/**
 * WIT04/WIT08 control through WitClientService against the stand-in device on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class WitClientServiceTest {
    private WitDevice mDevice;
    private WitClientService mService;
    private Context mContext;
    private Network mNetwork;

    @Before
    public void setUp() throws Exception {
        // Zero port arguments ask for free ports, read back through getPort, getMediaPort and
        // getFtpPort; 123 is the version getVersion is expected to report, and the last two are
        // the FTP login the upgrade test uses.
        mDevice = new WitDevice("127.0.0.1", 0, 0, 0, 9, 123, "update_user", "secret");
        // The properties are set before the service is constructed; tearDown clears them so they
        // do not carry over to other tests in the same JVM.
        System.setProperty("telvobex.wit.host", "127.0.0.1");
        System.setProperty("telvobex.wit.port", String.valueOf(mDevice.getPort()));
        System.setProperty("telvobex.wit.media.port", String.valueOf(mDevice.getMediaPort()));
        mContext = RuntimeEnvironment.getApplication();
        // Kept so the media test can announce this same network later.
        mNetwork = WifiNetworks.connectWifi(mContext);
        mService = new WitClientService(mContext);
    }

    @After
    public void tearDown() {
        mDevice.close();
        System.clearProperty("telvobex.wit.host");
        System.clearProperty("telvobex.wit.port");
        System.clearProperty("telvobex.wit.media.port");
    }

    /**
     * Completes with the reply payload, or exceptionally with the error code.
     */
    static CompletableFuture<byte[]> request(Consumer<ITcpRequestCallback> call) {
        // A CompletableFuture completes only once, so any callback after the first is ignored.
        CompletableFuture<byte[]> result = new CompletableFuture<>();
        call.accept(new ITcpRequestCallback() {
            @Override
            public void onSuccess(byte[] values) {
                result.complete(values);
            }

            @Override
            public void onFailed(int errorCode) {
                // The error code travels as the exception message, which WitFrameRulesTest
                // compares with the expected code.
                result.completeExceptionally(new IllegalStateException(String.valueOf(errorCode)));
            }
        });
        return result;
    }

    static byte[] await(CompletableFuture<byte[]> future) throws Exception {
        // A failed request surfaces as an ExecutionException wrapping the IllegalStateException,
        // and no reply within 10 seconds as a TimeoutException.
        return future.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void getVersionReadsProductAndVersion() throws Exception {
        byte[] reply = await(request(mService::getVersion));
        // The reply is UTF-8 JSON, parsed into VersionBean.
        VersionBean version = new Gson().fromJson(new String(reply, StandardCharsets.UTF_8), VersionBean.class);
        assertEquals(ProductTypeEnum.PRODUCT_TYPE_WIT08_M_SERVER, version.getProduct());
        assertEquals(123, version.getVersion());
    }

    @Test
    public void netUserConfigChangeIsReadBack() throws Exception {
        NetCfgBean before = new Gson().fromJson(new String(await(request(mService::getNetCfg)), StandardCharsets.UTF_8), NetCfgBean.class);
        assertEquals("CN", before.getNet_factory_cfg().getCountry_code());
        assertTrue(before.getNet_factory_cfg().getPublic_ch_plan().contains(149));

        // The assertions below read back dongle mode 1, channel 36, the SSID and the key from this
        // change.
        NetCfgBean.NetUserCfg change = new NetCfgBean.NetUserCfg(1, 36, 36, "Set-1", "pass-word");
        // A successful set is expected to carry no payload, which the service reports as null.
        assertEquals(null, await(request(cb -> mService.setNetUserCfg(change, cb))));

        NetCfgBean after = new Gson().fromJson(new String(await(request(mService::getNetCfg)), StandardCharsets.UTF_8), NetCfgBean.class);
        assertEquals("Set-1", after.getNet_user_cfg().getPublic_ssid());
        assertEquals("pass-word", after.getNet_user_cfg().getPublic_key());
        assertEquals(36, after.getNet_user_cfg().getPublic_ch());
        assertEquals(1, after.getNet_user_cfg().getPublic_dongle_mode());
    }

    @Test
    public void bitrateStrategyIsSetAndRead() throws Exception {
        // The set reply is not inspected; only the get that follows is checked.
        await(request(cb -> mService.setVideoBitrateStrategy(VideoBitrateStrategyEnum.BITRATE_CTL_PLAN_FLUENCY, cb)));
        byte[] reply = await(request(mService::getVideoBitrateStrategy));
        // The strategy comes back as a single byte equal to the enum's value.
        assertEquals(VideoBitrateStrategyEnum.BITRATE_CTL_PLAN_FLUENCY.getValue(), reply[0]);
    }

    @Test
    public void firmwareGoesByFtpBetweenReadyAndUpgrade() throws Exception {
        // The sequence is readyUpgrade, then the FTP upload, then upgrade.
        await(request(mService::readyUpgrade));

        byte[] firmware = new byte[50_000];
        for (int i = 0; i < firmware.length; i++) {
            // i * 31 cast to byte gives a repeating pattern, so a misplaced chunk changes the
            // array.
            firmware[i] = (byte) (i * 31);
        }
        // Logs in with the credentials WitDevice was given in setUp.
        FTPUtils ftp = new FTPUtils("127.0.0.1", mDevice.getFtpPort(), "update_user", "secret");
        assertTrue(ftp.openConnect());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(firmware);
        // Uploaded into /tmp as wit08-update.bin, the path getUploadedFile is asked for below.
        assertTrue(ftp.uploadFile(data, "/tmp", "wit08-update.bin"));
        ftp.closeConnect();
        assertArrayEquals(firmware, mDevice.getUploadedFile("/tmp/wit08-update.bin"));

        await(request(mService::upgrade));
        assertTrue(mDevice.isUpdating());
    }

    @Test
    public void mediaFramesOfTheDeviceReachTheSubscribers() throws Exception {
        TestObserver<VideoCodecParams> videoFormats = mService.getVideoFormatObservable().test();
        TestObserver<EncodedVideoFrame> videoFrames = mService.getVideoEncodeDataObservable().test();
        TestObserver<AudioCodecParams> audioFormats = mService.getAudioFormatObservable().test();
        TestObserver<EncodedAudioFrame> audioFrames = mService.getAudioEncodeDataObservable().test();
        mService.start();
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        long deadline = System.currentTimeMillis() + 5000;
        // start registers its network callback without blocking, so this loop polls up to 5
        // seconds for one to appear; announce only reaches callbacks that exist when it runs.
        while (Shadows.shadowOf(manager).getNetworkCallbacks().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        WifiNetworks.announce(mContext, mNetwork);
        // The test blocks until the station is up, so the link to the device is open before frames
        // are sent.
        assertTrue(mService.getStationObservable().filter(up -> up).timeout(5, TimeUnit.SECONDS).blockingFirst());

        byte[] idr = {0, 0, 0, 1, 0x65, 7, 7, 7};
        byte[] aac = {(byte) 0xff, (byte) 0xf1, 1, 2};
        // The asserts below expect the raw payload types 96 and 37, the dimensions and the
        // timestamp to come through unchanged.
        mDevice.getLink().sendVideo(96, 1920, 1080, 30, 8_000_000, 1000, true, idr);
        mDevice.getLink().sendAudio(37, 48000, 2, 16, 1001, aac);

        videoFrames.awaitCount(1);
        audioFrames.awaitCount(1);
        VideoCodecParams video = videoFormats.values().get(0);
        assertEquals(96, video.getVideoChCodecType());
        assertEquals(1920, video.getMaxWid());
        assertEquals(1080, video.getMaxHei());
        assertEquals(30f, video.getFrameRate(), 0f);
        assertArrayEquals(idr, videoFrames.values().get(0).payload);
        assertEquals(1000, videoFrames.values().get(0).timeStamp);
        AudioCodecParams audio = audioFormats.values().get(0);
        assertEquals(37, audio.getCodecType());
        assertEquals(48000, audio.getSmpRate());
        assertEquals(2, audio.getChannelCount());
        assertEquals(16, audio.getBitDepth());
        assertArrayEquals(aac, audioFrames.values().get(0).payload);
        // Stopped here, because tearDown only closes the device.
        mService.stop();
    }
}
