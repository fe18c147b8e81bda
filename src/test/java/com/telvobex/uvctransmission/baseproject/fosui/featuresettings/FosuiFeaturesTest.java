/*
 * Tests the WIT04 fosui monitor the way a user drives it. Features are toggled by clicking rows of
 * the bottom bar, and set on their pages in the centre tab panel and in custom dialogs. Results
 * are checked by the actions the MonitorHarness probe recorded at the render windows. Most tests
 * then reopen the activity from the Devices tab, with stored settings kept, to prove the choice is
 * replayed on start. Bar positions and tab indexes are worked out from the FeatureManager's lists,
 * so the helpers rely on those lists matching what the adapters show. Picked files come from
 * PickedDocuments, and one test repeats a toggle on the WIT08 screen.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.Audio;
import com.telvobex.uvctransmission.baseproject.feature.Deformation;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.feature.Gradient;
import com.telvobex.uvctransmission.baseproject.feature.Gray;
import com.telvobex.uvctransmission.baseproject.feature.Histogram;
import com.telvobex.uvctransmission.baseproject.feature.LimitedColor;
import com.telvobex.uvctransmission.baseproject.feature.Luts;
import com.telvobex.uvctransmission.baseproject.feature.Overlay;
import com.telvobex.uvctransmission.baseproject.feature.PickedDocuments;
import com.telvobex.uvctransmission.baseproject.feature.Markers;
import com.telvobex.uvctransmission.baseproject.feature.Mirror;
import com.telvobex.uvctransmission.baseproject.feature.MonitorHarness;
import com.telvobex.uvctransmission.baseproject.feature.Monochrome;
import com.telvobex.uvctransmission.baseproject.feature.NineGrid;
import com.telvobex.uvctransmission.baseproject.feature.Screenshot;
import com.telvobex.uvctransmission.baseproject.feature.SobelFilter;
import com.telvobex.uvctransmission.baseproject.feature.Vector;
import com.telvobex.uvctransmission.baseproject.feature.Waveform;
import com.telvobex.uvctransmission.baseproject.feature.Zebra;
import com.telvobex.uvctransmission.wit04.Wit04MonitorActivity;
import com.telvobex.uvctransmission.wit04.config.Wit04UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The WIT04/08 monitor (fosui pages): each feature turned on and off from the bottom bar and set
 * on its page in the centre panel, as the render windows receive it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class FosuiFeaturesTest {
    /**
     * Held as a wildcard because the WIT08 test swaps in a harness for another activity class.
     */
    private MonitorHarness<? extends com.telvobex.uvctransmission.baseproject.MonitorActivity> mMonitor;

    @Before
    public void openMonitor() throws Exception {
        MonitorHarness.clear(Wit04UserConfig.getInstance());
        mMonitor = MonitorHarness.open(Wit04MonitorActivity.class);
        mMonitor.idleFor(600);
    }

    @After
    public void closeMonitor() {
        mMonitor.close();
    }

    /**
     * Finds the bar row by counting only the features that are not hidden, in FeatureManager
     * order. This assumes the bar shows exactly those features, in that order. Fails if the type
     * is hidden or absent.
     */
    private void tapBottom(Class<? extends AbstractFeature> type) throws Exception {
        FeatureManager manager = mMonitor.featureManager();
        RecyclerView bar = mMonitor.activity.findViewById(R.id.bottom_Recyclerview);
        int position = 0;
        for (AbstractFeature feature : manager.getFeatureList()) {
            if (feature.isHide()) {
                continue;
            }
            if (feature.getClass() == type) {
                // The list has no real layout pass here. Scrolling, then measuring and laying out
                // at a fixed 1000x200, makes the row's view holder exist; without it, the holder
                // lookup returns null.
                bar.scrollToPosition(position);
                bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
                bar.layout(0, 0, 1000, 200);
                bar.findViewHolderForAdapterPosition(position).itemView.performClick();
                // Runs the click's posted work and the render events, so last() sees the action
                // the tap produced.
                mMonitor.settle();
                return;
            }
            position++;
        }
        throw new AssertionError(type + " not in the bottom bar");
    }

    /** Shows the centre panel (the settings button) and the feature's tab; its page. */
    private <F extends androidx.fragment.app.Fragment> F openPage(Class<? extends AbstractFeature> type, Class<F> page) throws Exception {
        // The feature's index in getCanShowFeatureList is used as its tab index in the centre
        // panel.
        FeatureManager manager = mMonitor.featureManager();
        int index = manager.getCanShowFeatureList().indexOf(manager.getFeature(type));
        View panel = mMonitor.activity.findViewById(R.id.centerLayout);
        // The settings button is pressed only when the panel is not already visible.
        if (panel.getVisibility() != View.VISIBLE) {
            mMonitor.activity.findViewById(R.id.setting_btn).performClick();
        }
        com.google.android.material.tabs.TabLayout tabs = mMonitor.activity.findViewById(R.id.centerTabLayout);
        tabs.selectTab(tabs.getTabAt(index));
        // About 900 ms of looper time lets the selected tab's fragment be created and resumed
        // before it is looked up.
        mMonitor.layout();
        F fragment = mMonitor.fragment(page);
        assertNotNull(page.getSimpleName(), fragment);
        return fragment;
    }

    /** Closes the screen and opens it again from the Devices tab, as after a restart. */
    private void reopen() throws Exception {
        // The stored settings are not cleared here, so the new screen loads what the old one
        // saved. The new harness records only the actions sent from its own start onwards.
        mMonitor.close();
        mMonitor = MonitorHarness.open(Wit04MonitorActivity.class);
        mMonitor.idleFor(600);
    }

    /** Opens a 4x4 PNG, "frame.png", from the overlay page's picker. */
    private void pickImage(OverlaySettings page) throws Exception {
        // A 4x4 ARGB bitmap encoded as PNG; the quality argument of 100 does not affect lossless
        // PNG.
        android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        image.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // The select text opens the document picker, and pick answers it with the new document's
        // URI.
        page.requireView().findViewById(R.id.overlaySelectTv).performClick();
        mMonitor.pick(PickedDocuments.put("frame.png", png.toByteArray()));
    }

    private RecyclerView list(androidx.fragment.app.Fragment page, int id) {
        return page.requireView().findViewById(id);
    }

    @Test
    public void monochromeHistogramWaveformPagesSetTheirChoiceAndKeepIt() throws Exception {
        FeatureManager manager = mMonitor.featureManager();
        tapBottom(Monochrome.class);
        // Colour row 1 is posted live as target_plane_change_color; after the reopen, the same
        // colour arrives in target_plane.
        mMonitor.tapRow(list(openPage(Monochrome.class, MonochromeSettings.class), R.id.colorRv), 1);
        assertArrayEquals(new float[]{0, 1, 0, 1}, mMonitor.last("target_plane_change_color").bundle.getFloatArray("color"), 0);

        tapBottom(Histogram.class);
        // Type row 1 is posted as config 30 on histogram, and waveform type row 2 as config 15 on
        // wave.
        mMonitor.tapRow(list(openPage(Histogram.class, HistogramSettings.class), R.id.typeRv), 1);
        assertEquals(30, mMonitor.last("histogram").bundle.getInt("config"));

        tapBottom(Waveform.class);
        WaveformSettings wave = openPage(Waveform.class, WaveformSettings.class);
        mMonitor.tapRow(list(wave, R.id.typeRv), 2);
        assertEquals(15, mMonitor.last("wave").bundle.getInt("config"));
        // The reset button's effect is checked only by a wave_resize action being posted.
        wave.requireView().findViewById(R.id.resetBtn).performClick();
        mMonitor.settle();
        assertNotNull(mMonitor.last("wave_resize"));

        reopen();
        // Histogram was turned on from the bar before the reopen, so its start action carries
        // enable true as well as the config.
        assertArrayEquals(new float[]{0, 1, 0, 1}, mMonitor.last("target_plane").bundle.getFloatArray("color"), 0);
        assertTrue(mMonitor.last("histogram").bundle.getBoolean("enable"));
        assertEquals(30, mMonitor.last("histogram").bundle.getInt("config"));
        assertEquals(15, mMonitor.last("wave").bundle.getInt("config"));
    }

    @Test
    public void sobelZebraNineGridRangeAndVectorPagesSetTheirValuesAndKeepThem() throws Exception {
        tapBottom(SobelFilter.class);
        SobelFilterSettings sobel = openPage(SobelFilter.class, SobelFilterSettings.class);
        // Colour row 1 posts Color.GREEN on sobel_filter.
        mMonitor.tapRow(list(sobel, R.id.peakingColorRv), 1);
        assertEquals(Color.GREEN, mMonitor.last("sobel_filter").bundle.getInt("color"));
        // With the peaking bar at 80, the posted threshold is 0.2, while the zebra bar below at 70
        // gives 0.7.
        mMonitor.slide(sobel.requireView().findViewById(R.id.sbPeakingLevel).findViewById(R.id.seekbar), 80);
        assertEquals(0.2f, mMonitor.last("sobel_filter").bundle.getFloat("threshold"), 1e-4);

        tapBottom(Zebra.class);
        ZebraSettings zebra = openPage(Zebra.class, ZebraSettings.class);
        mMonitor.slide(zebra.requireView().findViewById(R.id.sbLevel).findViewById(R.id.seekbar), 70);
        assertEquals(0.7f, mMonitor.last("zebra_change_threshold").bundle.getFloat("threshold"), 1e-4);

        tapBottom(NineGrid.class);
        NineGridSettings grid = openPage(NineGrid.class, NineGridSettings.class);
        // Width row 2 and colour row 2 give 6 and Color.BLUE on nine_grid.
        mMonitor.tapRow(list(grid, R.id.lineWidthRv), 2);
        mMonitor.tapRow(list(grid, R.id.lineColorRv), 2);
        assertEquals(6f, mMonitor.last("nine_grid").bundle.getFloat("lineWidth"), 0);
        assertEquals(Color.BLUE, mMonitor.last("nine_grid").bundle.getInt("color"));

        // The range page is opened without the bar; tapping colour range row 0 is enough to switch
        // color_region on.
        LimitedColorSettings range = openPage(LimitedColor.class, LimitedColorSettings.class);
        mMonitor.tapRow(list(range, R.id.colorRangeRv), 0);
        assertTrue(mMonitor.last("color_region").bundle.getBoolean("enable"));

        // Reset on the vector page is checked only by a vector_resize action.
        openPage(Vector.class, VectorSettings.class).requireView().findViewById(R.id.resetBtn).performClick();
        mMonitor.settle();
        assertNotNull(mMonitor.last("vector_resize"));

        reopen();
        MonitorHarness.Action peaking = mMonitor.last("sobel_filter");
        assertEquals(Color.GREEN, peaking.bundle.getInt("color"));
        assertEquals(0.2f, peaking.bundle.getFloat("threshold"), 1e-4);
        // After the reopen, zebra's state comes in zebra_filter, not in the zebra_change_threshold
        // action the slider posted.
        assertTrue(mMonitor.last("zebra_filter").bundle.getBoolean("enable"));
        assertEquals(0.7f, mMonitor.last("zebra_filter").bundle.getFloat("threshold"), 1e-4);
        assertEquals(6f, mMonitor.last("nine_grid").bundle.getFloat("lineWidth"), 0);
        assertEquals(Color.BLUE, mMonitor.last("nine_grid").bundle.getInt("color"));
        assertTrue(mMonitor.last("color_region").bundle.getBoolean("enable"));
    }

    /**
     * Builds a .cube text with LUT_3D_SIZE 2 and 2^3 = 8 rows. Row i holds bit 0, bit 1 and bit 2
     * of i as its three values; for example i = 5 gives "1 0 1". Shifts bind tighter than &, so i
     * >> 1 & 1 reads bit 1, and i >> 2 is 0 or 1 because i < 8.
     */
    private static byte[] cube(String title) {
        StringBuilder cube = new StringBuilder("TITLE \"" + title + "\"\nLUT_3D_SIZE 2\n");
        for (int i = 0; i < 8; i++) {
            cube.append(i & 1).append(' ').append(i >> 1 & 1).append(' ').append(i >> 2).append('\n');
        }
        return cube.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void lutsPageAppliesBundledAndOpenedFilesAndKeepsThem() throws Exception {
        PickedDocuments.install();
        FeatureManager manager = mMonitor.featureManager();
        tapBottom(Luts.class);
        // With no LUT file chosen yet, the tap leaves the feature off and shows the centre panel
        // instead.
        assertFalse("no file chosen yet: the page opens instead", manager.getFeature(Luts.class).isEnable());
        assertEquals(View.VISIBLE, mMonitor.activity.findViewById(R.id.centerLayout).getVisibility());

        LutsSettings page = openPage(Luts.class, LutsSettings.class);
        mMonitor.clearActions(); // the tap above posted lut_filter off
        page.requireView().findViewById(R.id.lutSelectTv).performClick();
        // The chosen LUT is read on a worker, so the test polls with await rather than reading
        // last() at once.
        mMonitor.tapListDialog("warm_cube");
        MonitorHarness.Action lut = mMonitor.await("lut_filter");
        assertTrue(lut.bundle.getBoolean("enable"));
        assertEquals("warm_cube", lut.bundle.getString("name"));
        // The bundled warm_cube has size 5. Its buffer holds 5 * 5 * 5 entries of 4 bytes each, so
        // 500 bytes.
        assertEquals(5, lut.bundle.getInt("size"));
        assertEquals(5 * 5 * 5 * 4, lut.bundle.getByteArray("buffer").length);

        page.requireView().findViewById(R.id.cdlSelectTv).performClick();
        mMonitor.tapListDialog("warm_cdl");
        MonitorHarness.Action cdl = mMonitor.await("cdl_filter");
        // The CDL slope for warm_cdl is checked per channel to 1e-6.
        assertArrayEquals(new float[]{1.1f, 1f, 0.9f}, cdl.bundle.getFloatArray("slope"), 1e-6f);

        // lutImportBtn opens the picker, which adds mine.cube to the list. Clearing first makes
        // await below wait for the new selection's action.
        page.requireView().findViewById(R.id.lutImportBtn).performClick();
        mMonitor.pick(PickedDocuments.put("mine.cube", cube("mine")));
        mMonitor.clearActions();
        page.requireView().findViewById(R.id.lutSelectTv).performClick();
        mMonitor.tapListDialog("mine.cube");
        lut = mMonitor.await("lut_filter");
        assertEquals("mine.cube", lut.bundle.getString("name"));
        // The size matches the LUT_3D_SIZE 2 that cube wrote.
        assertEquals(2, lut.bundle.getInt("size"));

        reopen();
        // After the reopen, both filters come from the worker again. The opened file now heads the
        // list, ahead of the two bundled ones.
        lut = mMonitor.await("lut_filter");
        assertEquals("mine.cube", lut.bundle.getString("name"));
        assertTrue(mMonitor.await("cdl_filter").bundle.getBoolean("enable"));
        assertEquals(java.util.Arrays.asList("mine.cube", "identity_cube", "warm_cube"),
                ((Luts) mMonitor.featureManager().getFeature(Luts.class)).getLutFiles());
    }

    @Test
    public void lutsWhoseOpenedFileIsGoneStayOffInsteadOfShowingOnWithoutALut() throws Exception {
        PickedDocuments.install();
        FeatureManager manager = mMonitor.featureManager();
        LutsSettings page = openPage(Luts.class, LutsSettings.class);
        page.requireView().findViewById(R.id.lutImportBtn).performClick();
        mMonitor.pick(PickedDocuments.put("mine.cube", cube("mine")));
        page.requireView().findViewById(R.id.lutSelectTv).performClick();
        mMonitor.tapListDialog("mine.cube");
        assertEquals("mine.cube", mMonitor.await("lut_filter").bundle.getString("name"));
        // Selecting the file turned the feature on, so this tap turns it off.
        tapBottom(Luts.class);
        assertFalse(manager.getFeature(Luts.class).isEnable());

        // Installing again empties the provider's map, so the opened file can no longer be read.
        PickedDocuments.install(); // the opened file is deleted
        // With no readable LUT, the tap must leave the feature off rather than on without a LUT.
        tapBottom(Luts.class);
        assertFalse("no LUT can be read: the feature stays off", manager.getFeature(Luts.class).isEnable());
    }

    @Test
    public void overlayWhoseImageIsGoneStaysOffInsteadOfDrawingNoImage() throws Exception {
        PickedDocuments.install();
        OverlaySettings page = openPage(Overlay.class, OverlaySettings.class);
        pickImage(page);
        // Picking the image turned the overlay on, so this tap turns it off.
        tapBottom(Overlay.class);
        assertFalse(mMonitor.last("overlay").bundle.getBoolean("enable"));

        // The provider forgets frame.png, so the stored image can no longer be opened.
        PickedDocuments.install(); // the image is deleted
        tapBottom(Overlay.class);
        assertFalse(mMonitor.featureManager().getFeature(Overlay.class).isEnable());
        // Both the feature and the last overlay action stay off.
        assertFalse("no overlay without its image", mMonitor.last("overlay").bundle.getBoolean("enable"));
    }

    @Test
    public void overlayPageShowsTheOpenedImageAtItsOpacityAndKeepsIt() throws Exception {
        PickedDocuments.install();
        // Without an image, the bar tap cannot turn the overlay on.
        tapBottom(Overlay.class);
        assertFalse(mMonitor.featureManager().getFeature(Overlay.class).isEnable());

        OverlaySettings page = openPage(Overlay.class, OverlaySettings.class);
        // Picking the image alone turns the overlay on, with the decoded bitmap in the action and
        // the file's name shown on the page.
        pickImage(page);
        assertTrue(mMonitor.last("overlay").bundle.getBoolean("enable"));
        assertNotNull(mMonitor.last("overlay").bundle.getParcelable("bitmap"));
        assertEquals("frame.png", ((android.widget.TextView) page.requireView().findViewById(R.id.overlaySelectTv)).getText().toString());

        // Opacity 30 on the bar is posted as alpha 0.3 in overlay_alpha.
        mMonitor.slide(page.requireView().findViewById(R.id.sbOpacity).findViewById(R.id.seekbar), 30);
        assertEquals(0.3f, mMonitor.last("overlay_alpha").bundle.getFloat("alpha"), 1e-6f);

        reopen();
        assertTrue(mMonitor.last("overlay").bundle.getBoolean("enable"));
        assertEquals(0.3f, mMonitor.last("overlay_alpha").bundle.getFloat("alpha"), 1e-6f);
        // After the reopen the overlay is on, so one tap turns it off.
        tapBottom(Overlay.class);
        assertFalse(mMonitor.last("overlay").bundle.getBoolean("enable"));
    }

    @Test
    public void markersPageAndItsCustomDialogsDrawTheFramesAndKeepThem() throws Exception {
        MarkersSettings page = openPage(Markers.class, MarkersSettings.class);
        View view = page.requireView();
        // Width row 3, colour row 2 and ratio row 2 must all be shown in one rate_zone action:
        // width 6, Color.BLUE, and on.
        mMonitor.tapRow((RecyclerView) view.findViewById(R.id.markerWidthRv), 3);
        mMonitor.tapRow((RecyclerView) view.findViewById(R.id.markerColorRv), 2);
        mMonitor.tapRow((RecyclerView) view.findViewById(R.id.ratioMakerRv), 2);
        MonitorHarness.Action ratio = mMonitor.last("rate_zone");
        assertTrue(ratio.bundle.getBoolean("enable"));
        assertEquals(6f, ratio.bundle.getFloat("lineWidth"), 0);
        assertEquals(Color.BLUE, ratio.bundle.getInt("color"));

        view.findViewById(R.id.ratioMarkerCustomTv).performClick();
        // The two values fill the dialog's left and right fields; the custom cell then shows them
        // as 3:2.
        mMonitor.confirmDialog(page, "CustomRatioMarkersDialog", "3", "2");
        assertEquals("3:2", MonitorHarness.find(view.findViewById(R.id.ratioMarkerCustomTv), android.widget.TextView.class).getText().toString());
        assertTrue(mMonitor.last("rate_zone").bundle.getBoolean("enable"));

        mMonitor.tapRow((RecyclerView) view.findViewById(R.id.safeMarkerRv), 2);
        MonitorHarness.Action safe = mMonitor.last("safe_zone");
        assertTrue(safe.bundle.getBoolean("enable"));
        // The inner width from safe row 2 is kept, and the custom 45 below must give half of it.
        float safeAt90 = safe.bundle.getFloat("innerWidth");
        view.findViewById(R.id.safeMarkerCustomTv).performClick();
        mMonitor.confirmDialog(page, "CustomSafeMarkersDialog", "45");
        assertEquals(safeAt90 / 2, mMonitor.last("safe_zone").bundle.getFloat("innerWidth"), 0.01f);

        // Centre row 0 turns center_mark on; after the reopen it carries the same Color.BLUE as
        // the other markers.
        mMonitor.tapRow((RecyclerView) view.findViewById(R.id.centerMarkerRv), 0);
        assertTrue(mMonitor.last("center_mark").bundle.getBoolean("enable"));
        // Opacity 40 shows as alpha 0.4 on rate_zone.
        mMonitor.slide(view.findViewById(R.id.sbOpacity).findViewById(R.id.seekbar), 40);
        assertEquals(0.4f, mMonitor.last("rate_zone").bundle.getFloat("alpha"), 1e-6f);

        Markers markers = (Markers) mMonitor.featureManager().getFeature(Markers.class);
        // The width is read only when the custom ratio is the current one; otherwise -1 is kept.
        float ratioWidth = markers.isCustomRatio() ? mMonitor.last("rate_zone").bundle.getFloat("innerWidth") : -1;
        reopen();
        ratio = mMonitor.last("rate_zone");
        assertTrue(ratio.bundle.getBoolean("enable"));
        assertEquals(ratioWidth, ratio.bundle.getFloat("innerWidth"), 0.01f);
        assertEquals(0.4f, ratio.bundle.getFloat("alpha"), 1e-6f);
        assertEquals(safeAt90 / 2, mMonitor.last("safe_zone").bundle.getFloat("innerWidth"), 0.01f);
        assertTrue(mMonitor.last("center_mark").bundle.getBoolean("enable"));
        assertEquals(Color.BLUE, mMonitor.last("center_mark").bundle.getInt("color"));
    }

    @Test
    public void aCustomSafeMarkerTurnedOffShowsOffWhenThePageOpensAgain() throws Exception {
        MarkersSettings page = openPage(Markers.class, MarkersSettings.class);
        page.requireView().findViewById(R.id.safeMarkerCustomTv).performClick();
        mMonitor.confirmDialog(page, "CustomSafeMarkersDialog", "45");
        // After a custom safe value is set, the off button must win when the page is built again
        // from stored settings.
        page.requireView().findViewById(R.id.safeMarkerOffBtn).performClick();
        mMonitor.settle();

        reopen();
        View view = openPage(Markers.class, MarkersSettings.class).requireView();
        // The off cell's text is selected and the custom cell's is not.
        assertTrue(view.findViewById(R.id.safeMarkerOffBtn).findViewById(R.id.text).isSelected());
        assertFalse(view.findViewById(R.id.safeMarkerCustomTv).findViewById(R.id.text).isSelected());
    }

    @Test
    public void deformationPageAndCustomDialogStretchThePictureAndKeepIt() throws Exception {
        DeformationSettings page = openPage(Deformation.class, DeformationSettings.class);
        // Desqueeze row 3 posts 1.5.
        mMonitor.tapRow((RecyclerView) page.requireView().findViewById(R.id.desqueezeRv), 3);
        assertEquals(1.5f, mMonitor.last("deformation").bundle.getFloat("deformation"), 1e-6f);

        page.requireView().findViewById(R.id.customBtn).performClick();
        // The custom 1.6 is posted and shown on the custom button as X1.6.
        mMonitor.confirmDialog(page, "CustomDeformationDialog", "1.6");
        assertEquals(1.6f, mMonitor.last("deformation").bundle.getFloat("deformation"), 1e-6f);
        assertEquals("X1.6", MonitorHarness.find(page.requireView().findViewById(R.id.customBtn), android.widget.TextView.class).getText().toString());

        reopen();
        assertTrue(mMonitor.last("deformation").bundle.getBoolean("enable"));
        assertEquals(1.6f, mMonitor.last("deformation").bundle.getFloat("deformation"), 1e-6f);
        // The custom value is the last step of the tap cycle, so one tap from it turns deformation
        // off.
        tapBottom(Deformation.class);
        assertFalse("from the custom value the next tap turns it off", mMonitor.last("deformation").bundle.getBoolean("enable"));
    }

    /** The value the custom deformation dialog shows, selected and typed over, is taken. */
    @Test
    public void aCustomDeformationTypedOverTheShownValueIsTaken() throws Exception {
        DeformationSettings page = openPage(Deformation.class, DeformationSettings.class);
        page.requireView().findViewById(R.id.customBtn).performClick();
        // Settling lets the dialog fragment be shown before its view is read.
        mMonitor.settle();
        View dialog = ((androidx.fragment.app.DialogFragment) page.getChildFragmentManager().findFragmentByTag("CustomDeformationDialog")).requireView();
        android.text.Editable text = ((android.widget.EditText) dialog.findViewById(R.id.editText)).getText();
        assertTrue("a value is shown", text.toString().contains("."));
        // The whole shown text is replaced, not appended to. Calling confirmDialog with no values
        // then fills no fields and only presses confirm.
        text.replace(0, text.length(), "2.5");
        mMonitor.confirmDialog(page, "CustomDeformationDialog");
        assertEquals("X2.5", MonitorHarness.find(page.requireView().findViewById(R.id.customBtn), android.widget.TextView.class).getText().toString());
    }

    @Test
    public void audioMeterShowsOnItsSideWithItsChannelAndKeepsThem() throws Exception {
        // Turning audio on makes the meter view visible.
        tapBottom(Audio.class);
        View meter = mMonitor.activity.findViewById(R.id.audioMonitorView);
        assertEquals(View.VISIBLE, meter.getVisibility());
        AudioSettings page = openPage(Audio.class, AudioSettings.class);
        // Position row 1 is RIGHT and channel row 2 is RIGHT_CHANNEL, as the checks after the
        // reopen show.
        mMonitor.tapRow((RecyclerView) page.requireView().findViewById(R.id.positionRv), 1);
        mMonitor.tapRow((RecyclerView) page.requireView().findViewById(R.id.channelRv), 2);
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) meter.getLayoutParams();
        // On the right side, the meter's end is tied to the parent and its start is unset.
        assertEquals(androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID, params.endToEnd);
        assertEquals(androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET, params.startToStart);

        reopen();
        Audio audio = (Audio) mMonitor.featureManager().getFeature(Audio.class);
        assertEquals(Audio.Position.RIGHT, audio.getPosition());
        assertEquals(com.telvobex.uvctransmission.baseproject.media.audio.AudioController.ChannelType.RIGHT_CHANNEL, audio.getChannel());
        meter = mMonitor.activity.findViewById(R.id.audioMonitorView);
        assertEquals(View.VISIBLE, meter.getVisibility());
        // The meter is found again because the reopened screen has a new view tree; one tap hides
        // it.
        tapBottom(Audio.class);
        assertEquals(View.GONE, meter.getVisibility());
    }

    @Test
    public void featureManagementHidesAndShowsFeaturesAndKeepsTheChoice() throws Exception {
        // Gray is turned on first, so hiding it can be seen to switch it off.
        tapBottom(Gray.class);
        mMonitor.activity.findViewById(R.id.more_btn).performClick();
        mMonitor.layout();
        View dialog = ((androidx.fragment.app.DialogFragment) mMonitor.activity.getSupportFragmentManager()
                .findFragmentByTag("ControlCenterDialog")).requireView();
        com.google.android.material.tabs.TabLayout pages = MonitorHarness.find(dialog, com.google.android.material.tabs.TabLayout.class);
        // Tab 3 of the control centre dialog holds the feature management page.
        pages.selectTab(pages.getTabAt(3));
        mMonitor.layout();
        RecyclerView all = mMonitor.fragment(com.telvobex.uvctransmission.baseproject.fosui.controllercenter.FeatureManageFragment.class)
                .requireView().findViewById(R.id.featureRv);
        FeatureManager manager = mMonitor.featureManager();
        // Rows of that list follow getFeatureList, which includes hidden features, so positions
        // come from it and not from the bar.
        mMonitor.tapRow(all, manager.getFeatureList().indexOf(manager.getFeature(Gray.class)));
        mMonitor.tapRow(all, manager.getFeatureList().indexOf(manager.getFeature(Histogram.class)));
        assertFalse("a hidden feature is switched off", mMonitor.last("gray_plane").bundle.getBoolean("enable"));
        RecyclerView bar = mMonitor.activity.findViewById(R.id.bottom_Recyclerview);
        com.google.android.material.tabs.TabLayout tabs = mMonitor.activity.findViewById(R.id.centerTabLayout);
        // Both counts are checked again after the reopen to show the hidden choice is stored.
        assertEquals(15, bar.getAdapter().getItemCount());
        assertEquals(12, tabs.getTabCount());

        reopen();
        manager = mMonitor.featureManager();
        assertTrue(manager.getFeature(Gray.class).isHide());
        assertTrue(manager.getFeature(Histogram.class).isHide());
        bar = mMonitor.activity.findViewById(R.id.bottom_Recyclerview);
        tabs = mMonitor.activity.findViewById(R.id.centerTabLayout);
        assertEquals(15, bar.getAdapter().getItemCount());
        assertEquals(12, tabs.getTabCount());
    }

    @Test
    public void wit08ScreenTogglesAndSetsFeaturesTheSameWay() throws Exception {
        // The WIT08 screen has its own config singleton, cleared before its screen is opened.
        mMonitor.close();
        MonitorHarness.clear(com.telvobex.uvctransmission.wit08.config.Wit08UserConfig.getInstance());
        mMonitor = MonitorHarness.open(com.telvobex.uvctransmission.wit08.Wit08MonitorActivity.class);
        mMonitor.idleFor(600);
        // One tap turns peaking on, colour row 2 posts Color.BLUE, and the next tap turns it off.
        tapBottom(SobelFilter.class);
        assertTrue(mMonitor.last("sobel_filter").bundle.getBoolean("enable"));
        mMonitor.tapRow(list(openPage(SobelFilter.class, SobelFilterSettings.class), R.id.peakingColorRv), 2);
        assertEquals(Color.BLUE, mMonitor.last("sobel_filter").bundle.getInt("color"));
        tapBottom(SobelFilter.class);
        assertFalse(mMonitor.last("sobel_filter").bundle.getBoolean("enable"));
    }

    /** A feature, the action its helper call posts, and the taps from on back to off. */
    private static final Object[][] TOGGLES = {
            {Gray.class, "gray_plane", 1},
            {Monochrome.class, "target_plane", 1},
            {Histogram.class, "histogram", 1},
            {Waveform.class, "wave", 1},
            {Vector.class, "vector_scope", 1},
            {SobelFilter.class, "sobel_filter", 1},
            {Zebra.class, "zebra_filter", 1},
            {Gradient.class, "gray_gradient", 1},
            {LimitedColor.class, "color_region", 1},
            {Mirror.class, "mirror", 1},
            {NineGrid.class, "nine_grid", 1},
            {Markers.class, "rate_zone", Markers.RATIOS.length},
            {Deformation.class, "deformation", Deformation.SIZES.length - 1},
    };

    @Test
    @SuppressWarnings("unchecked")
    public void bottomBarTurnsEachFeatureOnAndOff() throws Exception {
        // Each feature is switched back off before the next row, so the image modes that turn each
        // other off do not interfere.
        FeatureManager manager = mMonitor.featureManager();
        for (Object[] row : TOGGLES) {
            Class<? extends AbstractFeature> type = (Class<? extends AbstractFeature>) row[0];
            String action = (String) row[1];
            // Clearing makes sure the action read after the first tap came from this row's tap.
            mMonitor.clearActions();
            tapBottom(type);
            assertTrue(type.getSimpleName(), manager.getFeature(type).isEnable());
            MonitorHarness.Action on = mMonitor.last(action);
            assertNotNull(type.getSimpleName() + " posts " + action, on);
            assertTrue(type.getSimpleName(), on.bundle.getBoolean("enable"));
            // The third column counts the taps from on back to off. Markers, starting with no
            // custom ratio, goes from RATIOS[0] through the other ratios to off in RATIOS.length
            // taps. Deformation, which starts at SIZES[1], needs SIZES.length - 1 taps.
            for (int i = 0; i < (Integer) row[2]; i++) {
                tapBottom(type);
            }
            assertFalse(type.getSimpleName(), manager.getFeature(type).isEnable());
            assertFalse(type.getSimpleName(), mMonitor.last(action).bundle.getBoolean("enable"));
        }

        // A screenshot tap posts its action once and leaves the feature not enabled.
        tapBottom(Screenshot.class);
        assertNotNull(mMonitor.last("screenshot"));
        assertFalse("a one-shot: ready for the next tap", manager.getFeature(Screenshot.class).isEnable());
    }
}
