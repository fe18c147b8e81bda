/*
 * Drives MainActivityX through Robolectric as the system would start it for an attached UVC
 * camera. It checks camera opening and replugging, release of the audio player, the permission and
 * tip dialogs, and the parameter panel and bottom bar reaching the render helper. It also covers
 * touch handling, brightness, picked LUT and overlay files, and settings kept across a restart.
 * Internal objects are reached by reflection through the activity's featureDelegate and uiDelegate
 * fields, and results from the worker thread are polled with waitFor. Persistence tests destroy a
 * first activity and start a second in the same application, so saved preferences carry over.
 * PickedDocuments answers queries for picked content URIs from two static fields that the test
 * sets.
 */
package com.fendavik.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStoreStandIn;
import com.fendavik.activity.UIView.fragment1.ZebraF2;
import com.fendavik.activity.main.systemobserver.SystemSettingObserverDelegate;
import com.fendavik.telvobex.codec.SurfaceEncoder;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.telvobex.renderclass.ImageTextureFile;
import com.fendavik.telvobex.renderclass.ShaderType;
import com.google.android.material.tabs.TabLayout;
import com.skydoves.powermenu.PowerMenu;
import com.telvobex.uvctransmission.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

/**
 * The USB-camera screen as Android starts it: a UVC camera (the UVCCamera stand-in) is plugged in,
 * and the activity whose intent filter takes USB_DEVICE_ATTACHED gets the intent.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityXTest {
    /**
     * One application serves every activity started in a test, so preferences written by the first
     * are seen by the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants just the listed permissions and registers a UsbDevice built without its constructor.
     * The attach intent is then resolved through the package manager, so the manifest's intent
     * filter and device_filter meta-data are checked, not assumed. The intent is pointed at the
     * resolved component, and setup() takes the activity through create, start, postCreate, resume
     * and visible.
     */
    private ActivityController<MainActivityX> startOnCameraAttached(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        UsbDevice camera = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(camera, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(camera, "mClass", 239);
        ReflectionHelpers.setField(camera, "mSubclass", 2);
        // The true flag grants USB permission for the device, so the app can open it without
        // asking.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(camera, true);
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, camera);
        ActivityInfo target = app.getPackageManager().resolveActivity(attached, PackageManager.GET_META_DATA).activityInfo;
        assertEquals(MainActivityX.class.getName(), target.name);
        assertEquals(R.xml.device_filter, target.metaData.getInt(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        // Pointing the intent at the resolved component makes the activity receive it just as the
        // resolver chose.
        attached.setClassName(target.packageName, target.name);
        return Robolectric.buildActivity(MainActivityX.class, attached).setup();
    }

    /**
     * The usual start, with camera, audio and video permissions all granted.
     */
    private ActivityController<MainActivityX> start() {
        return startOnCameraAttached(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    private static void idle() {
        // Runs every message already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Events run on the screen's worker thread and come back to the main thread. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 tries 50 ms apart, about 5 seconds, idling the main looper each time; the
        // last assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static CineEyeProRenderParams renderConfig(MainActivityX activity) {
        // The path is featureDelegate, renderDelegate, renderHelper; getCineEyeConfig returns the
        // parameter object that the tests compare before and after a UI action.
        Object render = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "featureDelegate"), "renderDelegate");
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(render, "renderHelper"), "getCineEyeConfig");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, parent before children, so the first match in layout order is returned;
        // null when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog shownDialogWith(int textViewId, String text) {
        // Goes through every dialog Robolectric has recorded as shown since the last reset and
        // skips ones no longer showing. The text must match exactly; contentEquals is used because
        // getText returns a CharSequence.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(textViewId);
            if (dialog.isShowing() && view != null && text.contentEquals(view.getText())) {
                return dialog;
            }
        }
        return null;
    }

    private static void tap(View view) {
        // Down and up at the same point 50 ms apart, with no move between, so it counts as a tap;
        // idling then delivers anything it posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private static void chooseMenu(MainActivityX activity, int item) {
        // Opens the settings PowerMenu from the bit-rate button and clicks the list item at the
        // given index; the tests use 0 for the bit-rate dialog and 1 for the tutorial.
        activity.findViewById(R.id.BitRateSet_btn).performClick();
        Object settingView = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "uiDelegate"), "settingView");
        PowerMenu menu = ReflectionHelpers.getField(settingView, "powerMenu");
        assertTrue(menu.isShowing());
        menu.getListView().performItemClick(null, item, item);
        idle();
    }

    /**
     * The camera opens as the preview source (the preview display is the render helper's
     * SurfaceTexture, which GL makes once the view's surface exists).
     */
    @Test
    public void cameraOpensWhenItIsAttached() throws Exception {
        MainActivityX activity = start().get();
        Object usb = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "featureDelegate"), "usbDelegate");
        // Opening happens on the worker, so the flag is polled instead of read once.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(usb, "isOpenCameraSuccess"));
        assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(ReflectionHelpers.getField(activity, "uiDelegate"), "getUVCState"));
    }

    /** Unplugged and plugged in again, the camera opens again over the new connection. */
    @Test
    public void cameraOpensAgainWhenReplugged() throws Exception {
        MainActivityX activity = start().get();
        Object usb = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "featureDelegate"), "usbDelegate");
        waitFor(() -> ReflectionHelpers.<Boolean>getField(usb, "isOpenCameraSuccess"));
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice camera = usbManager.getDeviceList().values().iterator().next();
        // The device is removed from the manager before the detach broadcast, then the same
        // UsbDevice object is added back and announced, as an unplug and replug would appear.
        shadowOf(usbManager).removeUsbDevice(camera);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        idle();
        shadowOf(usbManager).addOrUpdateUsbDevice(camera, true);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        waitFor(() -> {
            // Holds the delegate's lock while reading its fields, the same lock the camera is
            // opened under, so the check never reads a half-opened camera.
            synchronized (usb) {
                Object uvcCamera = ReflectionHelpers.getField(usb, "mUVCCamera");
                Object ctrlBlock = uvcCamera == null ? null : ReflectionHelpers.getField(uvcCamera, "mCtrlBlock");
                // A control block with a non-null connection means the camera was opened again
                // over the new connection.
                return ctrlBlock != null && ReflectionHelpers.callInstanceMethod(ctrlBlock, "getConnection") != null;
            }
        });
    }

    @Test
    public void audioPlayerIsReleasedWithTheScreen() throws Exception {
        ActivityController<MainActivityX> controller = start();
        Object audio = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "featureDelegate"), "audioPlayDelegate");
        // The player's HandlerThread is alive while the screen exists.
        HandlerThread playThread = ReflectionHelpers.getField(ReflectionHelpers.getField(audio, "audioPlayer"), "mPlayThread");
        assertTrue(playThread.isAlive());
        controller.pause().stop().destroy();
        // Waits up to 5 seconds for the thread to end after destroy.
        playThread.join(5000);
        assertFalse(playThread.isAlive());
    }

    @Test
    public void otgTipStaysAwayOnceDontRemindIsTicked() {
        ActivityController<MainActivityX> first = start();
        String title = app.getString(R.string.关于OTG开关);
        // The OTG tip is found by its title text among the dialogs shown during start.
        Dialog tip = shownDialogWith(androidx.appcompat.R.id.alertTitle, title);
        assertNotNull(tip);
        // Ticks the first CheckBox in the tip's views, then dismisses the tip.
        find(tip.getWindow().getDecorView(), CheckBox.class).performClick();
        tip.dismiss();
        first.pause().stop().destroy();
        // Forgets dialogs from the first activity, so the check after the second start sees only
        // what that start showed.
        ShadowDialog.reset();

        start();
        assertNull(shownDialogWith(androidx.appcompat.R.id.alertTitle, title));
    }

    @Test
    public void deniedCameraPermissionShowsItsDialog() {
        MainActivityX activity = startOnCameraAttached(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VIDEO).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Answers the last permission request with each permission's real grant state, so CAMERA
        // comes back denied and the others granted.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        // The denial leads to a dialog whose message is the camera permission text.
        assertNotNull(shownDialogWith(android.R.id.message, app.getString(R.string.m_permission_camera_request)));
    }

    @Test
    public void parameterPanelPagesComeFromFacedataAndReachTheRenderHelper() throws Exception {
        MainActivityX activity = start().get();
        activity.findViewById(R.id.paramSet).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prama_layout).getVisibility());
        TabLayout tabs = activity.findViewById(R.id.scrollview);
        // Twelve tabs while every feature is present; after a feature is removed in the editor,
        // the later test expects eleven.
        assertEquals(12, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selects the tab titled with the 斑马纹 string; matching by text means the test does not
            // depend on the tab's position.
            if (app.getString(R.string.斑马纹).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        idle();
        // ZebraF2 keeps its shown instance in a static field, which is how its SeekBar is reached.
        SeekBar zebra = ZebraF2.instance.getView().findViewById(R.id.f_zebra_Bar);
        float before = renderConfig(activity).zebraExposureValue;
        zebra.setProgress(10);
        ((ShadowSeekBar) Shadow.extract(zebra)).getOnSeekBarChangeListener().onProgressChanged(zebra, 10, true);
        // Passes once the exposure value differs from what it was before the change.
        waitFor(() -> renderConfig(activity).zebraExposureValue != before);
    }

    @Test
    public void bottomBarToggleReachesTheRenderHelper() throws Exception {
        MainActivityX activity = start().get();
        // A tap on the video shows the monitor bars.
        tap(activity.findViewById(R.id.cameraPreview_surfaceView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.monitorA).getVisibility());
        RecyclerView bottom = activity.findViewById(R.id.watchMuen);
        // Sixteen entries while no feature has been removed.
        assertEquals(16, bottom.getAdapter().getItemCount());
        // Clicks the icon of the first entry; the wait then expects the texture shader type to
        // become GrayTex2DType.
        ReflectionHelpers.<View>getField(bottom.findViewHolderForAdapterPosition(0), "imageView").performClick();
        waitFor(() -> renderConfig(activity).tex2DShaderType == ShaderType.GrayTex2DType);
    }

    /** A one-finger drag pans the video; it is not a tap and leaves the monitors hidden. */
    @Test
    public void oneFingerPanDoesNotToggleTheMonitors() {
        MainActivityX activity = start().get();
        View video = activity.findViewById(R.id.cameraPreview_surfaceView);
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger moves to (200,150) and then (400,300) before lifting, far from where it went
        // down, unlike tap().
        video.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 150, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 400, 300, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 400, 300, 0));
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.monitorA).getVisibility());
    }

    /** The system settings observer gives the brightness, set or read, as a fraction of 255. */
    @Test
    public void brightnessRatioIsAFractionOfTheMaximum() {
        MainActivityX activity = start().get();
        SystemSettingObserverDelegate settings = ReflectionHelpers.getField(
                ReflectionHelpers.getField(activity, "featureDelegate"), "systemSettingObserverDelegate");
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // 128 / 255 is about 0.502; the returned ratio must match within 0.001.
        assertEquals(128 / 255f, settings.setSystemBrightness(activity, 128), 0.001f);
    }

    @Test
    public void featureRemovedInTheEditorStaysRemoved() {
        ActivityController<MainActivityX> first = start();
        MainActivityX activity = first.get();
        activity.findViewById(R.id.addItem).performClick();
        PopupWindow editor = shadowOf(app).getLatestPopupWindow();
        assertTrue(editor.isShowing());
        RecyclerView features = editor.getContentView().findViewById(R.id.edit_list);
        // Measuring and laying the list out by hand at 1000x2000 creates the view holders that
        // findViewHolderForAdapterPosition returns.
        features.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        features.layout(0, 0, 1000, 2000);
        // 斑马纹, a feature with a page in the parameter panel
        ReflectionHelpers.<View>getField(features.findViewHolderForAdapterPosition(6), "textView").performClick();
        // One entry fewer in the bottom bar, 16 down to 15.
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.watchMuen)).getAdapter().getItemCount());
        first.pause().stop().destroy();

        // The second activity reads the saved choice: 15 bottom entries and 11 parameter tabs in
        // place of 12, since the removed feature also had a page.
        MainActivityX again = start().get();
        assertEquals(15, ((RecyclerView) again.findViewById(R.id.watchMuen)).getAdapter().getItemCount());
        assertEquals(11, ((TabLayout) again.findViewById(R.id.scrollview)).getTabCount());
    }

    /** The document picker's side: the name and type of the one picked document. */
    public static class PickedDocuments extends ContentProvider {
        /**
         * Static so the test can set the file and type before Robolectric creates the provider
         * instance that answers queries.
         */
        static File file;
        static String mimeType;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds one row for whatever columns are asked: display name and MIME type are filled
            // in, any other column is null. The URI is ignored, so every query describes the same
            // file.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = DocumentsContract.Document.COLUMN_DISPLAY_NAME.equals(projection[i]) ? file.getName()
                        : DocumentsContract.Document.COLUMN_MIME_TYPE.equals(projection[i]) ? mimeType : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Gives the same MIME type for any URI.
            return mimeType;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing; the provider is only read.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void pickerAnswers(MainActivityX activity, int requestCode, Uri picked) {
        // onActivityResult is protected, so it is invoked by reflection through Activity with
        // RESULT_OK and the picked URI as the intent's data, as a picker's return delivers it;
        // request code 12 is used for a LUT and 13 for an overlay picture.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().setData(picked)));
    }

    @Test
    public void lutAndOverlayPickedInTheDocumentPickerAreLoaded() throws Exception {
        MainActivityX activity = start().get();
        File cube = new File(app.getCacheDir(), "warm.cube");
        try (FileWriter out = new FileWriter(cube)) {
            // A cube of size 2 has 2^3 = 8 RGB entries, one per line after the size header.
            out.write("LUT_3D_SIZE 2\n0 0 0\n1 0 0\n0 1 0\n1 1 0\n0 0 1\n1 0 1\n0 1 1\n1 1 1\n");
        }
        // A file URI, so the LUT needs no provider.
        pickerAnswers(activity, 12, Uri.fromFile(cube));
        waitFor(() -> renderConfig(activity).lutIsOpen);

        PickedDocuments.file = new File(app.getCacheDir(), "logo.png");
        PickedDocuments.mimeType = "image/png";
        try (FileOutputStream out = new FileOutputStream(PickedDocuments.file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers PickedDocuments under the picked.documents authority for the name and type
        // queries; the file's bytes come from the input-stream supplier registered next on the
        // shadow content resolver.
        Robolectric.setupContentProvider(PickedDocuments.class, "picked.documents");
        Uri logo = Uri.parse("content://picked.documents/logo.png");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(logo, () -> {
            try {
                return new FileInputStream(PickedDocuments.file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        pickerAnswers(activity, 13, logo);
        // Loading the overlay shows up as enableScreenshootPic turning true.
        waitFor(() -> renderConfig(activity).enableScreenshootPic);
    }

    /** The overlay takes the picked picture's rotation in degrees from its media row. */
    @Test
    public void overlayPickedFromTheGalleryKeepsItsOrientation() throws Exception {
        // The media provider is registered before start; the row inserted next is row 1, and the
        // PNG goes into the file the provider keeps for it.
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "logo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The 90 degrees stored here is what the scene's ImageTextureFile must report afterwards.
        values.put(MediaStore.Images.Media.ORIENTATION, 90);
        Uri logo = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (FileOutputStream out = new FileOutputStream(mediaStore.fileOf(1))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivityX activity = start().get();
        pickerAnswers(activity, 13, logo);
        waitFor(() -> renderConfig(activity).enableScreenshootPic);
        Object scene = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "uiDelegate"), "renderUILogicScene");
        assertEquals(90, ReflectionHelpers.<ImageTextureFile>getField(scene, "imageTextureFile").getOrientation());
    }

    /** Document providers name their documents by id; the picked file's own name says it's a cube. */
    @Test
    public void lutPickedFromADocumentProviderIsLoaded() throws Exception {
        MainActivityX activity = start().get();
        PickedDocuments.file = new File(app.getCacheDir(), "warm.cube");
        // The MIME type gives nothing away, so loading has to go by the display name warm.cube.
        PickedDocuments.mimeType = "application/octet-stream";
        try (FileWriter out = new FileWriter(PickedDocuments.file)) {
            out.write("LUT_3D_SIZE 2\n0 0 0\n1 0 0\n0 1 0\n1 1 0\n0 0 1\n1 0 1\n0 1 1\n1 1 1\n");
        }
        Robolectric.setupContentProvider(PickedDocuments.class, "picked.documents");
        Uri cube = Uri.parse("content://picked.documents/document/42");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(cube, () -> {
            try {
                return new FileInputStream(PickedDocuments.file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        pickerAnswers(activity, 12, cube);
        waitFor(() -> renderConfig(activity).lutIsOpen);
    }

    @Test
    public void bitRateSetInItsDialogIsKept() {
        MainActivityX activity = start().get();
        chooseMenu(activity, 0);
        // The bit-rate dialog is the latest one shown after choosing menu item 0.
        SeekBar bitRate = ShadowDialog.getLatestDialog().findViewById(R.id.BitRateSetView_BitRateSeekBar);
        SeekBar.OnSeekBarChangeListener drag = ((ShadowSeekBar) Shadow.extract(bitRate)).getOnSeekBarChangeListener();
        // Start and stop tracking wrap the change as in a real drag, so a handler acting on stop
        // sees the new progress.
        drag.onStartTrackingTouch(bitRate);
        bitRate.setProgress(8000000);
        drag.onStopTrackingTouch(bitRate);
        // The value reaches both SurfaceEncoder's static BIT_RATE and the BitRateInfo preferences
        // under bitRateSize.
        assertEquals(8000000, (int) ReflectionHelpers.getStaticField(SurfaceEncoder.class, "BIT_RATE"));
        assertEquals(8000000, app.getSharedPreferences("BitRateInfo", Context.MODE_PRIVATE).getInt("bitRateSize", 0));
    }

    @Test
    public void pushAddressAndRoomAreKept() {
        ActivityController<MainActivityX> first = start();
        first.get().findViewById(R.id.push_video_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.urlText)).setText("rtmp://127.0.0.1:1935/live");
        ((EditText) dialog.findViewById(R.id.roomID)).setText("room7");
        dialog.findViewById(R.id.comfir_start).performClick();
        // The first screen is destroyed before the second start, so the values can only come from
        // what was saved.
        first.pause().stop().destroy();

        start().get().findViewById(R.id.push_video_btn).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("rtmp://127.0.0.1:1935/live", ((EditText) again.findViewById(R.id.urlText)).getText().toString());
        assertEquals("room7", ((EditText) again.findViewById(R.id.roomID)).getText().toString());
    }

    @Test
    public void tutorialFromTheMenuPlaysReplaysAndGoesOn() {
        MainActivityX activity = start().get();
        chooseMenu(activity, 1);
        // Menu item 1 starts GuideActivity for a result and finishes the main screen.
        Intent guideIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The guide is built from the exact intent the main screen started.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        VideoView video = guide.findViewById(R.id.guide_VideoView);
        assertTrue(video.isPlaying());
        // the video ends
        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // The replay button, found in the guide window's views, starts the video again.
        guide.getWindow().getDecorView().findViewById(R.id.end_guide_replay).performClick();
        assertTrue(video.isPlaying());
        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // The go button starts MainActivityX again and finishes the guide.
        guide.getWindow().getDecorView().findViewById(R.id.end_guide_go).performClick();
        assertEquals(MainActivityX.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
