/*
 * Drives the UIT04 monitor's Frame.io pages end to end under Robolectric, against one Frame.io
 * server object started for the whole class and a fresh UIT04 device object per test, reached
 * through the shadowed USB connection. Each UI test plugs in the device in plugInDevice, opens the
 * monitor with openMonitor, then reaches the page with frameIoRow or openFrameIoPage, and
 * closeMonitor undoes this in reverse. Tests that need an existing sign-in call signedInBefore
 * first, which runs the device-code flow against the server and stores the refresh token where the
 * app reads it. The server's asset list is shared by every test, so each test looks only at
 * assets() past the count taken in plugInDevice. The last tests call FrameIoManager directly and
 * poll with waitFor instead of idling the main looper.
 */
package com.telvobex.uvctransmission.baseproject.frameio;

import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idle;
import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStoreStandIn;
import com.telvobex.frameio.FrameIoStandInPorts;
import com.telvobex.frameio.data.FrameIoAuthRepository;
import com.telvobex.frameio.data.FrameIoDataRepository;
import com.telvobex.frameio.data.model.UserCodeResponse;
import com.telvobex.rtmsclient.uit.ShadowTcpUsbDeviceConnection;
import com.telvobex.rtmsclient.uit.UitClientServiceTest;
import com.telvobex.standin.device.Uit04Device;
import com.telvobex.standin.frameio.FrameIoStandIn;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.ControllerCenterDialogFragment;
import com.telvobex.uvctransmission.baseproject.view.dialog.FrameIoUploadConfirmDialog;
import com.telvobex.uvctransmission.baseproject.ui.AppFromStart;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;
import com.telvobex.uvctransmission.baseproject.ui.NavigationActivity;
import com.telvobex.uvctransmission.uit04.Uit04MonitorActivity;
import com.telvobex.uvctransmission.uit04.ui.FrameIoFragment;
import com.telvobex.uvctransmission.wit07.MonitorLaunch;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The UIT04 monitor's Frame.io page as the app reaches it: Devices tab, UIT04 card, monitor, control
 * centre, Frame.io; the UIT04 stand-in on USB gives the device id, the Frame.io stand-in signs in and
 * takes the uploads. The secret is the run's (frameio.client.secret), the product's own is empty.
 * The stand-in runs on the ports every test class of a run shares (FrameIoStandInPorts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTcpUsbDeviceConnection.class)
public class FrameIoPagesTest {
    /**
     * The same value goes to the server, to the system property the app reads, and to every
     * FrameIoDataRepository and FrameIoAuthRepository built here, so the app and the server agree
     * on the secret.
     */
    private static final String SECRET = "run-secret";
    /**
     * signedInBefore and the stored-token checks key the app's auth storage by this id, so a
     * stored sign-in is only found if the app reads storage under the same id for the plugged-in
     * device.
     */
    private static final String DEVICE_ID = "UIT04-0001";
    /**
     * Static and shared by every test in the class; its asset list keeps growing from test to
     * test, which is why mEarlierAssets exists.
     */
    private static FrameIoStandIn server;

    private final Context context = RuntimeEnvironment.getApplication();
    private Uit04Device mDevice;
    private ActivityController<Uit04MonitorActivity> mController;
    /**
     * Set only by openMonitor; closeMonitor touches it only when mController is non-null, so tests
     * that never open the monitor leave both null.
     */
    private Uit04MonitorActivity mMonitor;
    /**
     * How many assets the server held before this test began; assets() skips that many.
     */
    private int mEarlierAssets;

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        // The returned server is kept in the static field so stopStandIns can stop it.
        server = FrameIoStandInPorts.start(100_000, SECRET);
        // Set after the server is up and before any test opens the monitor;
        // withoutTheSecretThePagesStayOff clears it and puts it back in a finally block.
        System.setProperty("frameio.client.secret", SECRET);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        // Cleared before stopping so the secret does not carry over, through the JVM-wide system
        // properties, into test classes run later in the same process.
        System.clearProperty("frameio.client.secret");
        server.stop();
    }

    @Before
    public void plugInDevice() throws Exception {
        // Counted before anything in this test can create an asset, so assets() returns only this
        // test's uploads.
        mEarlierAssets = server.assets().size();
        // A new device for each test; its port is read back with getPort instead of being fixed.
        mDevice = new Uit04Device("127.0.0.1", 0, 300);
        // The shadow's port is a static field, so it is repointed every test, or the app's USB
        // connection would reach the previous test's closed device.
        ShadowTcpUsbDeviceConnection.port = mDevice.getPort();
        // Robolectric's ShadowUsbManager.addOrUpdateUsbDevice registers the UIT04 USB device with
        // permission already granted, so the app can open it without a permission prompt.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE))
                .addOrUpdateUsbDevice(UitClientServiceTest.uit04(), true);
    }

    @After
    public void closeMonitor() {
        // A listener left by a test, such as one that pauses a manager that has since been
        // released, would otherwise keep firing during the next test.
        server.setPartListener((asset, part) -> { });
        // Null in the FrameIoManager tests, which never open the monitor.
        if (mController != null) {
            // The control centre is closed first, as a user does before leaving the monitor.
            DialogFragment centre = (DialogFragment) mMonitor.getSupportFragmentManager()
                    .findFragmentByTag(ControllerCenterDialogFragment.class.getName());
            if (centre != null) {
                centre.dismiss();
                idle();
            }
            // Runs the activity down through the same lifecycle order Android uses when leaving
            // it.
            mController.pause().stop().destroy();
        }
        // Closed in every test, including those without a monitor, since plugInDevice opens one
        // each time.
        mDevice.close();
    }

    /** Devices tab, the UIT04 card, its monitor button: the monitor with the intent the app sends. */
    private void openMonitor() throws Exception {
        NavigationActivity navigation = AppFromStart.openNavigation();
        // Returns the intent the monitor button of the card whose product launches
        // Uit04MonitorActivity would start; the activity is built from that intent so it starts as
        // it would from the card.
        Intent monitor = AppFromStart.clickDevicesCard(navigation, product -> product.monitorActivity == Uit04MonitorActivity.class, R.id.monitor_btn);
        // setup takes the activity through create, start and resume.
        mController = Robolectric.buildActivity(Uit04MonitorActivity.class, monitor).setup();
        mMonitor = mController.get();
        // The USB link outlives a monitor (UitClient leaves it open), so this test's device may have
        // announced its station to an earlier test's link before this monitor listened; it
        // announces it again, as a device plugged in again does.
        mDevice.getLink().dropConnections();
        // Waits until the focus product's client service reports the station connected; the
        // Frame.io page needs the device's id, which comes over this link.
        idleUntil("the UIT04 on USB", () -> ProductManager.getInstance().getFocusProduct().clientService.isConnectStation());
    }

    /** The control centre's Frame.io row; returns the page once Frame.io is set up for the device. */
    private View openFrameIoPage() throws Exception {
        // The row is opened at once, but the page may still show its placeholder until Frame.io is
        // configured for the device, hence the wait.
        View view = frameIoRow();
        idleUntil("the Frame.io pages", () -> view.findViewById(R.id.frameioLayout).getVisibility() == View.VISIBLE);
        return view;
    }

    /**
     * Opens the page without waiting for it to come up, so withoutTheSecretThePagesStayOff can
     * look at a page that never initialises.
     */
    private View frameIoRow() {
        // The monitor's controller button opens the control centre dialog, found below by its
        // class-name tag.
        mMonitor.findViewById(R.id.bt_controller).performClick();
        idle();
        DialogFragment centre = (DialogFragment) mMonitor.getSupportFragmentManager()
                .findFragmentByTag(ControllerCenterDialogFragment.class.getName());
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) centre.getChildFragmentManager()
                .findFragmentById(R.id.preference_list_container);
        RecyclerView rows = list.getListView();
        // A RecyclerView creates view holders only after measure and layout; the height must fit
        // every row, or findViewHolderForAdapterPosition returns null for rows off screen and the
        // loop fails with a NullPointerException.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        String title = mMonitor.getString(R.string.frame_io);
        // Clicks every row whose title matches the Frame.io string; there is no break, so a second
        // matching row would be clicked as well.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(android.R.id.title)).getText().toString())) {
                row.performClick();
            }
        }
        idle();
        // Clicking the row replaces the control centre's detail container, so the fragment in it
        // should now be the FrameIoFragment.
        Fragment page = centre.getChildFragmentManager().findFragmentById(R.id.preference_detail_container);
        assertTrue(page instanceof FrameIoFragment);
        return page.requireView();
    }

    /**
     * Selects a tab of the Frame.io page's own tab layout; in the queue test index 1 is the upload
     * list. Idling lets the page switch before the caller looks at it.
     */
    private static void tab(View page, int index) {
        ((TabLayout) page.findViewById(R.id.frame_io_tab_layout)).getTabAt(index).select();
        idle();
    }

    private View configPage() {
        return mMonitor.findViewById(R.id.button_login).getRootView();
    }

    /**
     * A plain GET that must answer 200; opening the verification link at the server is what
     * authorises the pending user code in these tests.
     */
    private static void openUrl(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** A sign-in made on an earlier start: the device's refresh token in the app's storage. */
    private String signedInBefore() throws Exception {
        // Follows the device-code flow the app uses: ask for a user code, authorise it through its
        // link, exchange the device code for tokens, then store the refresh token under SECRET and
        // DEVICE_ID before the monitor is opened.
        FrameIoDataRepository repository = new FrameIoDataRepository();
        UserCodeResponse code = repository.requestUserCode(DEVICE_ID, SECRET).blockingGet();
        // Must come before queryAuthToken, so the device code is already authorised when tokens
        // are requested; otherwise body() has no token to give.
        openUrl(code.getVerificationUriComplete());
        String token = repository.queryAuthToken(DEVICE_ID, code.getDeviceCode()).execute().body().getRefreshToken();
        // Saved the way the app saves it, so the next FrameIoManager or page finds it through its
        // historical auth.
        new FrameIoAuthRepository(context, SECRET, DEVICE_ID).saveAuthHistory(token);
        return token;
    }

    /** The assets this test has made at the stand-in, in the order they were made. */
    private List<FrameIoStandIn.Asset> assets() {
        List<FrameIoStandIn.Asset> all = server.assets();
        // A subList view of the server's list; it relies on the server only appending assets, so
        // earlier tests' assets stay in front of the index.
        return all.subList(mEarlierAssets, all.size());
    }

    private static boolean visible(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void withoutTheSecretThePagesStayOff() throws Exception {
        // With the property cleared the app has no secret at all, since the product's own value is
        // empty.
        System.clearProperty("frameio.client.secret");
        try {
            openMonitor();
            View page = frameIoRow();
            // idleUntil on the wall clock keeps the main looper running for a second, giving the
            // page time to come up if it wrongly would, before asserting it stayed on its
            // uninitialised view.
            long end = System.currentTimeMillis() + 1000;
            idleUntil("a second", () -> System.currentTimeMillis() > end);
            assertTrue(visible(page, R.id.uninit));
            assertFalse(visible(page, R.id.frameioLayout));
        } finally {
            // Restored whatever happens so later tests still sign in.
            System.setProperty("frameio.client.secret", SECRET);
        }
    }

    @Test
    public void loginShowsTheUserCodeSignsInOnceAuthorisedAndLogoutSignsOut() throws Exception {
        openMonitor();
        View page = openFrameIoPage();
        assertTrue(visible(page, R.id.loginLayout));

        page.findViewById(R.id.button_login).performClick();
        // The login button opens the auth dialog; getLatestDialog is the newest one shown.
        Dialog auth = ShadowDialog.getLatestDialog();
        RecyclerView code = auth.findViewById(R.id.userCodeRv);
        // The code arrives from the server asynchronously: the page is ready once all six cells
        // are filled and the browser button is enabled.
        idleUntil("the user code", () -> code.getAdapter().getItemCount() == 6
                && auth.findViewById(R.id.authByBrowserBt).isEnabled());
        // The same measure and layout as for the control centre rows, so all six code cells have
        // view holders.
        code.measure(0, 0);
        code.layout(0, 0, 1000, 200);
        // The six cells joined in order give the user code exactly as shown to the user.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            shown.append(((TextView) code.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.codeTv)).getText());
        }

        auth.findViewById(R.id.authByBrowserBt).performClick();
        Dialog web = ShadowDialog.getLatestDialog();
        // The browser button opens a WebView dialog; the URL it loaded must carry the same code
        // the user saw, so that opening it authorises this sign-in.
        String activateUrl = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(activateUrl.endsWith("user_code=" + shown));
        openUrl(activateUrl);

        // Signed in means the connected layout shows and both the auth and the web dialogs have
        // closed.
        idleUntil("the sign-in", () -> visible(page, R.id.connectInfoLayout) && !auth.isShowing() && !web.isShowing());
        assertFalse(visible(page, R.id.loginLayout));
        TextView project = page.findViewById(R.id.frameIoProjectTv);
        // The project name is fetched after sign-in and has to match the name the server gives its
        // project.
        idleUntil("the project name", () -> project.getText().toString().equals("Stand-in project"));
        // A fresh repository reads what the app stored; the server must still accept that refresh
        // token.
        FrameIoAuthRepository stored = new FrameIoAuthRepository(context, SECRET, DEVICE_ID);
        String token = stored.getRefreshToken();
        assertTrue(server.isRefreshTokenValid(token));

        page.findViewById(R.id.connectInfoLayout).performClick();
        // Tapping the connected layout opens a PopupWindow menu; the logout item sits in its
        // content view.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.login_out).performClick();
        // the stored token is cleared once the revoke's answer is in, just after the server dropped it
        idleUntil("the sign-out", () -> visible(page, R.id.loginLayout) && !server.isRefreshTokenValid(token)
                && stored.getRefreshToken().isEmpty());
        assertFalse(visible(page, R.id.connectInfoLayout));
        // After sign-out the stored token is the empty string, not null.
        assertEquals("", stored.getRefreshToken());
    }

    /**
     * Seeded random bytes give each file fixed, distinct content; the file sits in the cache dir
     * under its name, so a later test with the same name overwrites it.
     */
    private Uri file(String name, int size, int seed) throws Exception {
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return Uri.fromFile(file);
    }

    /**
     * Lays the list out tall enough for all rows to get view holders and returns their item views
     * in adapter order.
     */
    private static List<View> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.frame_io_task_name)).getText().toString();
    }

    /** Select mode, the rows at these positions, then the action button. */
    private static void onRows(View page, RecyclerView list, int action, int... positions) {
        // Positions are counted after select mode is on, and each click toggles that row's
        // selection before the action button applies to the selected rows.
        page.findViewById(R.id.frame_io_select).performClick();
        idle();
        List<View> rows = rows(list);
        for (int position : positions) {
            rows.get(position).performClick();
        }
        page.findViewById(action).performClick();
        idle();
    }

    @Test
    public void leavingTheFrameIoTabInPortraitClosesItsMenu() throws Exception {
        signedInBefore();
        openMonitor();
        // Portrait uses another control centre, the dialog tagged uit04Vertical, whose own tabs
        // hold the Frame.io page.
        MonitorLaunch.rotate(mController, "port");
        try {
            mMonitor.findViewById(R.id.bt_controller).performClick();
            idle();
            DialogFragment centre = (DialogFragment) mMonitor.getSupportFragmentManager().findFragmentByTag("uit04Vertical");
            View page = centre.requireView();
            TabLayout tabs = page.findViewById(R.id.featureTags);
            // Tab 1 of the portrait control centre carries the Frame.io page; tab 0 is another
            // page.
            tabs.getTabAt(1).select();
            // The connected layout is only found once the tab's page has been built, so the null
            // check comes before the visibility check.
            idleUntil("the stored sign-in", () -> page.findViewById(R.id.connectInfoLayout) != null
                    && visible(page, R.id.connectInfoLayout));
            page.findViewById(R.id.connectInfoLayout).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());

            // Moving to tab 0 has to dismiss the menu that belongs to the Frame.io page.
            tabs.getTabAt(0).select();
            idle();
            assertFalse("the menu goes with the page it belongs to", menu.isShowing());
            // Dismissed here because closeMonitor only looks for the landscape control centre's
            // tag.
            centre.dismiss();
            idle();
        } finally {
            // Turned back to landscape in every case so closeMonitor tears down the layout it
            // expects.
            MonitorLaunch.rotate(mController, "land");
        }
    }

    @Test
    public void theQueueTakesPickedFilesWaitsWhilePausedAndUploadsInItsOrderOnceStarted() throws Exception {
        signedInBefore();
        openMonitor();
        View page = openFrameIoPage();
        idleUntil("the stored sign-in", () -> visible(page, R.id.connectInfoLayout));
        tab(page, 1);
        CompoundButton start = page.findViewById(R.id.frame_io_start);
        // Uploading starts switched on, so it is paused before any file is queued; otherwise the
        // order checks below would race the uploads.
        assertTrue("uploading is on before anything is queued", start.isChecked());
        start.performClick();
        idle();

        View add = page.findViewById(R.id.frame_io_add);
        assertTrue("Add is there with an empty queue", add.isShown());
        add.performClick();
        // Add opens the system document picker for a result; the test answers it directly with a
        // ClipData of three files.
        ShadowActivity.IntentForResult picker = shadowOf(mMonitor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        Uri a = file("a.mp4", 250_001, 1);
        Uri b = file("b.mp4", 150_001, 2);
        Uri c = file("c.mp4", 50_001, 3);
        // The first item comes from newRawUri and the others are appended, so the picked order is
        // a, b, c.
        ClipData picked = ClipData.newRawUri("", a);
        picked.addItem(new ClipData.Item(b));
        picked.addItem(new ClipData.Item(c));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(mMonitor).receiveResult(picker.intent, Activity.RESULT_OK, result);

        RecyclerView list = page.findViewById(R.id.frame_io_upload_list);
        idleUntil("three queued files", () -> list.getAdapter().getItemCount() == 3);
        // Queuing creates the server assets before any part is sent, in the order the files were
        // picked.
        List<FrameIoStandIn.Asset> assets = assets();
        assertEquals(3, assets.size());
        FrameIoStandIn.Asset assetA = assets.get(0), assetB = assets.get(1), assetC = assets.get(2);
        assertEquals(List.of(assetA.name, assetB.name, assetC.name), rows(list).stream().map(FrameIoPagesTest::name).toList());

        // Position 2 holds c, so prioritising it gives c, a, b.
        onRows(page, list, R.id.frame_io_prioritize, 2);
        assertEquals("moved first", List.of(assetC.name, assetA.name, assetB.name), rows(list).stream().map(FrameIoPagesTest::name).toList());
        // After the move, position 2 holds b, which is the row deleted, leaving c and a.
        onRows(page, list, R.id.frame_io_delete, 2);
        assertEquals(List.of(assetC.name, assetA.name), rows(list).stream().map(FrameIoPagesTest::name).toList());
        assertTrue("nothing is sent while paused", assetA.arrivalOrder().isEmpty() && assetC.arrivalOrder().isEmpty());

        // Synchronized because the server calls the part listener on its own threads while the
        // test reads the list.
        List<String> arrivals = Collections.synchronizedList(new ArrayList<>());
        server.setPartListener((asset, part) -> arrivals.add(asset.name));
        start.performClick();
        idleUntil("both uploads", () -> assetC.isComplete() && assetA.isComplete() && list.getAdapter().getItemCount() == 0);
        // One entry per part received: c's 50,001 bytes arrive as one part and a's 250,001 bytes
        // as three, with all of c before any of a.
        assertEquals(List.of(assetC.name, assetA.name, assetA.name, assetA.name), arrivals);
        // The uploaded bytes must equal the picked file's bytes.
        assertArrayEquals(Files.readAllBytes(new File(a.getPath()).toPath()), assetA.bytes());
        assertTrue("the deleted file is not sent", assetB.arrivalOrder().isEmpty());
        // With the queue empty the page switches to its no-file layout.
        assertTrue(visible(page, R.id.frame_io_no_file_layout));
    }

    /** Live video (H.264, 1080p30) and audio (ADTS AAC) from the stand-in UIT04 until closed. */
    private AutoCloseable feed() {
        // Sends one video frame and one audio frame every 33 ms, timestamped i * 33 ms; every
        // fifth frame is a key frame with its longer fixed bytes, and the last byte of each frame
        // carries the counter.
        Thread thread = new Thread(() -> {
            byte[] adts = {(byte) 0xff, (byte) 0xf1, 0x4c, (byte) 0x80, 0x02, 0x3f, (byte) 0xfc, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
            try {
                for (int i = 0; !Thread.currentThread().isInterrupted(); i++) {
                    boolean key = i % 5 == 0;
                    byte[] frame = key
                            ? new byte[]{0, 0, 0, 1, 0x67, 0x64, 0, 0x28, 0, 0, 0, 1, 0x68, (byte) 0xee, 0x3c, (byte) 0x80, 0, 0, 0, 1, 0x65, 9, (byte) i}
                            : new byte[]{0, 0, 0, 1, 0x41, 9, (byte) i};
                    // The 1920, 1080 and 30 given here are what record() waits to see as 1080p30
                    // on the monitor.
                    mDevice.getLink().sendVideo(96, 1920, 1080, 30, 8_000_000, i * 33L, key, frame);
                    mDevice.getLink().sendAudio(37, 48000, 2, 16, i * 33L, adts);
                    Thread.sleep(33);
                }
            } catch (InterruptedException ignored) {
            }
        });
        thread.start();
        // Closing interrupts the thread and joins it; an interrupt during Thread.sleep throws
        // InterruptedException and ends the loop, and one between sleeps is caught by the
        // isInterrupted check.
        return () -> {
            thread.interrupt();
            thread.join();
        };
    }

    /** Closes the control centre, records about a second with the monitor's record switch, stops. */
    private void record() throws Exception {
        // The control centre covers the monitor's record switch, so it is dismissed first.
        DialogFragment centre = (DialogFragment) mMonitor.getSupportFragmentManager()
                .findFragmentByTag(ControllerCenterDialogFragment.class.getName());
        centre.dismiss();
        idle();
        TextView format = mMonitor.findViewById(R.id.resolution_fps);
        // The format label only reads 1080p30 once the feed's video reaches the monitor, so
        // recording starts on live frames.
        idleUntil("the live video", () -> format.getText().toString().equals("1080p30"));
        mMonitor.findViewById(R.id.swRecord).performClick();
        // About a second and a half of wall-clock time with the looper idling, then the same
        // switch stops the recording.
        long end = System.currentTimeMillis() + 1500;
        idleUntil("a second of recording", () -> System.currentTimeMillis() > end);
        mMonitor.findViewById(R.id.swRecord).performClick();
    }

    /** Signed in from an earlier start, the Frame.io page open and record upload switched on. */
    private View recordUploadOn() throws Exception {
        signedInBefore();
        openMonitor();
        View page = openFrameIoPage();
        idleUntil("the stored sign-in", () -> visible(page, R.id.connectInfoLayout));
        // The upload mode choices stay hidden until record upload is switched on.
        assertFalse(visible(page, R.id.uploadModeLayout));
        page.findViewById(R.id.switch_frame_io_record_upload).performClick();
        idle();
        assertTrue("the modes show once record upload is on", visible(page, R.id.uploadModeLayout));
        return page;
    }

    private static void chooseMode(View page, int title) {
        // Measured and laid out so every mode row has a view holder before the titles are
        // compared.
        RecyclerView modes = page.findViewById(R.id.uploadModeRv);
        modes.measure(0, 0);
        modes.layout(0, 0, 1000, 200);
        String text = page.getContext().getString(title);
        // Matches rows by their shown title against the given string resource, clicks the first
        // match and checks it became selected.
        for (int i = 0; i < modes.getAdapter().getItemCount(); i++) {
            View row = modes.findViewHolderForAdapterPosition(i).itemView;
            if (text.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                row.performClick();
                idle();
                assertTrue(row.isSelected());
                return;
            }
        }
        // Reached only when no row carries the title, so a renamed or missing mode fails loudly.
        throw new AssertionError("no mode " + text);
    }

    @Test
    public void aRecordingIsUploadedWhenRecordUploadIsOn() throws Exception {
        // Registered as the MediaStore provider before recording, so the recording's row and file
        // can be read back from it.
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        recordUploadOn();

        // The feed stays on until the upload is complete and is stopped by try-with-resources even
        // when the wait fails.
        try (AutoCloseable ignored = feed()) {
            record();
            idleUntil("the recording's upload", () -> assets().size() == 1 && assets().get(0).isComplete());
        }
        // The first row's id; the test expects the one recording it made.
        long id = mediaStore.rows.keySet().iterator().next();
        assertTrue(mediaStore.fileOf(id).length() > 0);
        assertArrayEquals(Files.readAllBytes(mediaStore.fileOf(id).toPath()), assets().get(0).bytes());
    }

    @Test
    public void inApproveModeARecordingIsUploadedOnceConfirmed() throws Exception {
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        chooseMode(recordUploadOn(), R.string.frame_io_approve_mode);

        try (AutoCloseable ignored = feed()) {
            record();
            // In approve mode the app asks before uploading; the wait ends once the newest dialog
            // is a showing FrameIoUploadConfirmDialog.
            idleUntil("the question", () -> ShadowDialog.getLatestDialog() instanceof FrameIoUploadConfirmDialog
                    && ShadowDialog.getLatestDialog().isShowing());
        }
        Dialog question = ShadowDialog.getLatestDialog();
        // No asset is made at the server until the question is answered.
        assertTrue("nothing is sent before the answer", assets().isEmpty());
        question.findViewById(R.id.confirm).performClick();
        idleUntil("the recording's upload", () -> assets().size() == 1 && assets().get(0).isComplete());
        long id = mediaStore.rows.keySet().iterator().next();
        assertArrayEquals(Files.readAllBytes(mediaStore.fileOf(id).toPath()), assets().get(0).bytes());
    }

    @Test
    public void inRealtimeModeTheRecordingGoesUpWhileItIsMade() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        chooseMode(recordUploadOn(), R.string.frame_io_realtime_upload_mode);

        try (AutoCloseable ignored = feed()) {
            record();
            idleUntil("the realtime asset", () -> assets().size() == 1 && assets().get(0).isComplete());
        }
        FrameIoStandIn.Asset asset = assets().get(0);
        // The server marks assets uploaded while still being written as realtime.
        assertTrue(asset.realtime);
        assertTrue(asset.bytes().length > 0);
        // Only one asset, so the finished file is not uploaded a second time after the realtime
        // upload.
        assertEquals("no second upload of the finished file", 1, assets().size());
    }

    // The rules the queue rests on, through FrameIoManager as the pages drive it.

    /** A manager as the monitor sets it up for the device, signed in from an earlier start. */
    private FrameIoManager signedInManager() throws Exception {
        // Set up as the monitor sets it up; historicalAuth loads the token signedInBefore stored,
        // so it must be called after it.
        FrameIoManager manager = new FrameIoManager();
        manager.config(context, SECRET, DEVICE_ID);
        assertTrue(manager.historicalAuth().blockingGet());
        return manager;
    }

    /**
     * Polls every 20 ms for up to ten seconds of real time without idling the main looper, unlike
     * idleUntil.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Each file is queued with its last path segment as the remote name; the wait ends when the
     * task list holds as many tasks as files were passed, and that list is returned.
     */
    private List<Task> queue(FrameIoManager manager, Uri... files) throws Exception {
        for (Uri file : files) {
            manager.uploadLocalFile(file, file.getLastPathSegment(), created -> { });
        }
        waitFor("the queue", () -> manager.uploadTaskListSubject().getValue().size() == files.length);
        return manager.uploadTaskListSubject().getValue();
    }

    private static List<String> names(List<Task> tasks) {
        return tasks.stream().map(Task::getRemoteName).toList();
    }

    @Test
    public void movingFirstPutsTheChosenTasksAtTheHeadInTheirOrderAndUploadingGoesOnFromThere() throws Exception {
        signedInBefore();
        FrameIoManager manager = signedInManager();
        try {
            // Paused before queueing so the order can be changed before anything is sent.
            manager.pauseUpload();
            List<Task> tasks = queue(manager, file("a.mp4", 10, 1), file("b.mp4", 10, 2), file("c.mp4", 10, 3), file("d.mp4", 10, 4));
            // Tasks c and d move to the head, keeping their own order, ahead of a and b.
            manager.prioritizeUpload(List.of(tasks.get(2), tasks.get(3)));
            assertEquals(List.of("c.mp4", "d.mp4", "a.mp4", "b.mp4"), names(manager.uploadTaskListSubject().getValue()));

            List<String> arrivals = Collections.synchronizedList(new ArrayList<>());
            server.setPartListener((asset, part) -> arrivals.add(asset.name));
            manager.startUpload();
            waitFor("the uploads", () -> manager.uploadTaskListSubject().getValue().isEmpty());
            // Each file is 10 bytes and so one part, so arrivals list each file once in the
            // queue's order.
            assertEquals(List.of("c.mp4", "d.mp4", "a.mp4", "b.mp4"), arrivals);
        } finally {
            manager.release();
        }
    }

    @Test
    public void aQueueLeftMidUploadComesBackAtTheNextStartAndGoesOnFromWhereItStopped() throws Exception {
        signedInBefore();
        // At 450,001 bytes the clip takes five parts, as the arrival order asserted below shows.
        Uri clip = file("long.mp4", 450_001, 5);
        FrameIoManager first = signedInManager();
        server.setPartListener((asset, part) -> {
            // Pauses the first manager as soon as the server receives part 2, leaving the upload
            // half done.
            if (part == 2) first.pauseUpload();
        });
        queue(first, clip);
        FrameIoStandIn.Asset asset = assets().get(0);
        waitFor("two parts", () -> asset.arrivalOrder().size() == 2);
        Thread.sleep(300);
        // Releasing the first manager ends it with the task still queued, as when the app stops
        // mid-upload.
        first.release();
        server.setPartListener((a, part) -> { });

        FrameIoManager next = signedInManager();
        try {
            // A new manager finds the unfinished task again after loading the stored sign-in.
            assertEquals(List.of("long.mp4"), names(next.uploadTaskListSubject().getValue()));
            next.startUpload();
            waitFor("the rest", asset::isComplete);
            // Each part arrives once, in order, so the upload went on from part 3 without sending
            // parts 1 and 2 again.
            assertEquals(List.of(1, 2, 3, 4, 5), asset.arrivalOrder());
            assertArrayEquals(Files.readAllBytes(new File(clip.getPath()).toPath()), asset.bytes());
            // The finished task leaves the queue too, not only the asset at the server.
            waitFor("the queue to empty", () -> next.uploadTaskListSubject().getValue().isEmpty());
        } finally {
            next.release();
        }
    }
}
