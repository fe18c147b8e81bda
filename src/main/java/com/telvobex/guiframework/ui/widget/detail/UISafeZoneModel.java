/*
 * Describes a fixed overlay that dims everything outside a centered inner zone and can outline
 * that zone. The outer rectangle comes from the inherited size and the hole from setInnerSize;
 * both geometry builders center the hole on the outer rectangle and read the position at call
 * time, so they must be called again after any size or position change. Each builder pairs a
 * 12-vertex buffer with 24 indices forming eight triangles, two per band.
 */
package com.telvobex.guiframework.ui.widget.detail;

import android.graphics.Color;

import com.telvobex.guiframework.utils.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class UISafeZoneModel extends UIRectangleModel {

    private float mZoneWidth;
    private float mZoneHeight;

    private int mColor;
    private float mAlpha;
    private float mLineWidth;

    public UISafeZoneModel(float rawX, float rawY) {
        // Disabled so touch down never tracks pointers, and locked against translate and scale,
        // leaving the zone inert to input.
        super(rawX, rawY);

        setScalable(false);
        setMovable(false);
        setEnable(false);
        setBackgroundColor(Color.TRANSPARENT);
        enableBackgroundAlpha(true);
    }

    public void setInnerSize(float width, float height) {
        mZoneWidth = width;
        mZoneHeight = height;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public void setLineWidth(float lineWidth) {
        // Stored negated, so the line vertices, which subtract it, put the outline of a positive
        // width on the inner side of the zone edge.
        mLineWidth = -lineWidth;
    }

    public int getColor() {
        return mColor;
    }
    public float getAlpha() {
        return mAlpha;
    }

    public float getInnerWidth() {
        return mZoneWidth;
    }

    public float getInnerHeight() {
        return mZoneHeight;
    }

    /**
     * Example: outer 100x60 at (0, 0) with inner 40x20 gives cx 50, cy 30 and a hole at x 30..70,
     * y 20..40; the bands are left x 0..30, top 30..70 by 0..20, bottom 30..70 by 40..60 and right
     * x 70..100.
     */
    public FloatBuffer getBackgroundVertices() {
        final float cx = getRawX() + rectWidth * 0.5f;
        final float cy = getRawY() + rectHeight * 0.5f;
        return BufferUtils.allocate(new float[]{
                //left
                getRawX(),                  getRawY(),                  //0
                getRawX(),                  getRawY() + rectHeight,     //1

                cx - mZoneWidth * 0.5f,     getRawY(),                  //2
                cx - mZoneWidth * 0.5f,     getRawY() + rectHeight,     //3

                cx - mZoneWidth * 0.5f,     cy - mZoneHeight * 0.5f,    //4
                cx + mZoneWidth * 0.5f,     getRawY(),                  //5

                cx + mZoneWidth * 0.5f,     cy - mZoneHeight * 0.5f,    //6
                cx - mZoneWidth * 0.5f,     cy + mZoneHeight * 0.5f,    //7

                cx + mZoneWidth * 0.5f,     cy + mZoneHeight * 0.5f,    //8
                cx + mZoneWidth * 0.5f,     getRawY() + rectHeight,     //9

                //right
                getRawX() + rectWidth,      getRawY(),                  //10
                getRawX() + rectWidth,      getRawY() + rectHeight      //11
        });
    }

    public IntBuffer getBackgroundIndices() {
        final int[] indices = {
                //Mask-Left
                0, 1, 2,    2, 1, 3,
                //Mask-Top
                2, 4, 5,    5, 4, 6,
                //Mask-Bottom
                7,3,8,      8,3,9,
                //Mask-Right
                5,9,10,     10,9,11
        };
        return BufferUtils.allocate(indices);
    }

    /**
     * Builds a frame of thickness |mLineWidth| around the inner rectangle in the same vertex
     * layout as the background, so the same index pattern covers its left, top, bottom and right
     * strips; the left and right strips span the full height including both corners.
     */
    public FloatBuffer getLineVertices() {
        final float cx = getRawX() + rectWidth * 0.5f;
        final float cy = getRawY() + rectHeight * 0.5f;
        return BufferUtils.allocate(new float[] {
                cx - mZoneWidth * 0.5f - mLineWidth,    cy - mZoneHeight * 0.5f - mLineWidth,
                cx - mZoneWidth * 0.5f - mLineWidth,    cy + mZoneHeight * 0.5f + mLineWidth,
                cx - mZoneWidth * 0.5f,               cy - mZoneHeight * 0.5f - mLineWidth,
                cx - mZoneWidth * 0.5f,               cy + mZoneHeight * 0.5f + mLineWidth,
                cx - mZoneWidth * 0.5f,               cy - mZoneHeight * 0.5f,
                cx + mZoneWidth * 0.5f,               cy - mZoneHeight * 0.5f - mLineWidth,

                cx + mZoneWidth * 0.5f,               cy - mZoneHeight * 0.5f,
                cx - mZoneWidth * 0.5f,               cy + mZoneHeight * 0.5f,

                cx + mZoneWidth * 0.5f,               cy + mZoneHeight * 0.5f,
                cx + mZoneWidth * 0.5f,               cy + mZoneHeight * 0.5f + mLineWidth,
                cx + mZoneWidth * 0.5f + mLineWidth,  cy - mZoneHeight * 0.5f - mLineWidth,
                cx + mZoneWidth * 0.5f + mLineWidth,  cy + mZoneHeight * 0.5f + mLineWidth,
        });
    }

    public IntBuffer getLineIndices() {
        final int[] indices = {
                0, 1, 2,    2, 1, 3,
                2, 4, 5,    5, 4, 6,
                7,3,8,      8,3,9,
                5,9,10,     10,9,11
        };
        return BufferUtils.allocate(indices);
    }
}
