/*
 * Drives the WIT04 monitor through MonitorHarness and checks the feature objects from the
 * FeatureManager directly, not the screen. Every test starts from emptied stored settings and a
 * new activity. Values are pushed through setters and setEnable calls, and the outcome is read
 * back from getters, from the JSON that Wit04UserConfig stores, or from the last action the
 * harness recorded at the render windows. Settle must run before such an action is read.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvobex.uvctransmission.baseproject.media.audio.AudioController;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelperConfig;
import com.telvobex.uvctransmission.wit04.Wit04MonitorActivity;
import com.telvobex.uvctransmission.wit04.config.Wit04UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the features' settings rest on: defaults of a fresh install, accepted ranges, the
 * tap cycles of markers and deformation, the features that exclude each other, what is stored,
 * and which LUT files are taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class FeatureSettingsRulesTest {
    private MonitorHarness<Wit04MonitorActivity> mMonitor;
    private FeatureManager mManager;

    @Before
    public void openMonitor() throws Exception {
        // The config is a singleton that outlives each test, so its preferences are emptied before
        // the screen opens and reads them.
        MonitorHarness.clear(Wit04UserConfig.getInstance());
        mMonitor = MonitorHarness.open(Wit04MonitorActivity.class);
        // 600 ms of main-looper time runs past the feature manager's delayed start before its
        // features are read.
        mMonitor.idleFor(600);
        mManager = mMonitor.featureManager();
    }

    @After
    public void closeMonitor() {
        mMonitor.close();
    }

    @SuppressWarnings("unchecked")
    private <F extends AbstractFeature> F feature(Class<F> type) {
        return (F) mManager.getFeature(type);
    }

    /**
     * Reads the string stored under the feature's simple class name and parses it as one JSON
     * object. When nothing was stored, the getter returns an empty string, which this would not
     * parse as an object, so the Markers check below reads the raw string instead.
     */
    private JsonObject stored(Class<? extends AbstractFeature> type) {
        String json = Wit04UserConfig.getInstance().getString(type.getSimpleName()).blockingGet();
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void freshInstallDefaultsAndAcceptedRanges() throws Exception {
        // Every loaded feature, not just a sample, must start off and be listed on screen.
        for (AbstractFeature each : mManager.getFeatureList()) {
            assertFalse(each.getClass().getSimpleName(), each.isEnable());
            assertFalse("WIT04 shows every feature", each.isHide());
        }
        assertEquals(Color.RED, feature(SobelFilter.class).getColor());
        assertEquals(0.5f, feature(SobelFilter.class).getThreshold(), 0);
        assertEquals(0.5f, feature(Zebra.class).getThreshold(), 0);
        assertEquals(Monochrome.Color.RED, feature(Monochrome.class).getColor());
        assertEquals(CineEyeProRenderHelperConfig.ChartType.Brightness, feature(Histogram.class).getType());
        assertEquals(CineEyeProRenderHelperConfig.ChartType.Brightness, feature(Waveform.class).getType());
        assertEquals(0.8f, feature(Markers.class).getAlpha(), 0);
        assertEquals(2f, feature(Markers.class).getLineWidth(), 0);
        assertEquals(96, feature(Markers.class).getSafeMakerPercent());
        assertNull(feature(Markers.class).getRadio());
        assertEquals(0.5f, feature(Overlay.class).getAlpha(), 0);
        assertEquals(1f, feature(Deformation.class).getValue(), 0);
        assertEquals(Audio.Position.LEFT, feature(Audio.class).getPosition());
        assertEquals(AudioController.ChannelType.STEREO, feature(Audio.class).getChannel());

        // Both ends are refused for peaking, so the value stays at its 0.5 default until 0.01 is
        // accepted: the range is open at 0 and 1.
        SobelFilter sobel = feature(SobelFilter.class);
        sobel.setThreshold(0f);
        sobel.setThreshold(1f);
        assertEquals("peaking takes only 0 < t < 1", 0.5f, sobel.getThreshold(), 0);
        sobel.setThreshold(0.01f);
        assertEquals(0.01f, sobel.getThreshold(), 0);
        // Zebra refuses 1.01 and -0.01 but takes 1, so its range is closed at both ends.
        Zebra zebra = feature(Zebra.class);
        zebra.setThreshold(1.01f);
        zebra.setThreshold(-0.01f);
        assertEquals("zebra takes 0..1", 0.5f, zebra.getThreshold(), 0);
        zebra.setThreshold(1f);
        assertEquals(1f, zebra.getThreshold(), 0);
        // A negative width is refused and the width stays at 2.
        feature(Markers.class).setLineWidth(-1);
        assertEquals(2f, feature(Markers.class).getLineWidth(), 0);

        // Each feature's settings are one JSON object stored under its class name.
        assertEquals(0.01f, stored(SobelFilter.class).get("threshold").getAsFloat(), 0);
        assertEquals(1f, stored(Zebra.class).get("threshold").getAsFloat(), 0);
        // Markers only saw the refused width, so no JSON was written for it.
        assertEquals("a refused value is not stored", "",
                Wit04UserConfig.getInstance().getString(Markers.class.getSimpleName()).blockingGet());
    }

    @Test
    public void tapCyclesAndTheImageModesThatExcludeEachOther() throws Exception {
        // Setting a custom 3:2 ratio and then disabling the ratio restarts the cycle. Each
        // setEnable(true) then steps to the next entry of RATIOS, then to the custom ratio, and
        // one more tap turns the feature off. That is RATIOS.length + 2 taps in all.
        Markers markers = feature(Markers.class);
        markers.setCustomRatio(new Markers.Ratio(3, 2));
        markers.disableRatio();
        for (Markers.Ratio ratio : Markers.RATIOS) {
            markers.setEnable(true);
            assertEquals(ratio, markers.getRadio());
        }
        markers.setEnable(true);
        assertEquals("after 1:1 the custom ratio", new Markers.Ratio(3, 2), markers.getRadio());
        markers.setEnable(true);
        assertFalse(markers.isEnable());

        // With the value reset to 1f, the first tap gives SIZES[1] and each tap after that gives
        // the next size. After the last size comes the custom 1.6, and the next tap turns
        // deformation off.
        Deformation deformation = feature(Deformation.class);
        deformation.setCustomValue(1.6f);
        deformation.setVale(1f);
        for (int i = 1; i < Deformation.SIZES.length; i++) {
            deformation.setEnable(true);
            assertEquals(Deformation.SIZES[i], deformation.getValue(), 0);
        }
        deformation.setEnable(true);
        assertEquals("after x2 the custom value", 1.6f, deformation.getValue(), 0);
        deformation.setEnable(true);
        assertFalse(deformation.isEnable());
        // The feature's change reaches the render windows only once the looper and render events
        // have run.
        mMonitor.settle();
        assertFalse(mMonitor.last("deformation").bundle.getBoolean("enable"));

        // Each of these four image modes turns the one enabled before it off: Monochrome turns
        // Zebra off, Gradient turns Monochrome off, and Gray turns Gradient off.
        feature(Zebra.class).setEnable(true);
        feature(Monochrome.class).setEnable(true);
        assertFalse(feature(Zebra.class).isEnable());
        feature(Gradient.class).setEnable(true);
        assertFalse(feature(Monochrome.class).isEnable());
        feature(Gray.class).setEnable(true);
        assertFalse(feature(Gradient.class).isEnable());
        // Histogram and Mirror are not in that group, so enabling them leaves Gray on.
        feature(Histogram.class).setEnable(true);
        feature(Mirror.class).setEnable(true);
        assertTrue("the others stay", feature(Gray.class).isEnable());
        mMonitor.settle();
        assertFalse(mMonitor.last("gray_gradient").bundle.getBoolean("enable"));
        assertTrue(mMonitor.last("gray_plane").bundle.getBoolean("enable"));
    }

    @Test
    public void lutChoiceRules() throws Exception {
        // Registers the test documents provider with an empty file map before any file is picked.
        PickedDocuments.install();
        Luts luts = feature(Luts.class);
        // Two bundled LUT files, so position 2 is out of range. Position 1 is accepted once;
        // choosing it again reports a repeat.
        assertEquals(java.util.Arrays.asList("identity_cube", "warm_cube"), luts.getLutFiles());
        assertEquals(java.util.Collections.singletonList("warm_cdl"), luts.getCdlFiles());
        assertEquals(Luts.CODE_ERR_ILLEGAL_POSITION, luts.setLutFile(2));
        assertEquals(Luts.CODE_SUCCESS, luts.setLutFile(1));
        assertEquals(Luts.CODE_ERR_REPEAT_ADD, luts.setLutFile(1));

        luts.openCubeFilePicker();
        // A picked .txt file is refused, and the list keeps its two bundled files.
        mMonitor.pick(PickedDocuments.put("look.txt", new byte[]{1}));
        assertEquals("only .cube files are taken", 2, luts.getLutFiles().size());
        // The upper-case .CUBE extension is still taken. Picking the same URI twice puts it at the
        // front of the list only once.
        android.net.Uri cube = PickedDocuments.put("Look.CUBE", new byte[]{1});
        luts.openCubeFilePicker();
        mMonitor.pick(cube);
        luts.openCubeFilePicker();
        mMonitor.pick(cube);
        assertEquals("an opened file comes first, once",
                java.util.Arrays.asList("Look.CUBE", "identity_cube", "warm_cube"), luts.getLutFiles());
    }
}
