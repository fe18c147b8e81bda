/*
 * Draws a two-channel audio level meter as two columns of 30 stacked bars, lit from the bottom in
 * green, yellow and red according to loudness. setLeftData and setRightData receive levels as
 * negative dB. Each posts to the view's handler, stores the magnitude and requests a redraw. Each
 * onDraw smooths the new magnitude against the previous frame's value, draws both columns and then
 * resets the inputs to -1. A frame without fresh data therefore draws gray bars.
 */
package com.telvobex.uvctransmission.baseproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 立体声的音频电平表显示器
 */
public class StereoLevelMeterView extends View {

    private static final int RECT_ROWS = 30;
    private static final int TEXT_SIZE = 20;
    /**
     * This is the fraction of the gap to the previous frame's value that smoothing adds to the new
     * value.
     */
    private static final float FILTER_COEFFICIENT = 0.1f;

    private Paint mPaint;
    /**
     * These hold magnitudes in dB, so 0 is loudest and 60 is the bottom of the scale. The value -1
     * marks a frame with no new data.
     */
    private float leftDBValue = -1, rightDBValue = -1;
    /**
     * These start at 0 rather than -1, so the first value received is smoothed toward 0 dB. A
     * first value of 20 becomes 18.
     */
    private float lastLeftDBValue = 0, lastRightDBValue = 0;
    private float mRectHeight;
    private float mRectMinWidth;

    public StereoLevelMeterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

        setMinimumWidth(150);
    }

    public StereoLevelMeterView(Context context) {
        this(context, null);
        init();
    }

    public StereoLevelMeterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.DKGRAY);
        mPaint.setStyle(Paint.Style.FILL);

        TextPaint paint = new TextPaint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(TEXT_SIZE);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w == 0 || h == 0) {
            return;
        }
        float rectWidth = (w - getPaddingLeft() - getPaddingRight());
        // The padded height is split into 30 rows. Each bar is drawn 5 px shorter than its row,
        // which leaves a gap above it.
        mRectHeight = (h - getPaddingTop() - getPaddingBottom()) / ((float) RECT_ROWS);
        // The full inner width is later divided between the two channels, with a 4 px gap in the
        // middle.
        mRectMinWidth = rectWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(Color.GRAY);

        // Smoothing moves the new value a tenth of the way toward the last value.
        // A new value of 20 with a last value of 30 becomes 21.
        if (leftDBValue != -1 && lastLeftDBValue != -1) {
            float lastLeftCompare = lastLeftDBValue - leftDBValue;
            leftDBValue += (lastLeftCompare * FILTER_COEFFICIENT);
        }

        if (rightDBValue != -1 && lastRightDBValue != -1) {
            float lastRightCompare = lastRightDBValue - rightDBValue;
            rightDBValue += (lastRightCompare * FILTER_COEFFICIENT);
        }

        drawRect(canvas, leftDBValue, 0, ((mRectMinWidth) / 2f) - 2);
        drawRect(canvas, rightDBValue, ((mRectMinWidth) / 2f) + 2, mRectMinWidth);

        // Frames with no new value store -1, and the next frame then skips smoothing.
        lastLeftDBValue = leftDBValue;
        lastRightDBValue = rightDBValue;

        resetData();
    }

    private void resetData() {
        leftDBValue = -1;
        rightDBValue = -1;
    }

    private void drawRect(Canvas canvas, float currentDB, float left, float right) {
        for (int i = 0; i < RECT_ROWS; i++) {
            // Row 0 is the top bar. Colouring every row from a threshold index down to the last
            // row fills the column from the bottom. Rows above the threshold keep the gray paint.
            changedIndicatorColor(currentDB, i, RECT_ROWS, mPaint);
            canvas.drawRoundRect(left, mRectHeight * i + 5, right, (i + 1) * mRectHeight, 2, 2, mPaint);
        }

        // Without this reset, the top rows of the right column would inherit the left column's
        // last colour, which is green.
        resetIndicatorColor();
    }

    private void resetIndicatorColor() {
        mPaint.setColor(Color.GRAY);
    }


    private void changedIndicatorColor(float currentDBValue, int currentPosition, int rows, Paint paint) {

        // currentDBValue is the absolute dB value; -1 means no data
        if (currentDBValue < 0) {
            return;
        }

        // This maps the magnitude to the lit fraction: 0 dB gives 1, 30 dB gives 0.5 and 60 dB
        // gives 0. At 0.5, 15 rows are lit, and rows 15 to 29 are green.
        float percent = 1 - currentDBValue / 60;
        float threeQuartersPercent = 0.78f;
        float nineTenPercent = 0.9f;

        if (percent > nineTenPercent) {
            int rowsSelected1 = getRoundHalfUp((percent * rows));

            int rowSeperator1 = getRoundHalfUp(nineTenPercent * rows);
            int rowSeperator2 = getRoundHalfUp(threeQuartersPercent * rows);

            if (currentPosition >= (RECT_ROWS - rowsSelected1) && currentPosition < RECT_ROWS - rowSeperator1) {
                paint.setColor(Color.RED);
            } else if (currentPosition >= RECT_ROWS - rowSeperator1 && currentPosition < RECT_ROWS - rowSeperator2) {
                paint.setColor(Color.YELLOW);
            } else if (currentPosition >= RECT_ROWS - rowSeperator2) {
                paint.setColor(Color.GREEN);
            }

        } else if (percent >= threeQuartersPercent && percent <= nineTenPercent) {
            int rowsSelected2 = getRoundHalfUp((percent * rows));

            int rowSeperator2 = getRoundHalfUp(threeQuartersPercent * rows);

            if (currentPosition >= (RECT_ROWS - rowsSelected2) && currentPosition < RECT_ROWS - rowSeperator2) {
                paint.setColor(Color.YELLOW);
            } else if (currentPosition >= RECT_ROWS - rowSeperator2) {
                paint.setColor(Color.GREEN);
            }
        } else if (percent < threeQuartersPercent) {
            int rowSelected3 = getRoundHalfUp((rows * percent));
            if (currentPosition >= (RECT_ROWS - rowSelected3)) {
                paint.setColor(Color.GREEN);
            }
        }

    }

    private int getRoundHalfUp(float floatNumber) {
        // The float is widened to its exact binary value and then rounded half away from zero, so
        // 28.5 rounds to 29.
        return new BigDecimal(floatNumber).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    public void setLeftData(final float dbValue) {
        // A view has a handler only while it is attached to a window, so a value sent while
        // detached is dropped. Posting keeps the write on the UI thread, which is where onDraw
        // reads these fields.
        if (getHandler() != null) {
            getHandler().post(()->{
                // The magnitude is stored only for negative input. For 0 or a positive value
                // nothing is stored, but a redraw is still requested.
                if (dbValue < 0) {
                    leftDBValue = Math.abs(dbValue);
                }

                invalidate();
            });
        }
    }

    public void setRightData(final float dbValue) {
        if (getHandler() != null) {
            getHandler().post(()->{
                if (dbValue < 0) {
                    rightDBValue = Math.abs(dbValue);
                }

                invalidate();
            });
        }
    }
}
