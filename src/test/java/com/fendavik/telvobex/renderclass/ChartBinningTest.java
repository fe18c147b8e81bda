package com.fendavik.telvobex.renderclass;

import static org.junit.Assert.assertEquals;

import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * The CPU binning of the engine's brightness histogram and waveform: the frame read back from the
 * offscreen buffer goes in, the chart texture the command uploads comes out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChartBinningTest.UploadCapturingGLES20.class)
public class ChartBinningTest {
    private static final int RED_200 = 200;               // luma 0.3 * 200 = 60
    private static final int BLUE_255 = 255 << 16;        // luma 0.11 * 255 = 28
    private static final int BLACK = 0;
    private static final int BAR = -1;                    // opaque white

    /** Keeps what the engine uploads into a chart texture. */
    @Implements(GLES20.class)
    public static class UploadCapturingGLES20 extends ShadowGLES20 {
        static int[] uploaded;

        @Implementation
        protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                                           int border, int format, int type, Buffer pixels) {
            uploaded = ((IntBuffer) pixels).array().clone();
        }
    }

    private static RenderCouple frame(int w, int h, int[] pixels) {
        ROffScreenFrameBuffer buffer = new ROffScreenFrameBuffer();
        buffer.initWithFrameBuffer(w, h);
        buffer.drawRect = GLRect.Make(0, 0, w, h);
        System.arraycopy(pixels, 0, buffer.getOffscreenPixels(), 0, pixels.length);
        return new RenderCouple().initWithCommandAndFrameBuffer(null, buffer);
    }

    private static int at(int[] chart, int w, int x, int y) {
        return chart[x + y * w];
    }

    @Test
    public void histogramBarsCountPixelsPerLuma() {
        int w = 257, h = 4;          // 255 columns: bin b is column b; a bar of 3 * w pixels is full height
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i < 3 * w ? RED_200 : BLACK;
        }
        HistogramBrightCommand command = new HistogramBrightCommand()
                .initBrightFormWith(GLRect.Make(0, 0, 1, 1), new ShaderInfoRenderTex2D(true).init());
        command.getDecodedTexIDAndLinkedCouple(new int[1], frame(w, h, pixels));

        int[] chart = UploadCapturingGLES20.uploaded;
        int back = command.getBackColor();
        for (int y = 0; y < h; y++) {
            assertEquals("luma 60, row " + y, BAR, at(chart, w, 60, y));
            // an empty bin keeps only the base line, row 0
            assertEquals("luma 28, row " + y, y == 0 ? BAR : back, at(chart, w, 28, y));
        }
        // 257 black pixels of 771 make a third of the height: rows 0..1
        assertEquals(BAR, at(chart, w, 0, 1));
        assertEquals(back, at(chart, w, 0, 2));
    }

    @Test
    public void waveformPlotsEachColumnsLuma() {
        int w = 2, h = 256;          // row = luma
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            pixels[y * w] = RED_200;
            pixels[1 + y * w] = y < h / 2 ? BLACK : BLUE_255;
        }
        WaveformBrightCommand command = new WaveformBrightCommand()
                .initWaveFormWith(GLRect.Make(0, 0, 1, 1), new ShaderInfoRenderTex2D(true).init());
        command.getDecodedTexIDAndLinkedCouple(new int[1], frame(w, h, pixels));

        int[] chart = UploadCapturingGLES20.uploaded;
        int back = command.getBackColor();
        for (int y = 0; y < h; y++) {
            assertEquals("column 0, row " + y, y == 60 ? BAR : back, at(chart, w, 0, y));
            assertEquals("column 1, row " + y, y == 0 || y == 28 ? BAR : back, at(chart, w, 1, y));
        }
    }
}
