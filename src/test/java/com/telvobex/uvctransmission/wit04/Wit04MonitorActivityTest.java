/*
 * Drives Wit04MonitorActivity under Robolectric against a WitStandIn device, which can be absent,
 * a WIT08, or a WIT04 that answers and streams. Each test assigns mStandIn and mScreen before
 * acting, and tearDown closes both afterwards. The streaming tests share two helpers: stream()
 * pushes one video and one audio payload with a rising timestamp through the device link, and
 * tap() lays out the window and sends a down/up touch pair. openStreaming and startRecording call
 * stream() inside their waits, so the screen keeps receiving frames while the test polls it.
 */
package com.telvobex.uvctransmission.wit04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentValues;
import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStoreStandIn;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.WitScreens;
import com.telvobex.uvctransmission.baseproject.WitStandIn;
import com.telvobex.uvctransmission.baseproject.fosui.controllercenter.WifiSettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/**
 * The WIT04 monitor screen opened as the Devices tab opens it, against the stand-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class Wit04MonitorActivityTest {
    /**
     * Stays null if a test fails before creating the device, hence the null check in tearDown.
     */
    private WitStandIn mStandIn;
    private ActivityController<Wit04MonitorActivity> mScreen;

    /**
     * Runs after every test, failed ones included, closing the screen first and then the device.
     */
    @After
    public void tearDown() {
        WitScreens.close(mScreen);
        if (mStandIn != null) {
            mStandIn.close();
        }
    }

    @Test
    public void withNoDeviceTheScreenShowsNoInputAndRefusesToGoLive() throws Exception {
        mStandIn = WitStandIn.none();
        mScreen = WitScreens.open(Wit04MonitorActivity.class);
        Wit04MonitorActivity screen = mScreen.get();
        // Waits for the screen's control requests to the absent device to finish, so the labels
        // checked below hold the screen's settled state.
        WitStandIn.awaitControlRequests();

        // The failed device check must not be taken for another product, so no NormalWarningDialog
        // is expected.
        assertNull("a failed check is no wrong product", WitScreens.dialog(screen.getSupportFragmentManager(), "NormalWarningDialog"));
        String noInput = screen.getString(R.string.无输入源);
        assertEquals(noInput, ((TextView) screen.findViewById(R.id.videoInputValueTv)).getText().toString());
        assertEquals(noInput, ((TextView) screen.findViewById(R.id.videoEncoderValueTv)).getText().toString());
        assertEquals(noInput, ((TextView) screen.findViewById(R.id.audioInputValueTv)).getText().toString());
        assertEquals(noInput, ((TextView) screen.findViewById(R.id.audioEncodeValueTv)).getText().toString());

        // With no audio or video, pressing live shows the R.string.未获取到音视频 toast and adds no
        // LiveStreamDialog.
        screen.findViewById(R.id.liveStreamBtn).performClick();
        assertEquals(screen.getString(R.string.未获取到音视频), ShadowToast.getTextOfLatestToast());
        assertNull(WitScreens.dialog(screen.getSupportFragmentManager(), "LiveStreamDialog"));
    }

    @Test
    public void aWit08DeviceGetsTheWrongProductTipWhichLeavesTheScreen() throws Exception {
        // A WIT08 answers the WIT04 screen; confirmWrongProductTip confirms the tip and checks
        // that the screen is left.
        mStandIn = WitStandIn.start(WitStandIn.PRODUCT_WIT08);
        mScreen = WitScreens.open(Wit04MonitorActivity.class);

        WitScreens.confirmWrongProductTip(mScreen.get());
    }

    @Test
    public void wifiNameAndChannelChangedInTheControlCenterReachTheDeviceAndAreReadBack() throws Exception {
        mStandIn = WitStandIn.start(WitStandIn.PRODUCT_WIT04);
        mScreen = WitScreens.open(Wit04MonitorActivity.class);
        Wit04MonitorActivity screen = mScreen.get();
        mStandIn.awaitStation();

        // Page 1 of the control center is expected to be the WifiSettingsFragment.
        WifiSettingsFragment wifi = WitScreens.controlCenterPage(screen, 1, WifiSettingsFragment.class);
        TextView ssid = wifi.requireView().findViewById(R.id.wifiNameTv);
        // "WIT04-0001" is the SSID the WIT04 device reports before any change.
        WitStandIn.awaitOnMainLooper("the device's SSID", () -> "WIT04-0001".equals(ssid.getText().toString()));
        assertNull("its own device is no wrong product", WitScreens.dialog(screen.getSupportFragmentManager(), "NormalWarningDialog"));

        wifi.requireView().findViewById(R.id.wifiNameLayout).performClick();
        // The name dialog is added to the Wi-Fi page's child fragment manager, so the lookup uses
        // that manager and not the activity's.
        WitStandIn.awaitOnMainLooper("the name dialog", () -> WitScreens.dialog(wifi.getChildFragmentManager(), "ChangeWifiDialog_name") != null);
        DialogFragment name = WitScreens.dialog(wifi.getChildFragmentManager(), "ChangeWifiDialog_name");
        ((EditText) name.requireView().findViewById(R.id.editText)).setText("Field_Cam_2");
        name.requireView().findViewById(R.id.confirm).performClick();
        wifi.requireView().findViewById(R.id.channelLayout).performClick();
        RecyclerView channels = wifi.requireView().findViewById(R.id.channelRecyclerView);
        // A RecyclerView binds only rows it has laid out, so each try scrolls to row 1 and lays
        // out the window until that row has a view holder.
        WitStandIn.awaitOnMainLooper("the channel list", () -> {
            channels.scrollToPosition(1);
            WitScreens.layout(channels.getRootView());
            return channels.findViewHolderForAdapterPosition(1) != null;
        });
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 of the channel list is channel 40.
        assertEquals("40", ((TextView) wifi.requireView().findViewById(R.id.channelTv)).getText().toString());

        // leaving the control center sends the change, once the warning is confirmed
        WitScreens.leaveControlCenterConfirming(screen, R.string.点击确定以后硬件会断开);

        // The page is fetched again after leaving, and the wait passes only when both the new name
        // and the new channel have been read back from the device.
        WifiSettingsFragment readBack = WitScreens.controlCenterPage(screen, 1, WifiSettingsFragment.class);
        WitStandIn.awaitOnMainLooper("the new settings read from the device", () ->
                "Field_Cam_2".equals(((TextView) readBack.requireView().findViewById(R.id.wifiNameTv)).getText().toString())
                        && "40".equals(((TextView) readBack.requireView().findViewById(R.id.channelTv)).getText().toString()));
        // The password was not edited, so it reads back as the device had it.
        assertEquals("12345678", ((TextView) readBack.requireView().findViewById(R.id.wifiPasswordTv)).getText().toString());
    }

    /**
     * Video payload sent on every stream() call; the recording test expects the saved file to be
     * larger than it.
     */
    static final byte[] ACCESS_UNIT = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80,
            0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21};
    /**
     * Audio payload sent right after each video payload.
     */
    static final byte[] ADTS = {(byte) 0xff, (byte) 0xf1, 0x4c, (byte) 0x80, 0x01, 0x3f, (byte) 0xfc, 0x21, 0x10};
    /**
     * Media timestamp in ms, raised by 33 before each send, so the first frames carry 1033, 1066
     * and 1099.
     */
    private long mMediaTime = 1000;

    /**
     * One video and one audio frame from the device.
     */
    private void stream() {
        mMediaTime += 33;
        // The 1920, 1080 and 30 passed here match the 1080p30 that openStreaming waits to see on
        // the video input label.
        mStandIn.device.getLink().sendVideo(96, 1920, 1080, 30, 8_000_000, mMediaTime, true, ACCESS_UNIT);
        mStandIn.device.getLink().sendAudio(37, 48000, 2, 16, mMediaTime, ADTS);
    }

    /**
     * A finger tap on the view (down and up inside it).
     */
    private static void tap(View view) {
        // Layout gives the view its bounds, so the touch at (1, 1) lands inside it.
        WitScreens.layout(view.getRootView());
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The up event shares the down's start time, so both belong to one gesture, and is stamped
        // 50 ms after it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // An always-true condition makes the wait run the main looper once, so work the click
        // posted has run before the caller checks.
        WitStandIn.awaitOnMainLooper("tap", () -> true);
    }

    /**
     * Taps record until the screen starts recording (it takes the stream as live a moment after
     * its format shows, and refuses before).
     */
    private void startRecording(android.widget.CompoundButton record) {
        // Each try sends a frame first and taps only while the button is unchecked, so a tap the
        // screen refused is repeated and a started recording is not tapped off again.
        WitStandIn.awaitOnMainLooper("recording", () -> {
            stream();
            if (!record.isChecked()) {
                tap(record);
            }
            return record.isChecked();
        });
    }

    /** Opens the screen on a WIT04 stand-in and waits until its 1080p30 video shows. */
    private Wit04MonitorActivity openStreaming() throws Exception {
        mStandIn = WitStandIn.start(WitStandIn.PRODUCT_WIT04);
        mScreen = WitScreens.open(Wit04MonitorActivity.class);
        Wit04MonitorActivity screen = mScreen.get();
        mStandIn.awaitStation();
        TextView videoInput = screen.findViewById(R.id.videoInputValueTv);
        // Frames keep flowing during the wait so the screen has a stream to read the format from.
        WitStandIn.awaitOnMainLooper("the video stream", () -> {
            stream();
            return "1080p30".equals(videoInput.getText().toString());
        });
        return screen;
    }

    @Test
    public void recordingLandsInTheAppsFolderAndItsTipCanBeTurnedOff() throws Exception {
        // Registers MediaStoreStandIn under MediaStore.AUTHORITY, so the app's MediaStore inserts
        // land in mediaStore.rows, and grants READ_MEDIA_VIDEO before the screen opens.
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        Wit04MonitorActivity screen = openStreaming();

        android.widget.CompoundButton record = screen.findViewById(R.id.recordToggleBtn);
        startRecording(record);
        // Ticking the checkbox before confirming turns the record tip off for later recordings,
        // which the end of this test checks.
        DialogFragment tip = WitScreens.dialog(screen.getSupportFragmentManager(), "CheckBoxWarningDialog");
        assertNotNull("the record tip", tip);
        ((CheckBox) tip.requireView().findViewById(R.id.checkbox)).setChecked(true);
        tip.requireView().findViewById(R.id.confirm).performClick();
        // Ten frames, 33 ms apart, give the recording content before the wait below.
        for (int i = 0; i < 10; i++) {
            stream();
            Thread.sleep(33);
        }
        // Passes once a MediaStore row exists and the time label has moved past 00:00:00.
        WitStandIn.awaitOnMainLooper("the recording time", () -> {
            stream();
            return !mediaStore.rows.isEmpty() && !"00:00:00".equals(((TextView) screen.findViewById(R.id.timeStampValueTv)).getText().toString());
        });
        // Tapping again stops recording; the wait ends on the R.string.已保存至相册 toast.
        tap(record);
        WitStandIn.awaitOnMainLooper("the saved recording", () -> screen.getString(R.string.已保存至相册).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, mediaStore.rows.size());
        ContentValues row = mediaStore.rows.values().iterator().next();
        // IS_PENDING 0 means the row was finished; the trailing slash of RELATIVE_PATH is stripped
        // so "Movies/Telvobex SEE/" and "Movies/Telvobex SEE" both match.
        assertEquals(0, (int) row.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertEquals("Movies/Telvobex SEE", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).replaceAll("/$", ""));
        assertTrue(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".mp4"));
        assertTrue(Files.size(mediaStore.fileOf(mediaStore.rows.keySet().iterator().next()).toPath()) > ACCESS_UNIT.length);

        // the tip was turned off: the next recording starts without it
        tap(record);
        assertNull(WitScreens.dialog(screen.getSupportFragmentManager(), "CheckBoxWarningDialog"));
        assertTrue(record.isChecked());
        // Stops the second recording before the test ends.
        tap(record);
    }

    @Test
    public void recordingStopsWithATipWhenTheSpaceLeftFallsTo1GB() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // 512 MB left (4 KB blocks)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 131_072, 131_072);
        Wit04MonitorActivity screen = openStreaming();
        android.widget.CompoundButton record = screen.findViewById(R.id.recordToggleBtn);
        startRecording(record);
        // the record tip, unless a test before turned it off (the choice is kept for the process)
        DialogFragment tip = WitScreens.dialog(screen.getSupportFragmentManager(), "CheckBoxWarningDialog");
        // The tip is confirmed without ticking its checkbox.
        if (tip != null) {
            tip.requireView().findViewById(R.id.confirm).performClick();
        }
        assertTrue(record.isChecked());

        // the space is checked every 5 s of recording
        long deadline = System.currentTimeMillis() + 15_000;
        // Each pass streams a frame, sleeps 33 ms and runs the main looper so recording advances
        // and its space check can run; 15 s leaves room for three 5 s checks.
        while (record.isChecked() && System.currentTimeMillis() < deadline) {
            stream();
            Thread.sleep(33);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse("recording stopped", record.isChecked());
        // The space tip is a plain Dialog, found as the latest one shown, with R.string.录制空间不足 in
        // its load_title1 view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.录制空间不足), ((TextView) dialog.findViewById(R.id.load_title1)).getText().toString());
    }
}
