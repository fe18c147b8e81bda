package com.telvobex.uvctransmission.baseproject.feature;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric's legacy Paint answers 0 for ascent and descent, so text drawn into a bitmap of the
 * text's height (the scopes' axis labels) gets an empty bitmap; these give the usual proportions
 * of the text size.
 */
@Implements(Paint.class)
public class ShadowPaintWithMetrics extends ShadowPaint {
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
