/*
 * Opens NavigationActivity directly with the extra that SplashActivity sets after the notice is
 * accepted, having first granted the media permissions and registered FakeMediaStore under
 * MediaStore's authority. Each test clicks the tab buttons, finds the shown fragment with
 * shownFragment, and drives the Devices pager, the Photos grid or the Personal list. Intents are
 * checked through the shadow activity's record of started activities, and two of them are then
 * built as real activities. The app's addresses are pointed at closed local ports once per class.
 */
package com.telvobex.uvctransmission.baseproject.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.devices.DevicesFragment;
import com.telvobex.uvctransmission.baseproject.ui.person.PersonalFragment;
import com.telvobex.uvctransmission.baseproject.ui.photos.PhotosFragment;
import com.telvobex.uvctransmission.wit08.Wit08MonitorActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The navigation screen as the app opens it after the privacy notice: its tabs and what each
 * one lists and opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    /**
     * Relative to the external storage root; FakeMediaStore puts the root in front, and the play
     * intent's path is expected to end in clip.mp4.
     */
    private static final String RECORDING = "/Movies/Telvobex SEE/clip.mp4";

    /**
     * Built anew for each test by openNavigation.
     */
    private NavigationActivity mActivity;

    /**
     * Runs once before any activity of the class, so no start check leaves the machine.
     */
    @BeforeClass
    public static void pointAwayFromDevices() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
    }

    @Before
    public void openNavigation() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the Photos tab can query recordings without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered before the activity exists, so every MediaStore query in the test reaches
        // FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // The same extra SplashActivity puts on the intent when the privacy notice is accepted.
        Intent intent = new Intent(app, NavigationActivity.class).putExtra("first_launch_app", true);
        mActivity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // Drains the main looper so the first tab's fragment and posted work are in place.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment of the type that is added and not hidden, or null when none is,
     * so tests can assert that a tab is no longer shown.
     */
    private <T extends Fragment> T shownFragment(Class<T> type) {
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Idles after the click so the fragment changes the click posts are applied before the test
     * looks.
     */
    private void clickTab(int id) {
        mActivity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void theThreeTabsSwitchFromDevices() {
        // Each click shows one tab's fragment and leaves the previously shown one hidden or
        // removed.
        assertNotNull("Devices is the first tab", shownFragment(DevicesFragment.class));

        clickTab(R.id.photosNavigationBtn);
        assertNotNull(shownFragment(PhotosFragment.class));
        assertEquals(null, shownFragment(DevicesFragment.class));

        clickTab(R.id.personNavigationBtn);
        assertNotNull(shownFragment(PersonalFragment.class));
        assertEquals(null, shownFragment(PhotosFragment.class));

        clickTab(R.id.deviceNavigationBtn);
        assertNotNull(shownFragment(DevicesFragment.class));
        assertEquals(null, shownFragment(PersonalFragment.class));
    }

    @Test
    public void devicesListsTheFourProductsAndOpensTheChosenMonitor() {
        View devices = shownFragment(DevicesFragment.class).requireView();
        ViewPager pager = devices.findViewById(R.id.viewPager);
        List<ProductManager.Product> products = ProductManager.getInstance().getProductList();
        // The pager and ProductManager both have four entries, so a list index is also a page
        // index.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, products.size());

        // Keeps -1 unless a product's monitor screen is Wit08MonitorActivity; with several matches
        // the last one wins.
        int wit08 = -1;
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).monitorActivity == Wit08MonitorActivity.class) {
                wit08 = i;
            }
        }
        // false jumps without scrolling; the idle after it lets the card show that product's name.
        pager.setCurrentItem(wit08, false);
        idle();
        assertEquals(mActivity.getString(R.string.product_name_wit08),
                ((TextView) devices.findViewById(R.id.device_name)).getText().toString());

        // Cleared so the next started activity is the monitor intent from this click.
        shadowOf(mActivity).clearNextStartedActivities();
        devices.findViewById(R.id.monitor_btn).performClick();
        Intent monitor = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Wit08MonitorActivity.class.getName(), monitor.getComponent().getClassName());

        // The monitor intent is started as a real activity to show that it reaches RESUMED, then
        // torn down in order.
        ActivityController<Wit08MonitorActivity> controller = Robolectric.buildActivity(Wit08MonitorActivity.class, monitor).setup();
        idle();
        assertEquals(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());
        controller.pause().stop().destroy();
    }

    @Test
    public void photosListsTheAppsRecordingsAndPlaysOneOnTap() {
        clickTab(R.id.photosNavigationBtn);
        RecyclerView grid = shownFragment(PhotosFragment.class).requireView().findViewById(R.id.recyclerView);
        // Measuring and laying out makes RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition finds nothing.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // FakeMediaStore returns two mp4 rows, but only the one under the app's folder is listed.
        assertEquals("only the recording under the app's folder", 1, grid.getAdapter().getItemCount());

        shadowOf(mActivity).clearNextStartedActivities();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoThumbnail).performClick();
        Intent play = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        // The video is shared through the app's own content provider authority rather than as a
        // file path, with read permission granted to the player.
        assertEquals("com.telvobex.uvctransmission.provider", play.getData().getAuthority());
        assertTrue(play.getData().getPath().endsWith("clip.mp4"));
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void personalShowsItsRows() {
        clickTab(R.id.personNavigationBtn);
        RecyclerView rows = shownFragment(PersonalFragment.class).requireView().findViewById(R.id.functionRecyclerView);
        rows.measure(0, 0);
        // 3000 pixels high so all six rows are bound at once.
        rows.layout(0, 0, 1000, 3000);
        assertEquals(6, rows.getAdapter().getItemCount());
        TextView first = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals(mActivity.getString(R.string.title_feedback), first.getText().toString());
    }

    @Test
    public void moreOpensFromDevices() {
        View devices = shownFragment(DevicesFragment.class).requireView();
        shadowOf(mActivity).clearNextStartedActivities();
        // With no page chosen, more_btn opens MoreActivity for the product ProductManager has in
        // focus.
        devices.findViewById(R.id.more_btn).performClick();
        Intent more = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());

        MoreActivity moreActivity = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        TextView title = moreActivity.findViewById(R.id.title_more);
        // The title is the focus product's name resource, resolved with the navigation screen's
        // resources.
        assertEquals(mActivity.getString(ProductManager.getInstance().getFocusProduct().productName), title.getText().toString());
    }

    /**
     * MediaStore with two mp4 recordings: one in the app's folder, one elsewhere.
     */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Returning true marks the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Nullable
        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            // query ignores the URI, projection, selection and sort order and returns the same two
            // rows every time.
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED});
            // The row in the app's folder has the larger DATE_ADDED, 2 against 1.
            cursor.addRow(new Object[]{1, root + RECORDING, 2});
            cursor.addRow(new Object[]{2, root + "/DCIM/Camera/other.mp4", 1});
            return cursor;
        }

        @Nullable
        @Override
        public String getType(@NonNull Uri uri) {
            // The remaining operations do nothing: no type, no insert, and zero rows deleted or
            // updated.
            return null;
        }

        @Nullable
        @Override
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            return null;
        }

        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }
    }
}
