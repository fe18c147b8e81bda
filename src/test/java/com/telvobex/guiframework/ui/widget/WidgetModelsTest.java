/*
 * Exercises the widget models directly and reads their vertex and index arrays through the load
 * and refresh callbacks. The histogram tests cover an empty display array and an all-zero one. The
 * coordinate tests build one 200x100 frame, check where the two tick slots land, and check that a
 * refresh after makeDirty reproduces the loaded vertices. The rectangle tests cover two-finger
 * zoom and which pointer may click.
 */
package com.telvobex.guiframework.ui.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.ui.widget.GLES3.UIRectangle;
import com.telvobex.guiframework.ui.widget.detail.UICoordinateSystemModel;
import com.telvobex.guiframework.ui.widget.detail.UIHistogramChartModel;
import com.telvobex.guiframework.ui.widget.detail.UIRectangleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The widget models that build the scopes' geometry: histogram bars, the axis frame with its
 * ticks, and the pinch zoom of a rectangle.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetModelsTest {

    private static float[] bars(UIHistogramChartModel model) {
        float[][] out = new float[1][];
        // The test relies on the callback running before generateVertexArray returns. The one-slot
        // array carries the vertices out of the lambda.
        model.generateVertexArray((vertices, indices) -> out[0] = vertices.clone());
        return out[0];
    }

    @Test
    public void emptyHistogramFirstLeavesNoBars() {
        UIHistogramChartModel model = new UIHistogramChartModel(0, 0);
        model.setSize(256, 100);
        model.setDisplayArray(new int[0]);
        // A zero-length array yields zero bars.
        assertEquals(0, model.getHistogramCount());
    }

    @Test
    public void allZeroHistogramDrawsBarsOnTheBaseline() {
        UIHistogramChartModel model = new UIHistogramChartModel(0, 0);
        model.setSize(256, 100);
        model.setDisplayArray(new int[256]);
        float[] vertices = bars(model);
        for (int i = 0; i < 256; i++) {
            // Reads float 3 of each bar's six. With every count at zero it must equal the chart
            // height, 100.
            assertEquals(100f, vertices[i * 6 + 3], 0f);
        }
    }

    /** A 200x100 frame, axis width 4, margins 5, no labels: one tick on each axis. */
    private static UICoordinateSystemModel frame() {
        UICoordinateSystemModel model = new UICoordinateSystemModel(0, 0);
        model.setSize(200, 100);
        model.setAxisWidth(4);
        return model;
    }

    private static final class Loaded implements UICoordinateSystemModel.LoadVertexArrayCallback {
        float[] vertices;
        int[] indices;

        @Override public void onCoordinateSystemLoaded(float[] vertices, int[] indices) {
            // The arrays are cloned so that later calls on the model cannot change what the test
            // compares.
            this.vertices = vertices.clone();
            this.indices = indices.clone();
        }
        /**
         * The label callbacks do nothing because the frame has no labels.
         */
        @Override public void onXAxisTextureLoaded(int index, float[] vertices, float[] texCoords, int[] indices) { }
        @Override public void onYAxisTextureLoaded(int index, float[] vertices, float[] texCoords, int[] indices) { }
        @Override public void onInnerWidgetUpdate(float rectWidth, float rectHeight, float offsetX, float offsetY) { }
    }

    @Test
    public void xTickDoesNotOverwriteTheTopYTick() {
        Loaded loaded = new Loaded();
        frame().loadVertexArrayData(loaded);
        // Slot 0 (vertices 13..16) is the Y tick, in the strip at the left margin.
        assertEquals(5f, loaded.vertices[26], 0f);
        // Slot 1 (vertices 17..20) is the X tick, in the strip under the X bar: 100 - 5 - 4.
        assertEquals(91f, loaded.vertices[35], 0f);
        // Indices 24..29 are the second slot's two triangles, built from vertices 17 to 20, which
        // are the X tick's.
        assertArrayEquals(new int[]{18, 17, 19, 18, 19, 20},
                Arrays.copyOfRange(loaded.indices, 24, 30));
    }

    @Test
    public void refreshPutsTheTicksWhereLoadDid() {
        UICoordinateSystemModel model = frame();
        Loaded loaded = new Loaded();
        model.loadVertexArrayData(loaded);
        float[][] refreshed = new float[1][];
        model.makeDirty();
        model.refreshVertexArrayData(new UICoordinateSystemModel.RefreshVertexArrayCallback() {
            @Override public void onCoordinateSystemRefreshed(float[] vertices) { refreshed[0] = vertices.clone(); }
            @Override public void onXAxisTextureRefreshed(int index, float[] vertices) { }
            @Override public void onYAxisTextureRefreshed(int index, float[] vertices) { }
            @Override public void onInnerWidgetUpdate(float rectWidth, float rectHeight, float offsetX, float offsetY) { }
        });
        // The tolerance of 0.001 allows float rounding differences between the load path and the
        // refresh path.
        assertArrayEquals(loaded.vertices, refreshed[0], 0.001f);
    }

    @Test
    public void pinchZoomsByFingerDistanceAroundThePinchPoint() {
        UIRectangleModel model = new UIRectangleModel(0, 0);
        model.setSize(100, 100);
        // Pointers 0 and 1 go down at (20, 20) and (60, 60), which are 40 apart on each axis.
        model.handleTouchDownEvent(0, 20, 20);
        model.handleTouchDownEvent(1, 60, 60);
        // The fingers move from 40 * sqrt(2) to 41 * sqrt(2) apart: a ratio of 1.025.
        model.handleTouchMoveEvent(1, 61, 61);
        // The width is 100 x 1.025 = 102.5.
        assertEquals(102.5f, model.getRectWidth(), 0.01f);
        // The still finger at (20, 20) keeps its place on the rectangle: 20 - 20 * 1.025.
        assertEquals(-0.5f, model.getRawX(), 0.01f);
        // y shifts the same as x because the finger moved diagonally.
        assertEquals(-0.5f, model.getRawY(), 0.01f);
    }

    @Test
    public void onlyAPointerThatWentDownHereClicks() {
        UIRectangle rect = new UIRectangle(new GuiRenderES3Extensions(null), 0, 0);
        rect.setSize(100, 100);
        int[] clicks = {0};
        rect.setOnClickListener(view -> clicks[0]++);
        rect.onTouchDown(0, 50, 50);
        rect.onTouchUp(0, 50, 50);
        // Pointer 1 never went down on the rectangle.
        rect.onTouchUp(1, 50, 50);
        // Only pointer 0's down/up pair counts. The stray up from pointer 1 adds nothing.
        assertEquals(1, clicks[0]);
    }
}
