/*
 * Robolectric UI tests that drive the WIT07 monitor through MonitorHarness and check what its
 * render windows receive. The windows' input is read as named actions whose bundles carry values
 * such as enable, color or threshold. Each test starts from a cleared user config and enables
 * features from the bar. It then opens a page of the feature settings dialog with openPage,
 * changes rows, sliders, switches or custom dialogs, and checks the latest action. reopen closes
 * and reopens the activity without clearing, and the same values must come back, which shows they
 * were persisted.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.Audio;
import com.telvobex.uvctransmission.baseproject.feature.Gray;
import com.telvobex.uvctransmission.baseproject.feature.Histogram;
import com.telvobex.uvctransmission.baseproject.feature.LimitedColor;
import com.telvobex.uvctransmission.baseproject.feature.Deformation;
import com.telvobex.uvctransmission.baseproject.feature.Luts;
import com.telvobex.uvctransmission.baseproject.feature.Markers;
import com.telvobex.uvctransmission.baseproject.feature.Overlay;
import com.telvobex.uvctransmission.baseproject.feature.PickedDocuments;
import com.telvobex.uvctransmission.baseproject.feature.MonitorHarness;
import com.telvobex.uvctransmission.baseproject.feature.Monochrome;
import com.telvobex.uvctransmission.baseproject.feature.NineGrid;
import com.telvobex.uvctransmission.baseproject.feature.SobelFilter;
import com.telvobex.uvctransmission.baseproject.feature.Vector;
import com.telvobex.uvctransmission.baseproject.feature.Waveform;
import com.telvobex.uvctransmission.baseproject.feature.Zebra;
import com.telvobex.uvctransmission.wit07.Wit07MonitorActivity;
import com.telvobex.uvctransmission.wit07.config.Wit07UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The WIT07 monitor (sidebar pages, as UIT04 in landscape): the feature bar and its hidden grid,
 * move mode, and the feature settings dialog's pages, as the render windows receive them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class SidebarFeaturesTest {
    /**
     * Replaced by reopen, so every call after a reopen goes to the new harness, not the closed
     * one.
     */
    private MonitorHarness<Wit07MonitorActivity> mMonitor;

    @Before
    public void openMonitor() throws Exception {
        // Clearing the user config gives each test its defaults; reopen skips this step so saved
        // values survive it.
        MonitorHarness.clear(Wit07UserConfig.getInstance());
        mMonitor = MonitorHarness.open(Wit07MonitorActivity.class);
        // Idles the activity so start-up work settles before the first tap; reopen waits the same
        // amount.
        mMonitor.idleFor(600);
    }

    @After
    public void closeMonitor() {
        // Closes whichever harness is current, which after a reopen is the second one.
        mMonitor.close();
    }

    /**
     * Closes and reopens without clearing the config, so assertions after it check persisted
     * values rather than in-memory state.
     */
    private void reopen() throws Exception {
        mMonitor.close();
        mMonitor = MonitorHarness.open(Wit07MonitorActivity.class);
        mMonitor.idleFor(600);
    }

    @Test
    public void barTogglesFeaturesAndMoveModeMovesThemForGood() throws Exception {
        // A bar tap toggles its feature: the first tap sends gray_plane with enable true, the
        // second with false.
        mMonitor.tapFeature(Gray.class);
        assertTrue(mMonitor.last("gray_plane").bundle.getBoolean("enable"));
        mMonitor.tapFeature(Gray.class);
        assertFalse(mMonitor.last("gray_plane").bundle.getBoolean("enable"));
        // Markers starts outside the bar, yet tapping it still sends rate_zone with enable true.
        assertFalse("not shown by default", mMonitor.inBar(Markers.class));
        mMonitor.tapFeature(Markers.class);
        assertTrue(mMonitor.last("rate_zone").bundle.getBoolean("enable"));

        // A long click on the effect setting area enters move mode, where the same taps take Gray
        // out of the bar and put Markers in instead of toggling them.
        mMonitor.activity.findViewById(R.id.lyEffectSetting).performLongClick();
        mMonitor.tapFeature(Gray.class);
        mMonitor.tapFeature(Markers.class);
        assertFalse(mMonitor.inBar(Gray.class));
        assertTrue(mMonitor.inBar(Markers.class));

        // After a reopen both the bar contents and Markers' enabled state are unchanged.
        reopen();
        assertFalse(mMonitor.inBar(Gray.class));
        assertTrue(mMonitor.inBar(Markers.class));
        assertTrue(mMonitor.last("rate_zone").bundle.getBoolean("enable"));
    }

    /** Opens the feature settings dialog at the feature's row; its page. */
    private <F extends Fragment> F openPage(Class<? extends AbstractFeature> type, Class<F> page) throws Exception {
        // Opens the dialog only when no row list is present, so repeated calls reuse the open
        // dialog and just switch rows.
        if (mMonitor.fragment(PropertyListFragment.class) == null) {
            mMonitor.activity.findViewById(R.id.bt_feature_settings).performClick();
            mMonitor.layout();
        }
        PropertyListFragment rows = mMonitor.fragment(PropertyListFragment.class);
        // Rows are keyed by the feature class's simple name, so Luts selects the preference with
        // key "Luts".
        rows.findPreference(type.getSimpleName()).performClick();
        mMonitor.layout();
        // The page sits beside the row list in the parent fragment's child manager; requiring
        // isResumed skips an instance of the type that is added but not resumed.
        for (Fragment fragment : rows.requireParentFragment().getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.isResumed()) {
                return page.cast(fragment);
            }
        }
        // Fails the test when no resumed page of the requested type is found, naming the expected
        // class.
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    private void tapRow(Fragment page, int list, int position) throws InterruptedException {
        // The list is looked up inside the page's own view, so the same id on another page cannot
        // be picked.
        mMonitor.tapRow(page.requireView().findViewById(list), position);
    }

    @Test
    public void settingsPagesSetTheirValuesAndKeepThem() throws Exception {
        // Each feature is switched on from the bar before its page is used; Monochrome colour row
        // 2 is BLUE, sent as the float array {0, 0, 1, 1}.
        mMonitor.tapFeature(Monochrome.class);
        tapRow(openPage(Monochrome.class, MonochromeSettings.class), R.id.rvColor, 2);
        assertArrayEquals(new float[]{0, 0, 1, 1}, mMonitor.last("target_plane_change_color").bundle.getFloatArray("color"), 0);

        mMonitor.tapFeature(Histogram.class);
        // Histogram type row 2 gives config 15, the same value checked after the reopen.
        tapRow(openPage(Histogram.class, HistogramSettings.class), R.id.rvTypes, 2);
        assertEquals(15, mMonitor.last("histogram").bundle.getInt("config"));

        mMonitor.tapFeature(SobelFilter.class);
        SobelFilterSettings sobel = openPage(SobelFilter.class, SobelFilterSettings.class);
        tapRow(sobel, R.id.rvColor, 1);
        assertEquals(Color.GREEN, mMonitor.last("sobel_filter").bundle.getInt("color"));
        // The Sobel threshold is read back rather than predicted from slider position 80, then
        // compared after the reopen within 1e-6.
        mMonitor.slide(sobel.requireView().findViewById(R.id.sbPeakingLevel).findViewById(R.id.seekbar), 80);
        float threshold = mMonitor.last("sobel_filter").bundle.getFloat("threshold");

        mMonitor.tapFeature(Zebra.class);
        ZebraSettings zebra = openPage(Zebra.class, ZebraSettings.class);
        android.widget.SeekBar level = zebra.requireView().findViewById(R.id.sbLevel).findViewById(R.id.seekbar);
        // Moving two steps from wherever the slider starts keeps the test independent of the
        // default zebra level.
        mMonitor.slide(level, level.getProgress() + 2);
        // While the page is open the level is sent on zebra_change_threshold, but after the reopen
        // it is read from zebra_filter.
        float zebraLevel = mMonitor.last("zebra_change_threshold").bundle.getFloat("threshold");

        // NineGrid is never tapped in the bar; its page still sets width row 2 and colour row 3,
        // and the colour is read from the feature, not from an action.
        NineGridSettings grid = openPage(NineGrid.class, NineGridSettings.class);
        tapRow(grid, R.id.rvLineWidth, 2);
        tapRow(grid, R.id.rvLineColor, 3);
        int gridColor = ((NineGrid) mMonitor.featureManager().getFeature(NineGrid.class)).getColor();

        assertFalse("Zebra, Gray, Monochrome and Gradient exclude each other",
                mMonitor.featureManager().getFeature(Monochrome.class).isEnable());

        reopen();
        // Monochrome is off by now, yet its colour choice still survives the reopen.
        assertEquals(Monochrome.Color.BLUE, ((Monochrome) mMonitor.featureManager().getFeature(Monochrome.class)).getColor());
        assertEquals(15, mMonitor.last("histogram").bundle.getInt("config"));
        assertEquals(Color.GREEN, mMonitor.last("sobel_filter").bundle.getInt("color"));
        assertEquals(threshold, mMonitor.last("sobel_filter").bundle.getFloat("threshold"), 1e-6f);
        assertEquals(zebraLevel, mMonitor.last("zebra_filter").bundle.getFloat("threshold"), 1e-6f);
        NineGrid nineGrid = (NineGrid) mMonitor.featureManager().getFeature(NineGrid.class);
        assertEquals(gridColor, nineGrid.getColor());
        // Line width row 2 is kept as 6.
        assertEquals(6f, nineGrid.getLineWidth(), 0);
    }

    private static View select(Fragment page, int selectableSwitch) {
        // Returns the selectText child of a selectable switch row; clicking it leads to a list
        // dialog in the LUT test and to a document pick for the overlay.
        return page.requireView().findViewById(selectableSwitch).findViewById(R.id.selectText);
    }

    @Test
    public void lutAndOverlayPagesApplyBundledAndOpenedFilesAndKeepThem() throws Exception {
        // Installed before the pages open, so later pick calls can supply files registered with
        // PickedDocuments.put.
        PickedDocuments.install();
        LutsSettings luts = openPage(Luts.class, LutsSettings.class);
        select(luts, R.id.swLut).performClick();
        mMonitor.tapListDialog("identity_cube");
        // The bundled cube is chosen by its name in the list dialog, and the same name is sent on
        // lut_filter.
        assertEquals("identity_cube", mMonitor.await("lut_filter").bundle.getString("name"));
        select(luts, R.id.swCDL).performClick();
        mMonitor.tapListDialog("warm_cdl");
        // The bundled warm_cdl entry sends a slope whose element at index 2 is 0.9.
        assertEquals(0.9f, mMonitor.await("cdl_filter").bundle.getFloatArray("slope")[2], 1e-6f);
        luts.requireView().findViewById(R.id.swLut).findViewById(R.id.lutImportBtn).performClick();
        // Builds a 2x2x2 cube where each line is (i&1, i>>1&1, i>>2); for example i=6 gives "0 1
        // 1", so every entry equals its grid coordinates with the first column changing fastest.
        StringBuilder cube = new StringBuilder("LUT_3D_SIZE 2\n");
        for (int i = 0; i < 8; i++) {
            cube.append(i & 1).append(' ').append(i >> 1 & 1).append(' ').append(i >> 2).append('\n');
        }
        // The bytes are registered as mine.cube for the import opened just above; that name later
        // appears in the LUT list.
        mMonitor.pick(PickedDocuments.put("mine.cube", cube.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));

        OverlaySettings overlay = openPage(Overlay.class, OverlaySettings.class);
        // A blank 4x4 ARGB bitmap encoded as PNG serves as the overlay file.
        android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        image.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        select(overlay, R.id.ssOverlay).performClick();
        mMonitor.pick(PickedDocuments.put("frame.png", png.toByteArray()));
        // Picking the file sends an overlay action carrying a bitmap parcelable.
        assertNotNull(mMonitor.last("overlay").bundle.getParcelable("bitmap"));
        mMonitor.slide(overlay.requireView().findViewById(R.id.sbOpacity).findViewById(R.id.seekbar), 70);
        // Slider position 70 gives alpha 0.7 here, and the same alpha must return after the
        // reopen.
        assertEquals(0.7f, mMonitor.last("overlay_alpha").bundle.getFloat("alpha"), 1e-6f);

        // Clearing recorded actions makes the next await see only a lut_filter sent after this
        // point, not the earlier identity_cube one.
        mMonitor.clearActions();
        luts = openPage(Luts.class, LutsSettings.class);
        select(luts, R.id.swLut).performClick();
        mMonitor.tapListDialog("mine.cube");
        assertEquals("mine.cube", mMonitor.await("lut_filter").bundle.getString("name"));

        // The settings button is clicked again before reopening, as the last test also does.
        mMonitor.activity.findViewById(R.id.bt_feature_settings).performClick();
        mMonitor.layout();
        reopen();
        // After the reopen the imported cube, the CDL and the overlay with its 0.7 alpha are all
        // sent again.
        assertEquals("mine.cube", mMonitor.await("lut_filter").bundle.getString("name"));
        assertTrue(mMonitor.await("cdl_filter").bundle.getBoolean("enable"));
        assertTrue(mMonitor.last("overlay").bundle.getBoolean("enable"));
        assertEquals(0.7f, mMonitor.last("overlay_alpha").bundle.getFloat("alpha"), 1e-6f);
    }

    @Test
    public void markersAndDeformationPagesWithTheirCustomDialogsKeepTheirValues() throws Exception {
        MarkersSettings markers = openPage(Markers.class, MarkersSettings.class);
        // Mark width row 2 gives lineWidth 6, checked on the rate_zone action below.
        tapRow(markers, R.id.rvMarkWidth, 2);
        // The row at index RATIOS.length, one past the preset ratios, opens the custom ratio
        // dialog, here filled with 3 and 2.
        tapRow(markers, R.id.rvRateMark, Markers.RATIOS.length);
        mMonitor.confirmDialog(markers, "CustomRatioMarkersDialog", "3", "2");
        // Held in a local so its innerWidth can still be read after later actions replace the
        // latest one.
        MonitorHarness.Action ratio = mMonitor.last("rate_zone");
        assertTrue(ratio.bundle.getBoolean("enable"));
        assertEquals(6f, ratio.bundle.getFloat("lineWidth"), 0);
        // Safe-mark row 6 opens the custom safe dialog; 50 percent makes the safe zone's
        // innerWidth half of the 3:2 ratio zone's, within 0.01.
        tapRow(markers, R.id.rvSafeMark, 6);
        mMonitor.confirmDialog(markers, "CustomSafeMarkersDialog", "50");
        float ratioWidth = ratio.bundle.getFloat("innerWidth");
        assertEquals(ratioWidth / 2, mMonitor.last("safe_zone").bundle.getFloat("innerWidth"), 0.01f);
        ((android.widget.CompoundButton) markers.requireView().findViewById(R.id.swCenterMarker)).setChecked(true);
        // The centre switch is checked directly, and settle runs before center_mark is read.
        mMonitor.settle();
        assertTrue(mMonitor.last("center_mark").bundle.getBoolean("enable"));

        DeformationSettings deformation = openPage(Deformation.class, DeformationSettings.class);
        // Index SIZES.length, past the preset sizes, opens the custom deformation dialog, and 1.4
        // is sent as entered.
        tapRow(deformation, R.id.rvDesqueeze, Deformation.SIZES.length);
        mMonitor.confirmDialog(deformation, "CustomDeformationDialog", "1.4");
        assertEquals(1.4f, mMonitor.last("deformation").bundle.getFloat("deformation"), 1e-6f);

        reopen();
        assertEquals(1.4f, mMonitor.last("deformation").bundle.getFloat("deformation"), 1e-6f);
        Markers kept = (Markers) mMonitor.featureManager().getFeature(Markers.class);
        // After the reopen the custom 3:2 ratio and the 50 percent safe marker are read from the
        // feature, not from actions.
        assertEquals(new Markers.Ratio(3, 2), kept.getRadio());
        assertEquals(50, kept.getSafeMakerPercent());
        assertTrue(mMonitor.last("safe_zone").bundle.getBoolean("enable"));
        assertTrue(mMonitor.last("center_mark").bundle.getBoolean("enable"));
    }

    private interface Step {
        /**
         * Acts on an open settings page; it may throw because it can call tapRow, which throws
         * InterruptedException.
         */
        void on(Fragment page) throws Exception;
    }

    private interface Check {
        /**
         * An assertion that runs either right after a Step or after the reopen.
         */
        void run() throws Exception;
    }

    /** A settings page: what the user does on it, what that gives, and what a reopened screen shows. */
    private static final class PageCase {
        final Class<? extends AbstractFeature> feature;
        final Class<? extends Fragment> page;
        /**
         * Runs with the resumed page that openPage returns.
         */
        final Step set;
        /**
         * Runs right after set, before any reopen.
         */
        final Check applied;
        /**
         * Runs only after every case has been set and the screen reopened, so it sees persisted
         * state.
         */
        final Check kept;

        PageCase(Class<? extends AbstractFeature> feature, Class<? extends Fragment> page, Step set, Check applied, Check kept) {
            this.feature = feature;
            this.page = page;
            this.set = set;
            this.applied = applied;
            this.kept = kept;
        }
    }

    private void click(Fragment page, int id) {
        page.requireView().findViewById(id).performClick();
        // Settles the harness after the click so the checks that follow see its outcome.
        mMonitor.settle();
    }

    /** Taps an option of a two-way switch. */
    private void option(Fragment page, int doubleRadioGroup, int button) {
        // The button is looked up inside its group, so option ids such as radio_button_option_2
        // can repeat across groups.
        page.requireView().findViewById(doubleRadioGroup).findViewById(button).performClick();
        mMonitor.settle();
    }

    /** Whether the audio meter is held to the screen's right edge only. */
    private boolean audioMeterOnRight() {
        View meter = mMonitor.activity.findViewById(R.id.audioMonitorView);
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) meter.getLayoutParams();
        // True only when the start constraint is unset and the end constraint is set; a meter
        // pinned to the start or to both sides gives false.
        return params.startToStart == params.UNSET && params.endToEnd != params.UNSET;
    }

    @Test
    public void scopeColourRangeAndAudioPagesSetTheirValuesAndKeepThem() throws Exception {
        // Each case is set and checked in turn; all kept checks then run together after a single
        // reopen.
        PageCase[] cases = {
                new PageCase(Waveform.class, WaveformSettings.class, page -> {
                    tapRow(page, R.id.rvTypes, 2);
                    click(page, R.id.btResize);
                }, () -> {
                    // Type row 2 gives wave config 15, and btResize must produce a wave_resize
                    // action.
                    assertEquals(15, mMonitor.last("wave").bundle.getInt("config"));
                    assertNotNull(mMonitor.last("wave_resize"));
                }, () -> {
                    assertTrue(mMonitor.last("wave").bundle.getBoolean("enable"));
                    assertEquals(15, mMonitor.last("wave").bundle.getInt("config"));
                }),
                new PageCase(Vector.class, VectorSettings.class, page -> click(page, R.id.btResize),
                        () -> assertNotNull(mMonitor.last("vector_resize")),
                        () -> assertTrue(mMonitor.last("vector_scope").bundle.getBoolean("enable"))),
                new PageCase(LimitedColor.class, LimitedColorSettings.class, page -> {
                    // Switching to option 2 and then back to option 1 still leaves color_region
                    // enabled.
                    option(page, R.id.rgColorRange, R.id.radio_button_option_2);
                    option(page, R.id.rgColorRange, R.id.radio_button_option_1);
                }, () -> assertTrue(mMonitor.last("color_region").bundle.getBoolean("enable")),
                        () -> assertTrue(mMonitor.last("color_region").bundle.getBoolean("enable"))),
                new PageCase(Audio.class, AudioSettings.class, page -> {
                    // Position option 2 puts the meter on the right; channel row 1 is kept as
                    // LEFT_CHANNEL.
                    option(page, R.id.rgPosition, R.id.radio_button_option_2);
                    tapRow(page, R.id.rvChannel, 1);
                }, () -> assertTrue(audioMeterOnRight()),
                        () -> {
                            Audio audio = (Audio) mMonitor.featureManager().getFeature(Audio.class);
                            assertEquals(Audio.Position.RIGHT, audio.getPosition());
                            assertEquals(com.telvobex.uvctransmission.baseproject.media.audio.AudioController.ChannelType.LEFT_CHANNEL, audio.getChannel());
                            assertTrue(audioMeterOnRight());
                        }),
        };
        for (PageCase c : cases) {
            // LimitedColor is the only case not tapped in the bar before its page opens.
            if (c.feature != LimitedColor.class) {
                mMonitor.tapFeature(c.feature);
            }
            c.set.on(openPage(c.feature, c.page));
            c.applied.run();
        }
        // The settings button is clicked once more after all pages have been used and before the
        // reopen.
        mMonitor.activity.findViewById(R.id.bt_feature_settings).performClick();
        mMonitor.layout();
        reopen();
        // Kept checks run in the same order as the cases, each against the reopened screen.
        for (PageCase c : cases) {
            c.kept.run();
        }
    }
}
