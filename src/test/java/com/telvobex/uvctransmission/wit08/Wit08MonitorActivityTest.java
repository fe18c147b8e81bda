/*
 * Drives Wit08MonitorActivity against a WitStandIn device. The tests cover accepting the product
 * and reading its station, rejecting a WIT04, and decoding through codecs registered with
 * ShadowMediaCodec. They also cover the bitrate strategy and DFS channel written and read back,
 * RTMP push to an RtmpIngest, and the dropped-frames warning. openOnStation starts the WIT08
 * device and opens the screen; openStreaming adds a background thread that sends a key frame and
 * an audio frame every 40 ms; goLive walks the live dialog and answers the network request the
 * push makes. mMediaTime is shared by that thread and sendLongGops, and tearDown clears mStreaming
 * first so the thread stops before anything closes.
 */
package com.telvobex.uvctransmission.wit08;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.widget.EditText;
import android.graphics.PixelFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.cyronex.andybain.cineeyeversion1.util.NetWorkUtils;
import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.standin.ingest.RtmpIngest;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.Audio;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.baseproject.view.StereoLevelMeterView;
import com.telvobex.uvctransmission.baseproject.ShadowPaintWithTextMetrics;
import com.telvobex.uvctransmission.baseproject.WitScreens;
import com.telvobex.uvctransmission.baseproject.WitStandIn;
import com.telvobex.uvctransmission.baseproject.fosui.controllercenter.VideoSettingsFragment;
import com.telvobex.uvctransmission.baseproject.fosui.controllercenter.WifiSettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The WIT08 monitor screen opened as the Devices tab opens it, against the stand-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class Wit08MonitorActivityTest {
    /**
     * Set by the tests that start a device; tearDown closes it only when set.
     */
    private WitStandIn mStandIn;
    private ActivityController<Wit08MonitorActivity> mScreen;

    private RtmpIngest mIngest;
    /**
     * Media timestamp in ms, starting at 1000; each video frame sent adds 40.
     */
    private long mMediaTime = 1000;
    /**
     * volatile because the streaming thread reads it while the test thread clears it.
     */
    private volatile boolean mStreaming;

    @After
    public void tearDown() throws Exception {
        // Clearing the flag and sleeping 100 ms, over two 40 ms periods, gives the streaming
        // thread time to see it before the screen and device close.
        mStreaming = false;
        Thread.sleep(100);
        WitScreens.close(mScreen);
        if (mIngest != null) {
            mIngest.close();
        }
        if (mStandIn != null) {
            mStandIn.close();
        }
    }

    @Test
    public void itsDeviceIsAcceptedAndTheStationReadInTheControlCenter() throws Exception {
        Wit08MonitorActivity screen = openOnStation();

        WifiSettingsFragment wifi = WitScreens.controlCenterPage(screen, 1, WifiSettingsFragment.class);
        TextView ssid = wifi.requireView().findViewById(R.id.wifiNameTv);
        WitStandIn.awaitOnMainLooper("the device's SSID", () -> "WIT08-0001".equals(ssid.getText().toString()));
        // The wrong-product tip is a NormalWarningDialog, so its absence shows the WIT08 was
        // accepted.
        assertNull("no wrong-product tip", WitScreens.dialog(screen.getSupportFragmentManager(), "NormalWarningDialog"));
    }

    @Test
    public void aSecondTapOnMoreLeavesTheOpenControlCenterAsItIs() throws Exception {
        // Needs no device; after two taps the ControlCenterDialog must still be present.
        mScreen = WitScreens.open(Wit08MonitorActivity.class);
        View more = mScreen.get().findViewById(R.id.more_btn);
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WitScreens.dialog(mScreen.get().getSupportFragmentManager(), "ControlCenterDialog") != null);
    }

    @Test
    public void aWit04DeviceGetsTheWrongProductTipWhichLeavesTheScreen() throws Exception {
        // A WIT04 device must make the screen show the wrong-product tip, whose confirm leaves the
        // screen.
        mStandIn = WitStandIn.start(WitStandIn.PRODUCT_WIT04);
        mScreen = WitScreens.open(Wit08MonitorActivity.class);

        WitScreens.confirmWrongProductTip(mScreen.get());
    }

    /**
     * Registers a hardware decoder for the MIME type; it hands each input to the list and writes
     * the output the function makes of it.
     */
    static void addDecoder(String name, String mime, boolean hardware, List<byte[]> inputs, java.util.function.Function<byte[], byte[]> output) {
        // The format carries only the MIME type; video decoders also declare COLOR_FormatSurface
        // so they can decode onto a surface.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]);
        if (mime.startsWith("video/")) {
            capabilities.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface});
        }
        // Listed as a decoder with its hardware flags taken from the argument; the name ties this
        // list entry to the ShadowMediaCodec config below.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setIsHardwareAccelerated(hardware).setIsSoftwareOnly(!hardware).setCapabilities(capabilities.build())
                .build());
        // Input and output buffers of 64 KiB each; every input is copied into the list, then the
        // bytes of output.apply are written out, and they must fit in 64 KiB.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> {
            byte[] data = new byte[in.remaining()];
            in.get(data);
            inputs.add(data);
            out.put(output.apply(data));
        }));
    }

    static final byte[] ACCESS_UNIT = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80,
            0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21};
    static final byte[] ADTS = {(byte) 0xff, (byte) 0xf1, 0x4c, (byte) 0x80, 0x01, 0x3f, (byte) 0xfc, 0x21, 0x10};

    @Test
    @Config(shadows = ShadowPaintWithTextMetrics.class, qualifiers = "w2400dp-h1200dp")
    public void framesOfTheDeviceAreDecodedOntoTheRenderViewAndHeardOnTheMeter() throws Exception {
        List<byte[]> video = Collections.synchronizedList(new ArrayList<>());
        List<byte[]> audio = Collections.synchronizedList(new ArrayList<>());
        addDecoder("test.avc.decoder", MediaFormat.MIMETYPE_VIDEO_AVC, true, video, data -> new byte[16]);
        // 2048 little-endian 16-bit samples, of which only the high byte is set.
        byte[] pcm = new byte[4096];
        for (int i = 0; i < pcm.length; i += 2) {
            pcm[i + 1] = 0x40; // 16384: half of full scale
        }
        addDecoder("test.aac.decoder", MediaFormat.MIMETYPE_AUDIO_AAC, false, audio, data -> pcm);
        Wit08MonitorActivity screen = openOnStation();

        // the audio meter, as the user turns it on in the bottom feature list
        List<AbstractFeature> shown = screen.mFeatureManager.getFeatureList().stream()
                .filter(f -> f != null && !f.isHide()).collect(Collectors.toList());
        // The index is taken among shown features, matching the bottom list, which holds only
        // features that are not hidden.
        int audioItem = shown.indexOf(screen.mFeatureManager.getFeatureList().stream().filter(f -> f instanceof Audio).findFirst().get());
        RecyclerView features = screen.findViewById(R.id.bottom_Recyclerview);
        View[] item = new View[1];
        // Scrolls and lays out on each poll until a child at the audio position is attached, then
        // keeps that child to click.
        WitStandIn.awaitOnMainLooper("the audio item", () -> {
            features.scrollToPosition(audioItem);
            WitScreens.layout(screen.getWindow().getDecorView());
            for (int i = 0; i < features.getChildCount(); i++) {
                if (features.getChildAdapterPosition(features.getChildAt(i)) == audioItem) {
                    item[0] = features.getChildAt(i);
                }
            }
            return item[0] != null;
        });
        item[0].performClick();

        // the system gives the render view its surface
        CineEyeRenderView view = screen.findViewById(R.id.render_view);
        // Called by hand in the order the system uses: created, then changed to 1920x1080.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 1920, 1080);
        // mRender is read by reflection so the input texture size set by the decoded video can be
        // checked.
        GuiAbstractRender render = ReflectionHelpers.getField(screen.findViewById(R.id.render_view), "mRender");
        long[] ms = {1000};
        // Each poll sends one more video and audio frame 40 ms later, so the loop both drives the
        // pipeline and watches it.
        WitStandIn.awaitOnMainLooper("decoded frames on the render view and a level on the meter", () -> {
            ms[0] += 40;
            mStandIn.device.getLink().sendVideo(96, 1280, 720, 25, 4_000_000, ms[0], true, ACCESS_UNIT);
            mStandIn.device.getLink().sendAudio(37, 48000, 2, 16, ms[0], ADTS);
            StereoLevelMeterView meter = screen.findViewById(R.id.stereoLevelMeterView);
            return !video.isEmpty() && new Size(1280, 720).equals(render.getTargetTextureSize("CineViewWindow_Origin_Input"))
                    && !audio.isEmpty() && meter != null && level(meter) > 0;
        });
        assertArrayEquals(ACCESS_UNIT, video.get(0));
        assertArrayEquals(ADTS, audio.get(0));
        StereoLevelMeterView meter = screen.findViewById(R.id.stereoLevelMeterView);
        assertEquals(2.02, level(meter), 0.01);

        assertEquals("720p25", ((TextView) screen.findViewById(R.id.videoInputValueTv)).getText().toString());
        assertEquals("H264", ((TextView) screen.findViewById(R.id.videoEncoderValueTv)).getText().toString());
        assertEquals("48K16bit", ((TextView) screen.findViewById(R.id.audioInputValueTv)).getText().toString());
        assertEquals("AAC", ((TextView) screen.findViewById(R.id.audioEncodeValueTv)).getText().toString());

        // A battery broadcast with level 57 must show as 57% on the screen.
        screen.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        WitStandIn.awaitOnMainLooper("battery", () -> "57%".equals(((TextView) screen.findViewById(R.id.batteryValueTv)).getText().toString()));
    }

    /**
     * The left level (dB below full scale) the meter was last given, drawn or not yet drawn.
     */
    private static float level(StereoLevelMeterView meter) {
        // Taking the larger of the pending and the drawn value makes the check pass whether or not
        // the meter has drawn yet.
        float pending = ReflectionHelpers.getField(meter, "leftDBValue");
        float drawn = ReflectionHelpers.getField(meter, "lastLeftDBValue");
        return Math.max(pending, drawn);
    }

    private static boolean selected(RecyclerView list, int position) {
        // Lays out from the root first so holders exist; a position with no holder counts as not
        // selected.
        WitScreens.layout(list.getRootView());
        RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(position);
        return item != null && item.itemView.isSelected();
    }

    @Test
    public void bitrateStrategyChosenInTheControlCenterReachesTheDeviceAndIsReadBack() throws Exception {
        Wit08MonitorActivity screen = openOnStation();

        VideoSettingsFragment video = WitScreens.controlCenterPage(screen, 0, VideoSettingsFragment.class);
        RecyclerView strategies = video.requireView().findViewById(R.id.rvBitrateStrategy);
        // Position 1 is the device's NOM strategy; the click picks position 2, SPD.
        WitStandIn.awaitOnMainLooper("the device's strategy (NOM)", () -> selected(strategies, 1));
        strategies.findViewHolderForAdapterPosition(2).itemView.performClick();

        // The dialog is dismissed and awaited closed, so the page opened next is a new instance
        // that reads from the device.
        WitScreens.dialog(screen.getSupportFragmentManager(), "ControlCenterDialog").dismiss();
        WitStandIn.awaitOnMainLooper("closed", () -> WitScreens.dialog(screen.getSupportFragmentManager(), "ControlCenterDialog") == null);
        VideoSettingsFragment readBack = WitScreens.controlCenterPage(screen, 0, VideoSettingsFragment.class);
        RecyclerView again = readBack.requireView().findViewById(R.id.rvBitrateStrategy);
        WitStandIn.awaitOnMainLooper("SPD read from the device", () -> selected(again, 2));
        assertTrue(!selected(again, 1));
    }

    /** Opens the screen on a WIT08 stand-in once its station is up. */
    private Wit08MonitorActivity openOnStation() throws Exception {
        mStandIn = WitStandIn.start(WitStandIn.PRODUCT_WIT08);
        mScreen = WitScreens.open(Wit08MonitorActivity.class);
        Wit08MonitorActivity screen = mScreen.get();
        // awaitStation is called only after the screen has opened.
        mStandIn.awaitStation();
        return screen;
    }

    /**
     * Opens the screen on a WIT08 stand-in that streams 25 frames a second until the test ends.
     */
    private Wit08MonitorActivity openStreaming() throws Exception {
        Wit08MonitorActivity screen = openOnStation();
        mStreaming = true;
        // Sends a key frame and an audio frame every 40 ms until mStreaming is cleared, advancing
        // the shared mMediaTime.
        Thread streamer = new Thread(() -> {
            while (mStreaming) {
                mMediaTime += 40;
                mStandIn.device.getLink().sendVideo(96, 1280, 720, 25, 4_000_000, mMediaTime, true, ACCESS_UNIT);
                mStandIn.device.getLink().sendAudio(37, 48000, 2, 16, mMediaTime, ADTS);
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread does not keep the JVM alive if it is still running.
        streamer.setDaemon(true);
        streamer.start();
        // Returns once the input label reads 720p25, that is once the screen has taken the
        // stream's format.
        WitStandIn.awaitOnMainLooper("the video stream",
                () -> "720p25".equals(((TextView) screen.findViewById(R.id.videoInputValueTv)).getText().toString()));
        return screen;
    }

    /**
     * Live button, the Custom platform with that address and key, confirm; the phone's cellular
     * network comes up for the push (the device holds its Wi-Fi).
     */
    private void goLive(Wit08MonitorActivity screen, String url, String key) {
        // the screen takes the stream as live a moment after its format shows: tapped until then
        WitStandIn.awaitOnMainLooper("the live dialog", () -> {
            if (WitScreens.dialog(screen.getSupportFragmentManager(), "LiveStreamDialog") == null) {
                screen.findViewById(R.id.liveStreamBtn).performClick();
            }
            return WitScreens.dialog(screen.getSupportFragmentManager(), "LiveStreamDialog") != null;
        });
        View dialog = WitScreens.dialog(screen.getSupportFragmentManager(), "LiveStreamDialog").requireView();
        RecyclerView platforms = dialog.findViewById(R.id.liveStreamPlatformRv);
        String custom = screen.getString(R.string.自定义);
        // Scrolls to the end of the list and clicks the row whose text is the Custom label; the
        // wait goes on while no adapter is set yet.
        WitStandIn.awaitOnMainLooper("the Custom platform", () -> {
            if (platforms.getAdapter() == null) {
                return false;
            }
            platforms.scrollToPosition(platforms.getAdapter().getItemCount() - 1);
            WitScreens.layout(platforms.getRootView());
            for (int i = 0; i < platforms.getChildCount(); i++) {
                TextView text = platforms.getChildAt(i).findViewById(R.id.text);
                if (text != null && custom.equals(text.getText().toString())) {
                    platforms.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
        ((EditText) dialog.findViewById(R.id.liveUrlEt)).setText(url);
        ((EditText) dialog.findViewById(R.id.liveCodeEt)).setText(key);

        // The app's ConnectivityManager is read from NetWorkUtils by reflection. The callbacks
        // present before the confirm are recorded, and only those the confirm adds are told that
        // network 200 is available, which answers the push's network request.
        ConnectivityManager connectivity = ReflectionHelpers.getField(NetWorkUtils.getInstance(), "connectivityManager");
        WitStandIn.addLinkProperties(connectivity);
        Set<ConnectivityManager.NetworkCallback> before = new HashSet<>(shadowOf(connectivity).getNetworkCallbacks());
        dialog.findViewById(R.id.confirmBtn).performClick();
        Network cellular = ShadowNetwork.newInstance(200);
        for (ConnectivityManager.NetworkCallback callback : new HashSet<>(shadowOf(connectivity).getNetworkCallbacks())) {
            if (!before.contains(callback)) {
                callback.onAvailable(cellular);
            }
        }
    }

    @Test
    public void aCustomAddressIsPushedLiveToTheIngestAndStopsOnRequest() throws Exception {
        // Port 0 lets the ingest take a free port; received data goes to a new temporary
        // directory.
        mIngest = new RtmpIngest("127.0.0.1", 0, Files.createTempDirectory("ingest"));
        Wit08MonitorActivity screen = openStreaming();
        TextView live = screen.findViewById(R.id.liveStreamBtn);

        goLive(screen, "rtmp://127.0.0.1:" + mIngest.getPort() + "/live/", "cam1");
        // Live means the button reads Liveing and the ingest has both 'V' and 'A' packets.
        WitStandIn.awaitOnMainLooper("the device's frames at the ingest", () -> {
            return screen.getString(R.string.Liveing).equals(live.getText().toString())
                    && mIngest.getPackets().stream().anyMatch(p -> p.type == 'V')
                    && mIngest.getPackets().stream().anyMatch(p -> p.type == 'A');
        });
        assertNull("the dialog closed", WitScreens.dialog(screen.getSupportFragmentManager(), "LiveStreamDialog"));
        // The first packet's bytes must contain the stream path with the key appended, /live/cam1.
        assertTrue(new String(mIngest.getPackets().get(0).data, java.nio.charset.StandardCharsets.UTF_8).contains("/live/cam1"));

        live.performClick();
        WitScreens.confirmWarning(screen, R.string.确认停止直播);
        WitStandIn.awaitOnMainLooper("stopped", () -> screen.getString(R.string.Live).equals(live.getText().toString()));
        // The count is taken after the stop; 300 ms later it must not have grown.
        int packets = mIngest.getPackets().size();
        Thread.sleep(300);
        assertEquals("nothing pushed after the stop", packets, mIngest.getPackets().size());
        // No callback whose class name starts with NetWorkUtils's may remain, showing the network
        // request was unregistered.
        ConnectivityManager connectivity = ReflectionHelpers.getField(NetWorkUtils.getInstance(), "connectivityManager");
        assertTrue("the cellular request is released", shadowOf(connectivity).getNetworkCallbacks().stream()
                .noneMatch(c -> c.getClass().getName().startsWith(NetWorkUtils.class.getName())));
    }

    @Test
    public void pushingToAnAddressWhereNothingListensReportsTheFailure() throws Exception {
        // Binds a free port and closes it, so nothing listens there when the push connects.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Wit08MonitorActivity screen = openStreaming();
        goLive(screen, "rtmp://127.0.0.1:" + closed + "/live/", "cam1");
        WitStandIn.awaitOnMainLooper("the failure", () -> screen.getString(R.string.连接失败).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button must not read Liveing.
        assertFalse(screen.getString(R.string.Liveing).equals(((TextView) screen.findViewById(R.id.liveStreamBtn)).getText().toString()));
    }

    /**
     * Depth-first search for a shown TextView with exactly this text; isShown needs the view and
     * all its ancestors visible.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Groups of pictures longer than the frame pipe holds (120): each key frame past the limit
     * drops the frames still waiting (no decoder takes them here).
     */
    private void sendLongGops(int gops) throws InterruptedException {
        byte[] key = {0, 0, 0, 1, 0x65, (byte) 0x88, 0x21};
        byte[] delta = {0, 0, 0, 1, 0x41, (byte) 0x9a, 0x21};
        // Each group is 130 frames, ten more than the 120 the pipe holds, with only the first
        // marked as a key frame; 200 ms pass between groups.
        for (int g = 0; g < gops; g++) {
            for (int i = 0; i < 130; i++) {
                mMediaTime += 40;
                mStandIn.device.getLink().sendVideo(96, 1280, 720, 25, 4_000_000, mMediaTime, i == 0, i == 0 ? key : delta);
            }
            Thread.sleep(200);
        }
    }

    @Test
    public void droppedFramesAreToldAfterThreeDropsAndNotInTheFirst30Seconds() throws Exception {
        // Repeats openOnStation by hand so the open time is taken before the station wait.
        mStandIn = WitStandIn.start(WitStandIn.PRODUCT_WIT08);
        mScreen = WitScreens.open(Wit08MonitorActivity.class);
        Wit08MonitorActivity screen = mScreen.get();
        long opened = System.currentTimeMillis();
        mStandIn.awaitStation();
        String warning = screen.getString(R.string.discard_frame_warning);
        View root = screen.getWindow().getDecorView();

        // Drops within the first 30 s after opening must not show the warning.
        sendLongGops(4);
        // An await whose condition is already true just runs the main looper once.
        WitStandIn.awaitOnMainLooper("main looper", () -> true);
        assertFalse("no warning in the first 30 s", showsText(root, warning));

        // Waits in real time until 31 s after opening, running the main looper every 200 ms.
        while (System.currentTimeMillis() - opened < 31_000) {
            Thread.sleep(200);
            WitStandIn.awaitOnMainLooper("main looper", () -> true);
        }
        // Four more long groups after the first 30 s must bring up the warning.
        sendLongGops(4);
        WitStandIn.awaitOnMainLooper("the dropped-frames warning", () -> {
            WitScreens.layout(root);
            return showsText(root, warning);
        });
    }

    @Test
    public void aDfsChannelIsSentAfterTheDfsWarningAndReadBack() throws Exception {
        Wit08MonitorActivity screen = openOnStation();

        WifiSettingsFragment wifi = WitScreens.controlCenterPage(screen, 1, WifiSettingsFragment.class);
        TextView channel = wifi.requireView().findViewById(R.id.channelTv);
        WitStandIn.awaitOnMainLooper("the device's channel", () -> "149".equals(channel.getText().toString()));
        // The channel row opens the channel list.
        wifi.requireView().findViewById(R.id.channelLayout).performClick();
        RecyclerView channels = wifi.requireView().findViewById(R.id.channelRecyclerView);
        // 36, 40, 44, 48, then 52 DFS
        WitStandIn.awaitOnMainLooper("the channel list", () -> {
            channels.scrollToPosition(4);
            WitScreens.layout(channels.getRootView());
            return channels.findViewHolderForAdapterPosition(4) != null;
        });
        // Clicks position 4, which must read 52 DFS.
        channels.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("52 DFS", channel.getText().toString());

        // Leaving the control center asks for the DFS warning's confirm before the channel is
        // sent.
        WitScreens.leaveControlCenterConfirming(screen, R.string.dfs信道警告);

        WifiSettingsFragment readBack = WitScreens.controlCenterPage(screen, 1, WifiSettingsFragment.class);
        WitStandIn.awaitOnMainLooper("the DFS channel read from the device", () ->
                "52 DFS".equals(((TextView) readBack.requireView().findViewById(R.id.channelTv)).getText().toString()));
        // The name still reads WIT08-0001, so only the channel changed.
        assertEquals("WIT08-0001", ((TextView) readBack.requireView().findViewById(R.id.wifiNameTv)).getText().toString());
    }
}
