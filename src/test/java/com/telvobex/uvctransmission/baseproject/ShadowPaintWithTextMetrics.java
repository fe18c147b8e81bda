package com.telvobex.uvctransmission.baseproject;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

/**
 * Test shadow: Robolectric's legacy Paint measures text with no ascent or descent, so a text
 * bitmap sized from them has no height. This one gives a font's usual proportions of the text
 * size (the render view's chart labels are drawn into such bitmaps on its GL thread).
 */
@Implements(Paint.class)
public class ShadowPaintWithTextMetrics extends ShadowPaint {
    @RealObject
    private Paint mPaint;

    @Implementation
    protected float ascent() {
        return -0.93f * mPaint.getTextSize();
    }

    @Implementation
    protected float descent() {
        return 0.24f * mPaint.getTextSize();
    }
}
