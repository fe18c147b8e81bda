/*
 * Drives Wit07MonitorActivity under Robolectric against a Wit07Device on 127.0.0.1. It checks the
 * battery display, live decoding, Wi-Fi and video settings written to the device and read back,
 * the live-platform tabs, recording into MediaStore and splitting by size limit. setUp connects a
 * Wi-Fi Network. Each test that needs the device calls startDevice before openMonitor, because
 * openMonitor's wait ends only when the service reports a station connection or when mDevice is
 * null. tearDown closes an open control center before destroying the activity, closes the device,
 * and writes back the config singletons and last platform that tests change, since those outlive a
 * single test.
 */
package com.telvobex.uvctransmission.wit07;

import static com.telvobex.uvctransmission.wit07.MonitorLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaFormat;
import android.net.Network;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStoreStandIn;
import com.fendavik.activity.main.ShadowMediaCodecWithInputSurface;
import com.google.android.material.tabs.TabLayout;
import com.telvobex.rtmsclient.WifiNetworks;
import com.telvobex.rtmsclient.wit07.cmd.ExtTransDefine.Resolution;
import com.telvobex.standin.device.DeviceLink;
import com.telvobex.standin.device.Wit07Device;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ShadowPaintWithTextMetrics;
import com.telvobex.uvctransmission.baseproject.config.CommonUserConfig;
import com.telvobex.uvctransmission.baseproject.feature.Audio;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatform;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatformDataProvider;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.ControllerCenterDialogFragment;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.RecordPushStreamFragment;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.telvobex.uvctransmission.wit07.config.Wit07UserConfig;
import com.telvobex.uvctransmission.wit07.ui.VideoSettingsDetailFragment;
import com.telvobex.uvctransmission.wit07.ui.WifiSettingsDetailFragment;
import com.telvobex.uvctransmission.wit07.ui.Wit07LiveStreamingDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The WIT07 monitor as the Devices tab opens it, against the stand-in WIT07 device on 127.0.0.1
 * reached over the phone's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPaintWithTextMetrics.class)
public class Wit07MonitorActivityTest {
    /**
     * Stays null in tests that run without a device; openMonitor's wait and tearDown both check
     * it.
     */
    private Wit07Device mDevice;
    /**
     * The Network from setUp, announced again on every poll while the client connects or
     * reconnects.
     */
    private Network mWifi;
    /**
     * Set by openMonitor; tearDown only tears down the activity when it was built.
     */
    private ActivityController<Wit07MonitorActivity> mController;

    @Before
    public void setUp() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        // Kept in mWifi so the same Network can be announced again after the client restarts, as
        // the resolution test needs.
        mWifi = WifiNetworks.connectWifi(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (mController != null) {
            // The control center is closed only when its fragment is found, so tests that never
            // opened it, or already closed it, skip this step.
            if (MonitorLaunch.find(mController.get().getSupportFragmentManager(), ControllerCenterDialogFragment.class) != null) {
                MonitorLaunch.closeControlCenter(mController.get());
            }
            // Runs the activity through pause, stop and destroy in that order, as leaving the
            // screen would.
            mController.pause().stop().destroy();
        }
        if (mDevice != null) {
            mDevice.close();
        }
        // These settings persist across tests in one process, so the values tests change are put
        // back: 1080p default resolution, a size limit of 200 (the 200 MB default the size test
        // names), rotation and 4K encode off, BiliBili as the last platform.
        Wit07UserConfig.getInstance().setDefaultVideoResolution(Resolution._1080p);
        CommonUserConfig.getInstance().setRecordeFileSizeLimit(200);
        CommonUserConfig.getInstance().setRecordStreamRotationEnable(false);
        CommonUserConfig.getInstance().set4kEncodeEnable(false);
        wit07Platforms().saveLastUsePlatForm(LivePlatform.BiliBili);
    }

    /**
     * Builds a fresh provider for the WIT07 product on each call; tests use it to save a last
     * platform before opening the monitor, and tearDown uses it to restore BiliBili.
     */
    private static LivePlatformDataProvider wit07Platforms() {
        return new LivePlatformDataProvider(ProductManager.getInstance().getProductByType(PtypeEnum.wit07));
    }

    /**
     * Port 0 lets the device take a free port, which is then published through the
     * telvobex.wit07.port system property; each test calls this before openMonitor so the client
     * reads that port.
     */
    private void startDevice() throws Exception {
        mDevice = new Wit07Device("127.0.0.1", 0, 200);
        System.setProperty("telvobex.wit07.port", String.valueOf(mDevice.getPort()));
    }

    /**
     * Opens the monitor from the Devices tab and tells the network listeners about the Wi-Fi.
     */
    private Wit07MonitorActivity openMonitor() throws InterruptedException {
        // setup() takes the activity through create, start and resume with the intent the Devices
        // tab builds.
        mController = Robolectric.buildActivity(Wit07MonitorActivity.class,
                MonitorLaunch.fromDevicesTab(Wit07MonitorActivity.class)).setup();
        Application app = RuntimeEnvironment.getApplication();
        // The Wi-Fi is announced on every poll rather than once, so a listener registered after
        // the first poll still hears it. The wait ends at the first station connection, or on the
        // first poll when no device was started, so device-less tests do not wait out the 15 s.
        await(() -> {
            WifiNetworks.announce(app, mWifi);
            return mController.get().mService.isConnectStation() || mDevice == null;
        }, 15000);
        return mController.get();
    }

    @Test
    public void theStationsBatteryShowsOnceTheDeviceAnswers() throws Exception {
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        View battery = monitor.findViewById(R.id.devBatteryLevel);

        // The battery view appears only once the device has answered; 80 is the level the test
        // expects from the device.
        assertTrue(await(() -> battery.getVisibility() == View.VISIBLE, 15000));
        assertEquals(80, ((ProgressBar) battery.findViewById(R.id.pbBatteryLevel)).getProgress());
        assertEquals(View.GONE, monitor.findViewById(R.id.iv_dev_plugin).getVisibility());
        assertEquals("no video yet: the mask covers the view", View.VISIBLE, monitor.findViewById(R.id.lyMask).getVisibility());
    }

    @Test
    public void liveVideoAndAudioReachTheDecodersTheLabelsAndTheMeter() throws Exception {
        // Constructed before the device starts and the monitor opens, as in every test here that
        // decodes or records; this instance is then handed to assertShown.
        RecordingCodecs codecs = new RecordingCodecs();
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        // The render view gets its surface and Audio is turned on before any frames are fed, so
        // both video and audio have somewhere to go.
        LiveFeed.showSurface(monitor.findViewById(R.id.render_view));
        monitor.mFeatureManager.getFeature(Audio.class).setEnable(true);

        // Try-with-resources closes the feed before the test ends and tearDown closes the device.
        try (LiveFeed ignored = new LiveFeed(mDevice.getLink())) {
            // The mask hides once video shows, so the decoder checks only start after video is up.
            assertTrue(await(() -> monitor.findViewById(R.id.lyMask).getVisibility() == View.GONE, 15000));
            LiveFeed.assertShown(monitor, codecs);
        }
    }

    /**
     * Looks the dialog up by tag in the page's child fragment manager, so its row must have been
     * clicked and the looper idled first; a missing dialog fails at requireView with a
     * NullPointerException.
     */
    private static void typeInDialog(Fragment page, String tag, String value) {
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag);
        ((EditText) dialog.requireView().findViewById(R.id.editText)).setText(value);
        // Idles after the confirm so the dialog's result is applied before the next step runs.
        dialog.requireView().findViewById(R.id.confirm).performClick();
        MonitorLaunch.idle();
    }

    /**
     * The warning is looked up in the manager that shows it: the activity's manager for the
     * warning on leaving the control center, the page's child manager for the bandwidth warning.
     */
    private static void confirmWarning(FragmentManager manager) {
        DialogFragment warning = (DialogFragment) manager.findFragmentByTag("NormalWarningDialog");
        warning.requireView().findViewById(R.id.confirm).performClick();
        MonitorLaunch.idle();
    }

    @Test
    public void wifiNameKeyAndChannelGoToTheDeviceWithARebootAndAreReadBack() throws Exception {
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        // Waits for the service to hold channel 149 before opening the page; the channel check on
        // the page then runs without a wait.
        assertTrue(await(() -> monitor.mService.getWifiChannelInfoObservable().blockingFirst().currentChanel == 149, 15000));
        WifiSettingsDetailFragment wifi = MonitorLaunch.openControlCenterPage(monitor, "WifiSettingsDetailFragment", WifiSettingsDetailFragment.class);
        assertTrue(await(() -> "WIT07-0001".equals(text(wifi, R.id.wifiNameTv)), 15000));
        assertEquals("149", text(wifi, R.id.channelTv));

        // The name and password rows each open their own dialog, tagged ChangeWifiDialog_name and
        // ChangeWifiDialog_pwd.
        wifi.requireView().findViewById(R.id.wifiNameLayout).performClick();
        MonitorLaunch.idle();
        typeInDialog(wifi, "ChangeWifiDialog_name", "Set_07");
        wifi.requireView().findViewById(R.id.wifiPasswordLayout).performClick();
        MonitorLaunch.idle();
        typeInDialog(wifi, "ChangeWifiDialog_pwd", "87654321");
        wifi.requireView().findViewById(R.id.channelLayout).performClick();
        RecyclerView channels = wifi.requireView().findViewById(R.id.channelRecyclerView);
        // The list is measured and laid out by hand at 1000 by 1000 so its items get view holders;
        // findViewHolderForAdapterPosition returns null for items that are not laid out.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 1000);
        // Stays -1 if no item reads 157; the click below then fails on a null holder instead of
        // choosing a different channel.
        int label157 = -1;
        for (int i = 0; i < channels.getAdapter().getItemCount(); i++) {
            View item = channels.findViewHolderForAdapterPosition(i).itemView;
            if ("157".equals(((TextView) item.findViewById(R.id.itemTv)).getText().toString())) {
                label157 = i;
            }
        }
        channels.findViewHolderForAdapterPosition(label157).itemView.performClick();
        // The page shows the new channel at once, before anything reaches the device.
        assertEquals("157", text(wifi, R.id.channelTv));
        // Closing the control center raises a warning in the activity's fragment manager; the
        // device's config is checked only after that confirm.
        MonitorLaunch.closeControlCenter(monitor);
        confirmWarning(monitor.getSupportFragmentManager());

        // The device's user config is matched as JSON text, so key spelling and quoting must agree
        // exactly: set_ch_5g for the channel, public_ssid and public_key for name and key.
        assertTrue("the device takes the new settings", await(() -> mDevice.getUserConfig().contains("\"set_ch_5g\":157"), 15000));
        assertTrue(mDevice.getUserConfig().contains("\"public_ssid\":\"Set_07\""));
        assertTrue(mDevice.getUserConfig().contains("\"public_key\":\"87654321\""));
        assertTrue("and restarts, so the monitor connects again",
                await(() -> monitor.mService.isConnectStation() && mDevice.getLink().getConnectionCount() == 1, 15000));

        // A second page opened after the reconnect must show the new name and channel, and the
        // password row the new key.
        WifiSettingsDetailFragment again = MonitorLaunch.openControlCenterPage(monitor, "WifiSettingsDetailFragment", WifiSettingsDetailFragment.class);
        assertTrue(await(() -> "Set_07".equals(text(again, R.id.wifiNameTv)) && "157".equals(text(again, R.id.channelTv)), 15000));
        assertEquals("87654321", text(again, R.id.wifiPasswordTv));
    }

    @Test
    public void bandwidthGoesToTheDeviceWithARebootAndIsReadBack() throws Exception {
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        WifiSettingsDetailFragment wifi = MonitorLaunch.openControlCenterPage(monitor, "WifiSettingsDetailFragment", WifiSettingsDetailFragment.class);
        // Both bandwidth labels are read from resources by their names as they stand, so the test
        // follows the app's current wording.
        String fast = monitor.getString(R.string.高速短距模式);
        assertTrue(await(() -> fast.equals(text(wifi, R.id.bandwidthTv)), 15000));

        // One tap on the bandwidth row switches it; after the warning in the page's child manager
        // is confirmed, the device holds bandwidth_5g "20m" and the page then shows the slow
        // label.
        wifi.requireView().findViewById(R.id.changeBandwidthLayout).performClick();
        MonitorLaunch.idle();
        confirmWarning(wifi.getChildFragmentManager());

        assertTrue(await(() -> mDevice.getUserConfig().contains("\"bandwidth_5g\":\"20m\""), 15000));
        String slow = monitor.getString(R.string.低速远距模式);
        assertTrue("read back after the device restarts", await(() -> slow.equals(text(wifi, R.id.bandwidthTv)), 15000));
    }

    @Test
    public void defaultResolutionRestartsTheClientOnTheChosenStreamAndIsReadBack() throws Exception {
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        // With tearDown resetting the default to 1080p, the client first asks the device for the
        // 1080p stream id.
        assertTrue("1080p unless chosen", await(() -> mDevice.getLink().getRequestedStream() == Resolution._1080p.id, 15000));
        VideoSettingsDetailFragment video = MonitorLaunch.openControlCenterPage(monitor, "VideoSettingsDetailFragment", VideoSettingsDetailFragment.class);
        // radio_button_option_1 is the 4K option on this page, unchecked under the 1080p default.
        RadioButton option4k = video.requireView().findViewById(R.id.radio_button_option_1);
        assertTrue(!option4k.isChecked());

        // Choosing 4K restarts the client, so the Wi-Fi is announced again on each poll until the
        // device has been asked for the 4K id and the station is connected.
        option4k.performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("the client starts again and asks the device for the 4K stream", await(() -> {
            WifiNetworks.announce(app, mWifi);
            return mDevice.getLink().getRequestedStream() == Resolution._4k.id && monitor.mService.isConnectStation();
        }, 15000));

        // The page is closed and reopened to check the 4K choice was kept.
        MonitorLaunch.closeControlCenter(monitor);
        VideoSettingsDetailFragment again = MonitorLaunch.openControlCenterPage(monitor, "VideoSettingsDetailFragment", VideoSettingsDetailFragment.class);
        assertTrue(((RadioButton) again.requireView().findViewById(R.id.radio_button_option_1)).isChecked());
    }

    @Test
    public void bitrateLevelOfTheShownStreamGoesToTheDeviceAndIsReadBack() throws Exception {
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        VideoSettingsDetailFragment video = MonitorLaunch.openControlCenterPage(monitor, "VideoSettingsDetailFragment", VideoSettingsDetailFragment.class);
        NumberLabelSeekBar rate1080p = video.requireView().findViewById(R.id.rate1080pSeekBar);
        // Waits until the 1080p bar shows level 4 and is enabled, that is until it can be changed.
        assertTrue(await(() -> rate1080p.getProgress() == 4 && rate1080p.isEnabled(), 15000));

        SeekBar bar = (SeekBar) rate1080p.findViewById(R.id.seekbar);
        // The listener is invoked by hand with fromUser set to true, as a drag would report it,
        // after the bar itself is set to 9.
        bar.setProgress(9);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 9, true);

        // Matched as exact JSON text for stream 1, so field order and the other values must agree
        // as well as bitrate_lev 9.
        assertTrue(await(() -> mDevice.getUserConfig().contains("{\"stream_id\":1,\"brc\":1,\"bitrate_max\":12,\"bitrate_lev\":9}"), 15000));
        MonitorLaunch.closeControlCenter(monitor);
        VideoSettingsDetailFragment again = MonitorLaunch.openControlCenterPage(monitor, "VideoSettingsDetailFragment", VideoSettingsDetailFragment.class);
        NumberLabelSeekBar shown = again.requireView().findViewById(R.id.rate1080pSeekBar);
        // The reopened page must read level 9 back from the device.
        assertTrue(await(() -> shown.getProgress() == 9, 15000));
    }

    @Test
    public void theCustomTabShowsTheSavedCustomAddress() throws Exception {
        // Runs without a device. The first tab shows BiliBili's URL, the last platform restored in
        // tearDown; the last tab starts empty, and an address typed there must come back after a
        // visit to the first tab.
        Wit07MonitorActivity monitor = openMonitor();
        Wit07LiveStreamingDetailFragment live = MonitorLaunch.openControlCenterPage(monitor, "Wit07LiveStreamingDetailFragment", Wit07LiveStreamingDetailFragment.class);
        TabLayout tabs = live.requireView().findViewById(R.id.liveStreamingTabLayout);
        assertTrue(await(() -> LivePlatform.BiliBili.URL.equals(text(live, R.id.rtmpUrlEt)), 5000));
        tabs.selectTab(tabs.getTabAt(tabs.getTabCount() - 1));
        assertTrue(await(() -> text(live, R.id.rtmpUrlEt).isEmpty(), 5000));
        ((EditText) live.requireView().findViewById(R.id.rtmpUrlEt)).setText("rtmp://127.0.0.1/live/");

        tabs.selectTab(tabs.getTabAt(0));
        assertTrue(await(() -> LivePlatform.BiliBili.URL.equals(text(live, R.id.rtmpUrlEt)), 5000));
        tabs.selectTab(tabs.getTabAt(tabs.getTabCount() - 1));
        assertTrue("the saved address, not Custom's empty one", await(() -> "rtmp://127.0.0.1/live/".equals(text(live, R.id.rtmpUrlEt)), 5000));
    }

    @Test
    public void aSavedPlatformNoLongerOfferedOpensOnTheFirstTab() throws Exception {
        // DouYin is saved as the last platform before the monitor opens; the page does not offer
        // it, so it must fall back to tab 0, BiliBili.
        wit07Platforms().saveLastUsePlatForm(LivePlatform.DouYin);
        Wit07MonitorActivity monitor = openMonitor();
        Wit07LiveStreamingDetailFragment live = MonitorLaunch.openControlCenterPage(monitor, "Wit07LiveStreamingDetailFragment", Wit07LiveStreamingDetailFragment.class);
        assertTrue(await(() -> LivePlatform.BiliBili.URL.equals(text(live, R.id.rtmpUrlEt)), 5000));
        assertEquals(0, ((TabLayout) live.requireView().findViewById(R.id.liveStreamingTabLayout)).getSelectedTabPosition());
        ((EditText) live.requireView().findViewById(R.id.liveCodeEt)).setText("key1");
    }

    /**
     * Reads a TextView's text by id on the page; an id that is not a TextView fails with
     * ClassCastException.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    private static String text(Wit07MonitorActivity monitor, int id) {
        return ((TextView) monitor.findViewById(id)).getText().toString();
    }

    @Test
    public void recordingStartsAndStopsIntoTheAppsMovies() throws Exception {
        // Registering MediaStoreStandIn under MediaStore.AUTHORITY makes the recorder's inserts
        // land in its rows, and READ_MEDIA_VIDEO is granted before recording starts.
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        new RecordingCodecs();
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        LiveFeed.showSurface(monitor.findViewById(R.id.render_view));
        try (LiveFeed ignored = new LiveFeed(mDevice.getLink())) {
            assertTrue(await(() -> monitor.findViewById(R.id.lyMask).getVisibility() == View.GONE, 15000));
            LiveFeed.assertRecordsIntoTheAppsMovies(monitor, mediaStore);
        }
    }

    /**
     * Sends the frame as a key frame of that size, with an ADTS frame if audio, every period until
     * closed.
     */
    private static AutoCloseable feed(DeviceLink link, int width, int height, byte[] frame, long periodMs, boolean audio) {
        // Cleared by the returned closer; the loop checks it once per period, so after a close at
        // most one more round of sends goes out.
        AtomicBoolean sending = new AtomicBoolean(true);
        Thread sender = new Thread(() -> {
            // Timestamps start at one period and grow by one period per round, so a period of 5
            // gives 5, 10, 15 ms; every video frame is sent with the key-frame flag set.
            for (long ms = periodMs; sending.get(); ms += periodMs) {
                link.sendVideo(96, width, height, 30, 8_000_000, ms, true, frame);
                if (audio) {
                    link.sendAudio(37, 48000, 2, 16, ms, LiveFeed.ADTS);
                }
                try {
                    Thread.sleep(periodMs);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "feed");
        sender.start();
        return () -> {
            sending.set(false);
            // join waits for the last send to finish, so nothing is sent after close returns.
            sender.join();
        };
    }

    private static void startRecording(Wit07MonitorActivity monitor) throws InterruptedException {
        // Granted again here because the size-limit tests do not grant it themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        assertTrue(await(() -> monitor.findViewById(R.id.lyMask).getVisibility() == View.GONE, 15000));
        CompoundButton record = monitor.findViewById(R.id.swRecord);
        // The switch is turned off and on at each poll, so a toggle that came before the monitor
        // could start recording is tried again; the wait ends when the record layout shows.
        assertTrue(await(() -> {
            record.setChecked(false);
            record.setChecked(true);
            return monitor.findViewById(R.id.recordLayout).getVisibility() == View.VISIBLE;
        }, 15000));
    }

    private static long finishedRecordings(MediaStoreStandIn mediaStore) {
        // Counts rows with IS_PENDING 0 and RELATIVE_PATH Movies/Telvobex SEE, that is finished
        // files in the app's folder; a row without IS_PENDING would give a null Integer and fail
        // on unboxing.
        return mediaStore.rows.values().stream().filter(row -> row.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0
                && (Environment.DIRECTORY_MOVIES + "/Telvobex SEE").equals(row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))).count();
    }

    /** Feeds 60 kB key frames, with or without audio, and sets the video page's size limit to its smallest. */
    private AutoCloseable feedBigFramesAtTheSmallestSizeLimit(Wit07MonitorActivity monitor, boolean audio) throws Exception {
        // 60 kB key frames: the smallest limit, 20 MB, is passed after some 350 of them
        byte[] frame = Arrays.copyOf(LiveFeed.FRAME, 60_000);
        // LiveFeed.FRAME stays at the start and the rest of the 60,000 bytes is filled with 0x55.
        Arrays.fill(frame, LiveFeed.FRAME.length, frame.length, (byte) 0x55);
        // One 60 kB frame every 5 ms is 200 frames, or 12,000,000 bytes, a second, so the 20 MB
        // limit is passed in under two seconds of recording.
        AutoCloseable feeding = feed(mDevice.getLink(), 1920, 1080, frame, 5, audio);
        assertTrue(await(() -> monitor.findViewById(R.id.lyMask).getVisibility() == View.GONE, 15000));
        VideoSettingsDetailFragment video = MonitorLaunch.openControlCenterPage(monitor, "VideoSettingsDetailFragment", VideoSettingsDetailFragment.class);
        SeekBar limit = video.requireView().findViewById(R.id.limitSizeSeekBar).findViewById(R.id.seekbar);
        // Progress 0 is the smallest limit, 20 MB; onStopTrackingTouch is then called by hand, as
        // the end of a drag would report it.
        limit.setProgress(0);
        shadowOf(limit).getOnSeekBarChangeListener().onStopTrackingTouch(limit);
        MonitorLaunch.closeControlCenter(monitor);
        return feeding;
    }

    @Test
    public void theSizeLimitSetOnThePageSplitsARecordingIntoSeveralFiles() throws Exception {
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        new RecordingCodecs();
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        LiveFeed.showSurface(monitor.findViewById(R.id.render_view));

        try (AutoCloseable ignored = feedBigFramesAtTheSmallestSizeLimit(monitor, true)) {
            startRecording(monitor);
            // One finished row plus one pending row means the first file has closed and the next
            // one has begun.
            assertTrue("a second file follows the first once 20 MB are written", await(() -> finishedRecordings(mediaStore) >= 1
                    && mediaStore.rows.values().stream().anyMatch(row -> row.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 1), 30000));
            ((CompoundButton) monitor.findViewById(R.id.swRecord)).setChecked(false);
            assertTrue(await(() -> finishedRecordings(mediaStore) >= 2, 15000));
            // 20 << 20 is 20,971,520 bytes and 21 << 20 is 22,020,096, so the first file may run
            // up to about 17 frames of 60 kB past the limit before it is cut.
            long first = mediaStore.fileOf(mediaStore.rows.keySet().iterator().next()).length();
            assertTrue("the first file ends at the first key frame past 20 MB, not at the 200 MB default: " + first,
                    first >= 20 << 20 && first < 21 << 20);
        }
        // Reopened after the feed has stopped, the page must still sit at progress 0, the 20 MB
        // limit.
        VideoSettingsDetailFragment again = MonitorLaunch.openControlCenterPage(monitor, "VideoSettingsDetailFragment", VideoSettingsDetailFragment.class);
        assertEquals("20 MB kept", 0, ((SeekBar) again.requireView().findViewById(R.id.limitSizeSeekBar).findViewById(R.id.seekbar)).getProgress());
    }

    @Test
    public void withoutAudioTheFileAfterTheSizeLimitGetsTheVideoToo() throws Exception {
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        new RecordingCodecs();
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        LiveFeed.showSurface(monitor.findViewById(R.id.render_view));

        try (AutoCloseable ignored = feedBigFramesAtTheSmallestSizeLimit(monitor, false)) {
            // space enough that the check every 5 s of recording does not stop it
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
            startRecording(monitor);
            // without audio the video alone is recorded, 5 s after its format came
            assertTrue("the second file gets video too once 20 MB are written", await(() ->
                    mediaStore.rows.keySet().stream().filter(id -> mediaStore.fileOf(id).length() > 0).count() >= 2, 40000));
            ((CompoundButton) monitor.findViewById(R.id.swRecord)).setChecked(false);
        }
    }

    @Test
    @Config(shadows = {ShadowMediaCodecWithInputSurface.class, ShadowPaintWithTextMetrics.class})
    public void the4kOptionKeepsA4kFeedsFullSizeInTheTurnedRecording() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        new RecordingCodecs();
        // encoder[0] is filled once an encoder is configured with its format; the test polls it
        // after recording starts.
        MediaFormat[] encoder = ShadowMediaCodecWithInputSurface.addTestEncodersKeepingTheVideoFormat();
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        LiveFeed.showSurface(monitor.findViewById(R.id.render_view));
        // A 3840x2160 feed every 40 ms, with audio.
        try (AutoCloseable ignored = feed(mDevice.getLink(), 3840, 2160, LiveFeed.FRAME, 40, true)) {
            assertTrue(await(() -> monitor.findViewById(R.id.lyMask).getVisibility() == View.GONE, 15000));
            RecordPushStreamFragment page = MonitorLaunch.openControlCenterPage(monitor, "RecordPushStreamFragment", RecordPushStreamFragment.class);
            CompoundButton encode4k = page.requireView().findViewById(R.id.sw4KEncodeEnable);
            // The 4K switch stays hidden until stream rotation is turned on.
            assertTrue("offered once the stream is turned", !encode4k.isShown());
            page.requireView().findViewById(R.id.swRecordStreamRotation).performClick();
            assertTrue(encode4k.isShown());
            // Turning 4K encoding on raises a warning in the activity's fragment manager, which
            // must be confirmed before recording.
            encode4k.performClick();
            MonitorLaunch.idle();
            confirmWarning(monitor.getSupportFragmentManager());
            MonitorLaunch.closeControlCenter(monitor);
            startRecording(monitor);
            assertTrue(await(() -> encoder[0] != null, 15000));
            // Rotating 3840x2160 by 90 degrees swaps the sides, so the encoder must get 2160 wide
            // and 3840 high.
            assertEquals("3840x2160 turned by 90 degrees, not halved", 2160, encoder[0].getInteger(MediaFormat.KEY_WIDTH));
            assertEquals(3840, encoder[0].getInteger(MediaFormat.KEY_HEIGHT));
            ((CompoundButton) monitor.findViewById(R.id.swRecord)).setChecked(false);
        }
    }

    @Test
    public void withoutTheDeviceTheBatteryStaysHidden() throws Exception {
        Wit07MonitorActivity monitor = openMonitor();
        // No device here, so openMonitor returns at once; 2.5 s of real time then passes before
        // the looper is idled, so a connection attempt would have had time to show.
        Thread.sleep(2500);
        MonitorLaunch.idle();

        assertTrue(!monitor.mService.isConnectStation());
        assertEquals(View.GONE, monitor.findViewById(R.id.devBatteryLevel).getVisibility());
        assertEquals(View.GONE, monitor.findViewById(R.id.iv_dev_plugin).getVisibility());
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.lyMask).getVisibility());
    }
}
