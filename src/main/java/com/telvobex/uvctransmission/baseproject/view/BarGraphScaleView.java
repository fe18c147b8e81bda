/*
 * Draws the text labels of a dB scale beside a 30-row level meter, spaced to match the meter's
 * rows. onLayout works out the row height and the horizontal center from the view's bounds, and
 * onDraw uses those values to place seven labels down the view, centered on that line.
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

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.common.CommonViewUtils;

public class BarGraphScaleView extends View {

    private static final int RECT_ROWS = 30;
    private static final int TEXT_SIZE = 20;
    private static final int RECT_MARGIN_VERTICAL = 5; //dp

    private TextPaint paint;
    private final String[] texts = new String[]{"\t\t0","\t-9","-20","-30","-40","-50","-60"};

    private float rectHeight;
    private float textOffset;
    private float centerX;

    public BarGraphScaleView(Context context) {
        super(context);
        init(context);
    }

    public BarGraphScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint = new TextPaint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(TEXT_SIZE);

        // Every label is shifted down by the same 5 dp margin that onLayout subtracts from the
        // height.
        textOffset = CommonViewUtils.dp2px(context, RECT_MARGIN_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawText(texts[0], centerX, textOffset + rectHeight / 2, paint);
        // Each step is a sixth of the 30 rows, which is five rows. With a row height of 10 px and
        // a 10 px offset, the labels' baselines fall at 15, 60, 110 and so on down to 310 px.
        canvas.drawText(texts[1], centerX, textOffset + rectHeight*RECT_ROWS/6 * 1, paint);
        canvas.drawText(texts[2], centerX, textOffset + rectHeight*RECT_ROWS/6 * 2, paint);
        canvas.drawText(texts[3], centerX, textOffset + rectHeight*RECT_ROWS/6 * 3, paint);
        canvas.drawText(texts[4], centerX, textOffset + rectHeight*RECT_ROWS/6 * 4, paint);
        canvas.drawText(texts[5], centerX, textOffset + rectHeight*RECT_ROWS/6 * 5, paint);
        canvas.drawText(texts[6], centerX, textOffset + rectHeight*RECT_ROWS/6 * 6, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        centerX = (right - left)/2f;
        // The height minus the 5 dp margin is split into 30 equal rows, the same row count the
        // meter uses. A 310 px view whose margin comes to 10 px gets 10 px rows.
        rectHeight = ((bottom - top) - CommonViewUtils.dp2px(MyApplication.getAppContext(), RECT_MARGIN_VERTICAL))/((float)RECT_ROWS);
    }
}
