/*
 * Writes small .cube and ASC CDL files into the app's cache directory and loads them through a
 * file Uri, as a picked file would be. LutFile is checked for how the cube is tiled into an RGBA
 * texture, for handing its pixels out once, for reloading after that, and for the error codes it
 * writes into the caller's array. CdlFile is checked for exact slope, offset, power and saturation
 * values.
 */
package com.fendavik.telvobex.renderclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The CineEye engine's .cube (LutFile) and ASC CDL (CdlFile) readers, as the LUT and CDL pages load a picked file. */
@RunWith(RobolectricTestRunner.class)
public class LutCdlFileTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the text as UTF-8 and returns a file Uri; writing the same name again replaces the
     * earlier contents.
     */
    private Uri write(String name, String text) throws IOException {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    /**
     * Every call writes the same t.cube, so each load sees only the cube just passed; the LutFile
     * comes back whether loading worked or not, with the outcome in err[0].
     */
    private LutFile lut(String cube, int[] err) throws IOException {
        LutFile lutFile = new LutFile().initWithUri("t.cube", write("t.cube", cube), context);
        lutFile.loadLutFile(err);
        return lutFile;
    }

    /** A 4x4x4 cube becomes four 4x4 slices tiled 2 x 2 in an 8x8 RGBA texture. */
    @Test
    public void cubeIsTiledIntoRgbaTexture() throws IOException {
        // The comment, TITLE, DOMAIN and blank lines must be passed over; only LUT_3D_SIZE 4 fixes
        // the 64 expected entries.
        StringBuilder cube = new StringBuilder("# comment\nTITLE \"ramp\"\nDOMAIN_MIN 0 0 0\nDOMAIN_MAX 1 1 1\nLUT_3D_SIZE 4\n\n");
        for (int i = 0; i < 64; i++) {
            // Red is i/64, so a pixel's red byte tells which entry landed there: entry 16 gives
            // 16/64*255 = 63.75, cut to 63.
            cube.append(i / 64f).append(" 0.5 1.0\n");
        }
        int[] err = new int[1];
        LutFile lutFile = lut(cube.toString(), err);
        assertEquals(0, err[0]);
        // Four 4x4 slices fit two across and two down, giving an 8x8 texture.
        assertEquals(2, lutFile.widScale);
        assertEquals(2, lutFile.heiScale);

        ByteBuffer pixels = lutFile.getPixelData();
        assertEquals(8 * 8 * 4, pixels.capacity());
        // entry -> pixel: slice 0 top left, slice 1 to its right, slice 2 below, row stride 8
        int[][] entryToPixel = {{0, 0}, {1, 1}, {4, 8}, {16, 4}, {20, 12}, {32, 32}, {63, 63}};
        for (int[] e : entryToPixel) {
            // Four bytes per RGBA pixel, so pixel 12 starts at byte 48.
            int p = e[1] * 4;
            // Green 0.5 gives 127 because 127.5 is cut, not rounded; blue 1.0 and alpha both give
            // (byte) 255.
            assertArrayEquals("entry " + e[0],
                    new byte[]{(byte) (int) (e[0] / 64f * 255), 127, (byte) 255, (byte) 255},
                    new byte[]{pixels.get(p), pixels.get(p + 1), pixels.get(p + 2), pixels.get(p + 3)});
        }
        // The entries are dropped once packed.
        assertNull(lutFile.getPixelData());
    }

    /** The same LUT opened again after its texture data was taken loads again. */
    @Test
    public void cubeLoadsAgainAfterItsPixelsWereTaken() throws IOException {
        StringBuilder cube = new StringBuilder("LUT_3D_SIZE 2\n");
        for (int i = 0; i < 8; i++) {
            cube.append("0.5 0.5 0.5\n");
        }
        int[] err = new int[1];
        LutFile lutFile = lut(cube.toString(), err);
        assertEquals(0, err[0]);
        assertEquals(2 * 2 * 2 * 4, lutFile.getPixelData().capacity());

        // Loading again must rebuild the 32 bytes (8 entries, 4 bytes each) after the first load's
        // data was taken.
        assertTrue(lutFile.loadLutFile(err));
        assertEquals(0, err[0]);
        assertEquals(2 * 2 * 2 * 4, lutFile.getPixelData().capacity());
    }

    @Test
    public void cubeErrors() throws IOException {
        // One err array is reused, so each assertion reads the code written by the lut call just
        // above it.
        int[] err = new int[1];
        lut("LUT_3D_SIZE 2\n0 0 0\n1 1 1\n", err);
        assertEquals("entry count differs from size^3", -1, err[0]);
        lut("TITLE \"x\"\n0 0 0\n", err);
        assertEquals("no LUT_3D_SIZE", -2, err[0]);
        lut("LUT_3D_SIZE 129\n", err);
        assertEquals("size over 128", -4, err[0]);
        lut("LUT_3D_SIZE 2\n0 zero 0\n", err);
        assertEquals("malformed number", -99, err[0]);
    }

    @Test
    public void cdlGivesSlopeOffsetPowerSaturation() throws IOException {
        // Slope values are split by two spaces, so runs of whitespace must be accepted; Offset
        // holds a negative value.
        Uri uri = write("warm.cdl", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ColorDecisionList xmlns=\"urn:ASC:CDL:v1.01\"><ColorDecision><ColorCorrection id=\"w\">\n"
                + "<SOPNode><Slope>1.1  1.0 0.9</Slope><Offset>0.01 0.0 -0.02</Offset><Power>1.0 1.2 1.0</Power></SOPNode>\n"
                + "<SatNode><Saturation>0.8</Saturation></SatNode>\n"
                + "</ColorCorrection></ColorDecision></ColorDecisionList>\n");
        CdlFile cdl = new CdlFile().initWithUri("warm.cdl", uri, context);
        assertArrayEquals(new float[]{1.1f, 1.0f, 0.9f}, cdl.slopeAry, 0f);
        assertArrayEquals(new float[]{0.01f, 0.0f, -0.02f}, cdl.offsetAry, 0f);
        assertArrayEquals(new float[]{1.0f, 1.2f, 1.0f}, cdl.powerAry, 0f);
        assertEquals(0.8f, cdl.saturation, 0f);
    }
}
