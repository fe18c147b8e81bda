/*
 * Feeds hand-written .cube and CDL XML text to the LutUtils and CdlUtils singletons and turns
 * their asynchronous callbacks into a return value. Each load stores either the decoded data or an
 * Integer error code in an AtomicReference. settle then polls that reference while idling the main
 * looper so that the posted callbacks run. The tests check the decoded values and which error code
 * each malformed input produces.
 */
package com.telvobex.guiframework.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.telvobex.guiframework.interact.CdlFileLoadCallback;
import com.telvobex.guiframework.interact.LutFileLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The .cube LUT and ASC CDL readers that the monitor's LUT feature loads its files through. */
@RunWith(RobolectricTestRunner.class)
public class LutCdlReadersTest {

    private static ByteArrayInputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Waits for the reader's worker thread, then runs what it posted to the main looper. */
    private static void settle(AtomicReference<?> result) throws InterruptedException {
        // Polls for up to 200 rounds of 10 ms. Each round idles the main looper so that callbacks
        // posted there run on this thread. If the time runs out, callers get null.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(10);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Object loadLut(String cube) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        LutUtils.getInstance().loadLutFile(text(cube), new LutFileLoadCallback() {
            // Success stores the bytes and failure stores the Integer code, so callers tell them
            // apart by type. The size argument is ignored.
            @Override public void onLoadResult(byte[] lutData, int size) { result.set(lutData); }
            @Override public void onLoadFailed(int errorCode) { result.set(errorCode); }
            // onLoading leaves the result unset, so settle keeps waiting for the final callback.
            @Override public void onLoading() { }
        });
        settle(result);
        return result.get();
    }

    @Test
    public void cubeFileBecomesRgbaBytes() throws Exception {
        StringBuilder cube = new StringBuilder("# made by hand\nTITLE \"t\"\nLUT_3D_SIZE 2\n\n");
        // Even entries are (0.0, 0.5, 1.0) and odd ones are (1, 0, 0.25), giving the eight entries
        // of a size-2 cube.
        for (int i = 0; i < 8; i++) cube.append(i % 2 == 0 ? "0.0 0.5 1.0\n" : "1 0 0.25\n");
        byte[] data = (byte[]) loadLut(cube.toString());
        // Each entry takes four bytes, RGB plus alpha: 2x2x2x4 = 32.
        assertEquals(2 * 2 * 2 * 4, data.length);
        // The bytes match scaling by 255 and truncating: 0.5 gives 127.5, stored as 127, and 0.25
        // gives 63.75, stored as 63. Alpha is 255.
        assertArrayEquals(new byte[]{0, 127, (byte) 255, (byte) 255, (byte) 255, 0, 63, (byte) 255},
                java.util.Arrays.copyOf(data, 8));
    }

    @Test
    public void cubeFileErrors() throws Exception {
        // One entry where a size-2 cube needs eight gives LutSizeUnmatched. A size keyword without
        // a number gives ReadSizeFailed. Entries with no size line give DataInvalid.
        assertEquals(LutUtils.LutSizeUnmatched, loadLut("LUT_3D_SIZE 2\n0.1 0.2 0.3\n"));
        assertEquals(LutUtils.ReadSizeFailed, loadLut("LUT_3D_SIZE\n0.1 0.2 0.3\n"));
        assertEquals(LutUtils.DataInvalid, loadLut("0.1 0.2 0.3\n"));
    }

    @Test
    public void cubeFileWithDomainLinesAfterTheSizeLoads() throws Exception {
        // The DOMAIN_MIN and DOMAIN_MAX lines between the size and the entries must not be read as
        // entries.
        StringBuilder cube = new StringBuilder("LUT_3D_SIZE 2\nDOMAIN_MIN 0.0 0.0 0.0\nDOMAIN_MAX 1.0 1.0 1.0\n");
        for (int i = 0; i < 8; i++) cube.append("0.0 0.5 1.0\n");
        byte[] data = (byte[]) loadLut(cube.toString());
        assertArrayEquals(new byte[]{0, 127, (byte) 255, (byte) 255}, java.util.Arrays.copyOf(data, 4));
    }

    private static Object loadCdl(String xml) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        CdlUtils.getInstance().loadCdlFile(text(xml), new CdlFileLoadCallback() {
            @Override public void onLoadResult(float[] slope, float[] offset, float[] power, float sat) {
                // The three triples and the saturation are flattened into ten floats in slope,
                // offset, power, saturation order.
                result.set(new float[]{slope[0], slope[1], slope[2], offset[0], offset[1], offset[2],
                        power[0], power[1], power[2], sat});
            }
            @Override public void onLoadFailed(int errorCode, String content) { result.set(errorCode); }
            @Override public void onLoading() { }
        });
        settle(result);
        return result.get();
    }

    @Test
    public void cdlFileGivesSlopeOffsetPowerSaturation() throws Exception {
        Object r = loadCdl("<ColorDecisionList><ColorDecision><ColorCorrection>"
                + "<SOPNode><Slope>1.0 0.9 1.1</Slope><Offset>0.0 0.01 -0.02</Offset><Power>1.0 1.0 0.8</Power></SOPNode>"
                + "<SatNode><Saturation>0.75</Saturation></SatNode>"
                + "</ColorCorrection></ColorDecision></ColorDecisionList>");
        // A negative offset of -0.02 is accepted and comes through unchanged.
        assertArrayEquals(new float[]{1f, 0.9f, 1.1f, 0f, 0.01f, -0.02f, 1f, 1f, 0.8f, 0.75f}, (float[]) r, 1e-6f);
    }

    @Test
    public void cdlFileErrors() throws Exception {
        // Input without a SOPNode gives ElementNotFound, a slope of 2.0 gives InvalidValue, and
        // text that is not XML gives SAXFailed.
        assertEquals(CdlUtils.ElementNotFound, loadCdl("<ColorCorrection><SatNode><Saturation>1.0</Saturation></SatNode></ColorCorrection>"));
        assertEquals(CdlUtils.InvalidValue, loadCdl("<C><SOPNode><Slope>2.0 1.0 1.0</Slope><Offset>0.0 0.0 0.0</Offset>"
                + "<Power>1.0 1.0 1.0</Power></SOPNode><SatNode><Saturation>1.0</Saturation></SatNode></C>"));
        assertEquals(CdlUtils.SAXFailed, loadCdl("<not xml"));
    }

    @Test
    public void cdlFileWithAnEmptySlopeIsReportedInvalid() throws Exception {
        // An empty Slope element counts as an invalid value, not a missing element.
        assertEquals(CdlUtils.InvalidValue, loadCdl("<C><SOPNode><Slope></Slope><Offset>0.0 0.0 0.0</Offset>"
                + "<Power>1.0 1.0 1.0</Power></SOPNode><SatNode><Saturation>1.0</Saturation></SatNode></C>"));
    }

    @Test
    public void cdlFileWithFourSlopeValuesIsReportedInvalid() throws Exception {
        // A triple takes exactly three numbers, so a fourth slope value is reported as invalid.
        assertEquals(CdlUtils.InvalidValue, loadCdl("<C><SOPNode><Slope>1.0 1.0 1.0 1.0</Slope><Offset>0.0 0.0 0.0</Offset>"
                + "<Power>1.0 1.0 1.0</Power></SOPNode><SatNode><Saturation>1.0</Saturation></SatNode></C>"));
    }
}
