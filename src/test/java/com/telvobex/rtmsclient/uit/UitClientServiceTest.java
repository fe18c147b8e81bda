package com.telvobex.rtmsclient.uit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.EncodedVideoFrame;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.standin.device.Uit04Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.observers.TestObserver;

/**
 * UIT04 through UitClientService, the stand-in libUitClientJni and UsbTranslationUtil, with the USB
 * bulk link carried to the stand-in device on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTcpUsbDeviceConnection.class)
public class UitClientServiceTest {
    private Uit04Device mDevice;
    private UitClientService mService;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for a free port, which getPort reports.
        mDevice = new Uit04Device("127.0.0.1", 0, 300);
        // This must be set before the service claims the interface, because the shadow opens its
        // socket in claimInterface.
        ShadowTcpUsbDeviceConnection.port = mDevice.getPort();
        Context context = RuntimeEnvironment.getApplication();
        // The second argument marks the device as permitted, so the service can open it.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(uit04(), true);
        mService = new UitClientService(context);
        mService.start();
        // Blocks up to 5 seconds for the first true; a timeout throws and fails setUp before any
        // test runs.
        assertTrue(mService.getStationObservable().filter(up -> up).timeout(5, TimeUnit.SECONDS).blockingFirst());
    }

    @After
    public void tearDown() {
        mService.stop();
        mDevice.close();
    }

    /**
     * A USB device with interface 0 holding a bulk IN and a bulk OUT endpoint.
     */
    public static UsbDevice uit04() {
        UsbInterface usbInterface = new UsbInterface(0, 0, "uit", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "uit", 0x80, 250);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, UsbConstants.USB_CLASS_PER_INTERFACE, 0, 0,
                "Telvobex", "UIT04", "1.0", new UsbConfiguration[]{configuration}, "UIT04-0001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "UIT04-0001";
                    }
                });
    }

    @Test
    public void videoBitrateIsSetAndReadBack() {
        // 8000 is expected before any set, so the first read comes from the device and not from a
        // value the service cached.
        assertEquals(8000, (int) mService.queryVideoBitrate().timeout(5, TimeUnit.SECONDS).blockingGet());
        // setVideoBitrate resolves to the value now in effect; the last assert checks the device
        // side, not the service's view.
        assertEquals(12000, (int) mService.setVideoBitrate(12000).timeout(5, TimeUnit.SECONDS).blockingGet());
        assertEquals(12000, (int) mService.queryVideoBitrate().timeout(5, TimeUnit.SECONDS).blockingGet());
        assertEquals(12000, mDevice.getVideoBitrate());
    }

    @Test
    public void firmwareGoesInSlicesThenMd5ThenStart() {
        // 20 000 bytes are expected to arrive as three slices, so reassembly across several slices
        // is exercised by the array comparison.
        byte[] firmware = new byte[20_000];
        for (int i = 0; i < firmware.length; i++) {
            // A non-constant pattern, so a slice written at the wrong offset changes the
            // reassembled array.
            firmware[i] = (byte) (i * 13 + 1);
        }
        assertTrue(mService.startUpgradeFirmware(firmware).timeout(20, TimeUnit.SECONDS).blockingGet());
        assertEquals(3, mDevice.getSliceCount());
        assertArrayEquals(firmware, mDevice.getFirmware());
        // Checked only after the call resolved true, so the start step has reached the device.
        assertTrue(mDevice.isUpgrading());
    }

    @Test
    public void mediaFormatsLandInTheirFields() {
        // Subscribing before the device sends anything keeps the first format and frame from being
        // missed.
        TestObserver<VideoCodecParams> videoFormats = mService.getVideoFormatObservable().test();
        TestObserver<EncodedVideoFrame> videoFrames = mService.getVideoEncodeDataObservable().test();
        TestObserver<AudioCodecParams> audioFormats = mService.getAudioFormatObservable().test();
        // An Annex B start code followed by an H.264 IDR NAL header byte and a short body.
        byte[] idr = {0, 0, 0, 1, 0x65, 9, 9};
        // Payload type 96 is expected to come out as MEDIA_TYPE_PT_H264, and 37 as
        // CODE_TYPE_PT_AAC, in the service's parameter objects.
        mDevice.getLink().sendVideo(96, 3840, 2160, 25, 20_000_000, 40, true, idr);
        mDevice.getLink().sendAudio(37, 48000, 2, 16, 40, new byte[]{(byte) 0xff, (byte) 0xf1, 3});

        // Only the video frame and audio format are awaited; the video format is read without
        // waiting, so it must already have been emitted by the time the first frame is.
        videoFrames.awaitCount(1);
        audioFormats.awaitCount(1);
        VideoCodecParams video = videoFormats.values().get(0);
        assertEquals(VideoCodecParams.MEDIA_TYPE_PT_H264, video.getVideoChCodecType());
        assertEquals(3840, video.getMaxWid());
        assertEquals(2160, video.getMaxHei());
        assertEquals(25f, video.getFrameRate(), 0f);
        assertArrayEquals(idr, videoFrames.values().get(0).payload);
        AudioCodecParams audio = audioFormats.values().get(0);
        assertEquals(AudioCodecParams.CODE_TYPE_PT_AAC, audio.getCodecType());
        assertEquals(2, audio.getChannelCount());
        assertEquals(48000, audio.getSmpRate());
        assertEquals(16, audio.getBitDepth());
    }
}
