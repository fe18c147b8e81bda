/*
 * Draws a spinning indicator and drives it with a self-reposting Runnable on the view's handler.
 * start makes the view visible and schedules the first step. Each step advances head and redraws,
 * and it reposts itself while animating is true. stop clears the flag and removes any pending step
 * but does not hide the view. Detaching from the window calls stop, so no step stays queued.
 */
package com.cyronex.andybain.cineeyeversion1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning wait indicator: twelve spokes around the centre, the brightest one stepping round
 * while started.
 */
public class UIActivityIndicatorView extends View {
    private static final int SPOKES = 12;
    private static final long STEP_MS = 80;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the brightest spoke, always in 0..11.
     */
    private int head;
    private boolean animating;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            head = (head + 1) % SPOKES;
            invalidate();
            if (animating) {
                postDelayed(this, STEP_MS);
            }
        }
    };

    public UIActivityIndicatorView(Context context) {
        this(context, null);
    }

    public UIActivityIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIActivityIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        // Without this guard a second start would queue a second step chain and double the speed.
        if (!animating) {
            animating = true;
            setVisibility(VISIBLE);
            postDelayed(step, STEP_MS);
        }
    }

    public void stop() {
        animating = false;
        // Removing the pending step matters; clearing the flag alone would still let one more
        // redraw run.
        removeCallbacks(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStrokeWidth(radius / 6f);
        for (int i = 0; i < SPOKES; i++) {
            // The age counts how many steps behind head a spoke is. With head 3, spoke 1 has age 2
            // and alpha 255-400/12 = 222, and spoke 4 has age 11 and alpha 255-2200/12 = 72.
            int age = (head - i + SPOKES) % SPOKES;
            paint.setAlpha(255 - age * 200 / SPOKES);
            canvas.save();
            // There are 30 degrees between spokes; save and restore keep each rotation from adding
            // up.
            canvas.rotate(i * 360f / SPOKES, cx, cy);
            // Each spoke runs from 45% to 90% of the radius, and the round caps add half the
            // stroke width radius/6 at each end.
            canvas.drawLine(cx, cy - radius * 0.45f, cx, cy - radius * 0.9f, paint);
            canvas.restore();
        }
    }
}
