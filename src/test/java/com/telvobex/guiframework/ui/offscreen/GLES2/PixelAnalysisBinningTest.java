/*
 * Runs the GLES2 pixel analysis under Robolectric without a GL context. A GLES20 shadow records
 * the framebuffer attachment and the read size and fills the read buffer with FRAME. A recording
 * render keeps the events and bitmaps that the analysis hands off. The test selects three
 * histograms and two waveforms, draws once, waits for five queued events and runs them itself. It
 * then recomputes every histogram and waveform column from FRAME with the same luma weights and
 * compares them.
 */
package com.telvobex.guiframework.ui.offscreen.GLES2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.telvobex.guiframework.GuiExtensionView;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.ui.widget.GLES2.UIHistogramChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The GLES2 pixel analysis: a frame read back from the texture (TextureAccessProxy, the native
 * stand-in, calling GLES20.glReadPixels) is binned on the CPU into the histograms handed to the
 * charts and the waveform bitmaps posted as textures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PixelAnalysisBinningTest.ReadPixelsShadow.class)
public class PixelAnalysisBinningTest {

    /** A 4x2 RGBA frame, as glReadPixels hands it back. */
    static final byte[] FRAME = {
            (byte) 255, 0, 0, (byte) 255,     0, (byte) 255, 0, (byte) 255,
            0, 0, (byte) 255, (byte) 255,     10, 20, 30, (byte) 255,
            (byte) 255, (byte) 255, (byte) 255, (byte) 255,     0, 0, 0, (byte) 255,
            10, 20, 30, (byte) 255,     (byte) 128, (byte) 128, (byte) 128, (byte) 255,
    };

    /** What the read back asked GL for: attached target and texture, read width and height. */
    static final int[] READ = new int[4];

    /**
     * Robolectric's GLES20 (texture names) plus the read back: the texture attached to the read
     * framebuffer and a glReadPixels that returns FRAME.
     */
    @Implements(GLES20.class)
    public static class ReadPixelsShadow extends ShadowGLES20 {
        @Implementation
        protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
            // Slots 0 and 1 come from the attach call and slots 2 and 3 from the read. READ is
            // static, so its values persist across everything this class runs.
            READ[0] = textarget;
            READ[1] = texture;
        }

        @Implementation
        protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
            // The copy is capped at FRAME's 32 bytes, however large the requested read is. The
            // buffer must be a ByteBuffer or the cast throws.
            READ[2] = width;
            READ[3] = height;
            ((ByteBuffer) pixels).put(FRAME, 0, Math.min(FRAME.length, width * height * 4));
        }
    }

    /** Keeps what the analysis hands to the render thread instead of running a GL thread. */
    static class RecordingRender extends GuiRenderCompatible {
        /**
         * Copy-on-write, because the test thread polls size() while the analysis may add events
         * from another thread.
         */
        final List<Runnable> events = new CopyOnWriteArrayList<>();
        /**
         * Keyed by the output texture name. A second post under the same name replaces the first
         * bitmap.
         */
        final Map<String, Bitmap> frames = new HashMap<>();

        RecordingRender(GuiExtensionView view) {
            super(view);
        }

        @Override
        public void queueEvent(Runnable run) {
            // Events are stored instead of run, so the test chooses when they execute: after the
            // wait loop and after disabling the analysis.
            events.add(run);
        }

        @Override
        public void postFrameData(String identify, Bitmap frame) {
            frames.put(identify, frame);
        }
    }

    /**
     * Keeps the array handed to the chart. shown stays null if the analysis never feeds this
     * chart.
     */
    static class RecordingChart extends UIHistogramChart {
        int[] shown;

        RecordingChart(GuiRenderCompatible render) {
            super(render, 0, 0);
        }

        @Override
        public void setDisplayArray(int[] displayArray) {
            shown = displayArray;
        }
    }

    /**
     * Uses the Rec. 601 weights, with +0.5 so the cast rounds to the nearest level. For example,
     * (10, 20, 30) gives 2.99 + 11.74 + 3.42 + 0.5 = 18.65, which is level 18.
     */
    private static int gray(int r, int g, int b) {
        return (int) (r * 0.299f + g * 0.587f + b * 0.114f + 0.5f);
    }

    @Test
    public void readBackFrameIsBinnedIntoHistogramsAndWaveforms() throws Exception {
        RecordingRender render = new RecordingRender(new GuiExtensionView(RuntimeEnvironment.getApplication()));
        // The managers are created before the 4x2 "calc" texture is registered without GL calls.
        // Its size matches the analysis size and FRAME.
        render.createManagers();
        render.createTexture("calc");
        render.resizeTextureWithoutGL("calc", 4, 2);

        UIPixelAnalysis analysis = new UIPixelAnalysis(render, 4, 2);
        // The green histogram and the red waveform are left out of the mask. Their outputs are
        // still wired below so the test can check that nothing reaches them.
        analysis.config(UIPixelAnalysis.GRAY_HISTOGRAM | UIPixelAnalysis.RED_HISTOGRAM
                | UIPixelAnalysis.BLUE_HISTOGRAM | UIPixelAnalysis.GRAY_WAVE | UIPixelAnalysis.GREEN_WAVE);
        analysis.setInputTexture("calc");
        RecordingChart grayChart = new RecordingChart(render);
        RecordingChart redChart = new RecordingChart(render);
        RecordingChart greenChart = new RecordingChart(render);
        RecordingChart blueChart = new RecordingChart(render);
        analysis.setOutputGrayHistogramChart(grayChart);
        analysis.setOutputRedHistogramChart(redChart);
        analysis.setOutputGreenHistogramChart(greenChart);
        analysis.setOutputBlueHistogramChart(blueChart);
        analysis.setOutputGrayWaveTexture("wave-gray");
        analysis.setOutputRedWaveTexture("wave-red");
        analysis.setOutputGreenWaveTexture("wave-green");
        analysis.enable(true);

        // Results arrive as queued events, so the loop below polls for them.
        analysis.draw();
        // gray, red and blue histograms, gray and green waveforms
        for (int i = 0; i < 500 && render.events.size() < 5; i++) {
            // The loop waits at most 500 rounds of 10 ms. If fewer than five events arrive, the
            // assertions below fail on missing data.
            Thread.sleep(10);
        }
        analysis.enable(false);
        for (Runnable event : render.events) {
            event.run();
        }

        // Expects GL_TEXTURE_2D, the name of the calc texture and the 4x2 read size.
        assertArrayEquals("reads the input texture at its size",
                new int[]{GLES20.GL_TEXTURE_2D, render.findTexture("calc"), 4, 2}, READ);

        int[] grayExpected = new int[256];
        int[] redExpected = new int[256];
        int[] blueExpected = new int[256];
        // There are eight pixels of four bytes each. & 0xff turns Java's signed bytes back into
        // 0..255.
        for (int p = 0; p < 8; p++) {
            int r = FRAME[p * 4] & 0xff, g = FRAME[p * 4 + 1] & 0xff, b = FRAME[p * 4 + 2] & 0xff;
            grayExpected[gray(r, g, b)]++;
            redExpected[r]++;
            blueExpected[b]++;
        }
        assertNotNull("gray histogram handed to its chart", grayChart.shown);
        assertArrayEquals(grayExpected, grayChart.shown);
        assertArrayEquals(redExpected, redChart.shown);
        assertArrayEquals(blueExpected, blueChart.shown);
        assertEquals("green histogram not selected", null, greenChart.shown);
        // Two pixels are (10, 20, 30), so their gray bin holds 2. The bins count pixels rather
        // than just marking levels as present.
        assertEquals(2, grayExpected[gray(10, 20, 30)]);

        Bitmap grayWave = render.frames.get("wave-gray");
        Bitmap greenWave = render.frames.get("wave-green");
        assertNotNull(grayWave);
        assertNotNull(greenWave);
        assertEquals(null, render.frames.get("wave-red"));
        // The waveform has one column per frame column and one row per level, 256 in all.
        assertEquals(4, grayWave.getWidth());
        assertEquals(256, grayWave.getHeight());
        // Column x holds a white dot at row 255 - level for each pixel of that column.
        for (int x = 0; x < 4; x++) {
            boolean[] grayRows = new boolean[256];
            boolean[] greenRows = new boolean[256];
            for (int y = 0; y < 2; y++) {
                // Pixel (x, y) of the 4-wide RGBA frame starts at byte (y*4 + x)*4. For example,
                // x=3, y=1 gives 28, the (128, 128, 128) pixel.
                int i = (y * 4 + x) * 4;
                int r = FRAME[i] & 0xff, g = FRAME[i + 1] & 0xff, b = FRAME[i + 2] & 0xff;
                grayRows[255 - gray(r, g, b)] = true;
                greenRows[255 - g] = true;
            }
            for (int row = 0; row < 256; row++) {
                // The pixel must be exactly opaque white where a frame pixel lands and 0, fully
                // transparent, everywhere else.
                assertEquals("gray column " + x + " row " + row, grayRows[row] ? 0xFFFFFFFF : 0, grayWave.getPixel(x, row));
                assertEquals("green column " + x + " row " + row, greenRows[row] ? 0xFFFFFFFF : 0, greenWave.getPixel(x, row));
            }
        }
    }
}
